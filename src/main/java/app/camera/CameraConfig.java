package app.camera;

import androidx.camera.core.ExtendableBuilder;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.ReadableConfig;

/** Read-only set of camera2 capture request options. */
public class CameraConfig implements ReadableConfig {

    private final Config config;

    public CameraConfig(Config config) {
        // Keeps the given Config as is, and getConfig() hands back that same instance.
        this.config = config;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    public static final class Builder implements ExtendableBuilder {

        /**
         * Each builder gets its own MutableOptionsBundle from create(), so builders never share options.
         */
        private final MutableOptionsBundle mutableConfig = MutableOptionsBundle.create();

        /**
         * The builder is filled at once, so later changes to the source config are not seen.
         */
        public static CameraConfig.Builder from(final Config config) {
            final CameraConfig.Builder builder = new CameraConfig.Builder();

            // Copies every capture request option, keeping its priority.
            config.findOptions(
                "camera2.captureRequest.option.",
                optionName -> {
                    builder.getMutableConfig().insertOption(
                        optionName,
                        config.getOptionPriority(optionName),
                        config.retrieveOption(optionName)
                    );
                    return true;
                }
            );

            return builder;
        }

        @Override
        public MutableConfig getMutableConfig() {
            return mutableConfig;
        }

        public CameraConfig build() {
            // Each call wraps the options as they stand now, so the builder can be built again
            // after more changes.
            return new CameraConfig(OptionsBundle.from(mutableConfig));
        }
    }
}
