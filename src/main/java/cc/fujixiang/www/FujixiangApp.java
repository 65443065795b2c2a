/*
 * Runs once when the process starts, before any screen, and wires the global parts in a fixed
 * order: the context holder, then the IM SDK and player networking, then the custom message types
 * and send hooks.
 */
package cc.fujixiang.www;

import android.app.Application;

import app.network.PlayerHttpConfig;
import app.resid.AppContextHolder;

import com.chat.uikit.chat.manager.NetworkRecoveryMonitor;
import com.chat.uikit.chat.manager.VideoMessageSender;
import com.chat.uikit.chat.msgmodel.WKFujixiangVideoContent;
import com.chat.uikit.chat.msgmodel.WKRedpacketContent;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.WKIMApplication;
import com.xinbida.wukongim.manager.MsgManager;

/**
 * The app's process start: joins the parts that nothing else registers.
 */
public class FujixiangApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Goes first because later parts, such as PathConfig and the preference store, read the
        // context from this holder.
        AppContextHolder.getInstance().init(this);
        WKIMApplication.getInstance().init(this);
        PlayerHttpConfig.init();
        MsgManager messages = WKIM.getInstance().getMsgManager();
        // Registers the custom video and red-packet content classes with the message manager, so
        // it can handle messages of those kinds.
        messages.registerContentMsg(WKFujixiangVideoContent.class);
        messages.registerContentMsg(WKRedpacketContent.class);
        VideoMessageSender sender = VideoMessageSender.getInstance();
        // The video sender receives the attachment-upload and send-status callbacks; the monitor
        // calls resumePending when it reports network recovery.
        messages.addOnUploadAttachListener(sender::uploadAttachment);
        messages.addOnSendStatusListener(sender::onSendStatus);
        new NetworkRecoveryMonitor(this, sender::resumePending).start();
    }
}
