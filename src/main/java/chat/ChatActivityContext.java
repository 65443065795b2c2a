/*
 * Holds the given context for the object's whole life; the field is final, so it never changes.
 */
package chat;

import android.content.Context;

/**
 * The chat screen that a chat panel is built for.
 */
public class ChatActivityContext {
    private final Context context;

    public ChatActivityContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
