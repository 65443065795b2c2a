// Stand-in for CameraX's androidx.camera.core.impl.ReadableConfig (not served by a registry).
package androidx.camera.core.impl;

/** Something that holds a Config. */
public interface ReadableConfig {
    /**
     * Unlike CameraX's ReadableConfig, this stub does not extend Config.
     */
    Config getConfig();
}
