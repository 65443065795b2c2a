/*
 * Bundles the arguments for opening the chat screen into one immutable object.
 */
package entity;

import android.app.Activity;

/**
 * What the chat screen is opened with: the channel and the message (its order seq) to show.
 */
public class ChatOpenParams {
    public final Activity activity;
    public final String channelID;
    /**
     * The channel type is a byte, matching the IM library's channel types.
     */
    public final byte channelType;
    public final long orderSeq;
    /**
     * newTask is carried as given; this class only stores it and does not start anything itself.
     */
    public final boolean newTask;

    public ChatOpenParams(Activity activity, String channelID, byte channelType, long orderSeq, boolean newTask) {
        this.activity = activity;
        this.channelID = channelID;
        this.channelType = channelType;
        this.orderSeq = orderSeq;
        this.newTask = newTask;
    }
}
