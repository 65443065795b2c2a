package app.camera;

import androidx.camera.core.a0_2;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.c2_2;
import androidx.camera.core.impl.p1_2;
import androidx.camera.core.impl.q1_2;
import androidx.camera.core.impl.v1_2;

/** Read-only set of camera2 capture request options. */
public class CameraConfig implements c2_2 {

    private final Config config;

    public CameraConfig(Config config) {
        // Keeps the given Config as is, and m() hands back that same instance.
        this.config = config;
    }

    @Override
    public Config m() {
        return config;
    }

    public static final class Builder implements a0_2 {

        /**
         * Each builder gets its own q1_2 from h0(), so builders never share options.
         */
        private final q1_2 mutableConfig = q1_2.h0();

        /**
         * The builder is filled at once, so later changes to the source config are not seen.
         */
        public static CameraConfig.Builder from(final Config config) {
            final CameraConfig.Builder builder = new CameraConfig.Builder();

            // Copies every capture request option, keeping its priority.
            config.c(
                "camera2.captureRequest.option.",
                optionName -> {
                    builder.a().p(
                        optionName,
                        config.h(optionName),
                        config.a(optionName)
                    );
                    return true;
                }
            );

            return builder;
        }

        @Override
        public p1_2 a() {
            return mutableConfig;
        }

        public CameraConfig build() {
            // Each call wraps the options as they stand now, so the builder can be built again
            // after more changes.
            return new CameraConfig(v1_2.g0(mutableConfig));
        }
    }
}
