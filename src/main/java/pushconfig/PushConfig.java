/*
 * One eager shared instance. Its uid starts empty and is volatile, so a value written on one
 * thread is seen by readers on any other.
 */
package pushconfig;

/**
 * The push receivers' settings: the uid that new push tokens are registered for, the signed-in
 * user's (kept by AppConfig.setUser).
 */
public class PushConfig {
    private static final PushConfig instance = new PushConfig();

    public volatile String uid = "";

    public static PushConfig getInstance() {
        return instance;
    }

    private PushConfig() {
    }
}
