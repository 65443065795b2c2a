/*
 * A process-wide singleton whose setUser is the only writer of uid and token; it also copies the
 * uid into PushConfig.
 */
package com.chat.base.config;

import pushconfig.PushConfig;

/**
 * The signed-in user's session (uid and token) that requests carry; cleared when the server
 * answers 401.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    /**
     * volatile, so a value set on one thread is seen by readers on others; both fields start as
     * empty text.
     */
    private volatile String uid = "";
    private volatile String token = "";

    public static AppConfig getInstance() {
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /** The user's own profile name; the session holds none, so callers fall back to the IM channel's. */
    public String getUserName() {
        return "";
    }

    public void setUser(String uid, String token) {
        // Null becomes empty text, so the getters never return null.
        this.uid = uid == null ? "" : uid;
        this.token = token == null ? "" : token;
        PushConfig.getInstance().uid = this.uid;
    }

    public void clear() {
        setUser("", "");
    }

    private AppConfig() {
    }
}
