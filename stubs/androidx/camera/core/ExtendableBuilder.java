// Stand-in for CameraX's androidx.camera.core.ExtendableBuilder (not served by a registry).
package androidx.camera.core;

import androidx.camera.core.impl.MutableConfig;

/** A builder whose options can be set through its MutableConfig. */
public interface ExtendableBuilder {
    MutableConfig getMutableConfig();
}
