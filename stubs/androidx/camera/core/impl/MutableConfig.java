// Stand-in for CameraX's androidx.camera.core.impl.MutableConfig (not served by a registry).
package androidx.camera.core.impl;

/** A Config that options can be put into. */
public interface MutableConfig extends Config {
    void insertOption(Config.Option option, Config.OptionPriority priority, Object value);
}
