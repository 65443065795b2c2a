// Stand-in for CameraX's androidx.camera.core.impl.MutableOptionsBundle (not served by a registry).
package androidx.camera.core.impl;

/** An OptionsBundle that options can be put into. */
public final class MutableOptionsBundle extends OptionsBundle implements MutableConfig {

    public static MutableOptionsBundle create() {
        return new MutableOptionsBundle();
    }

    @Override
    public void insertOption(Option option, OptionPriority priority, Object value) {
        // Overwrites earlier values whatever their priority, unlike CameraX.
        options.put(option.getId(), new Object[]{option, priority, value});
    }
}
