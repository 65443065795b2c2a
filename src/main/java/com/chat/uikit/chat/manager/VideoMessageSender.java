package com.chat.uikit.chat.manager;

import android.text.TextUtils;

import com.chat.base.config.AppConfig;
import com.chat.uikit.chat.msgmodel.WKFujixiangVideoContent;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.entity.WKSendOptions;
import com.xinbida.wukongim.interfaces.IUploadAttacResultListener;
import com.xinbida.wukongim.msgmodel.WKMediaMessageContent;
import com.xinbida.wukongim.msgmodel.WKMessageContent;
import com.xinbida.wukongim.msgmodel.WKVideoContent;

import app.analytics.Analytics;
import app.resid.AppContextHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import events.SendEvent;

import app.upload.FileUploadModel;
import app.upload.ProgressTracker;

import message.MessageCloner;

/**
 * Singleton sender. Video messages are uploaded through the coordinator before the SDK sends them,
 * and other content goes straight to the SDK.
 */
public class VideoMessageSender {
    /**
     * Both fields are created lazily with double-checked locking, so volatile is needed for other
     * threads to see a fully built object.
     */
    private volatile BunnyVideoSendCoordinator coordinator;
    private volatile PendingVideoStore store;

    // Client message numbers being processed, and those that asked for another pass meanwhile
    private final Set inFlightMsgNOs = new HashSet();
    /**
     * Guarded by the inFlightMsgNOs lock, like the in-flight set.
     */
    private final Set retryMsgNOs = new HashSet();

    private VideoMessageSender() {
    }

    public static VideoMessageSender getInstance() {
        return InstanceHolder.get();
    }

    static WKSendOptions buildOptions(String str) {
        WKSendOptions wKSendOptions = new WKSendOptions();
        wKSendOptions.robotID = str;
        return wKSendOptions;
    }

    private static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }

    /**
     * Type 5 is treated as video only when the content object really is a WKVideoContent.
     */
    static boolean isVideoType(int i4, WKMessageContent wKMessageContent) {
        return i4 == 5 && (wKMessageContent instanceof WKVideoContent);
    }

    public static boolean isVideoMessage(WKMsg wKMsg) {
        return wKMsg != null && isVideoType(wKMsg.type, wKMsg.baseContentMsgModel);
    }

    /**
     * A video without a URL has not been uploaded yet and must go through the coordinator.
     */
    static boolean isLocalVideo(int i4, WKMessageContent wKMessageContent) {
        return isVideoType(i4, wKMessageContent) && !isNotBlank(((WKVideoContent) wKMessageContent).url);
    }

    /**
     * The stage value has the form "failed:<stage>". A retry is blocked only for a failed stage
     * other than creating, uploading or transcoding. A video that already has a URL is never
     * blocked.
     */
    static boolean isFailedBeyondRetry(Object obj, WKMessageContent wKMessageContent) {
        if (!(obj instanceof String) || !((String) obj).startsWith("failed:")) {
            return false;
        }
        if ((wKMessageContent instanceof WKVideoContent) && isNotBlank(((WKVideoContent) wKMessageContent).url)) {
            return false;
        }
        return (obj.equals("failed:" + BunnyVideoSendCoordinator.Stage.CREATING.value) || obj.equals("failed:" + BunnyVideoSendCoordinator.Stage.UPLOADING.value) || obj.equals("failed:" + BunnyVideoSendCoordinator.Stage.TRANSCODING.value)) ? false : true;
    }

    static boolean isRetryBlocked(WKMsg wKMsg) {
        // A null message counts as blocked, so callers never retry it.
        if (wKMsg == null) {
            return true;
        }
        HashMap<String, Object> hashMap = wKMsg.localExtraMap;
        return isFailedBeyondRetry(hashMap == null ? null : hashMap.get("fujixiang_bunny_video_stage"), wKMsg.baseContentMsgModel);
    }

    /**
     * Fields of the second argument win. The first argument only fills blanks, and a size or
     * dimension of 0 or less counts as blank. A null second argument yields copyOf of the first.
     */
    public static WKVideoContent mergeVideoContent(WKVideoContent wKVideoContent, WKVideoContent wKVideoContent2) {
        if (wKVideoContent2 == null) {
            wKVideoContent2 = wKVideoContent;
        }
        WKVideoContent copyOf = WKFujixiangVideoContent.copyOf(wKVideoContent2);
        if (wKVideoContent == null) {
            return copyOf;
        }
        if (!isNotBlank(copyOf.url) && isNotBlank(wKVideoContent.url)) {
            copyOf.url = wKVideoContent.url;
        }
        if (!isNotBlank(copyOf.cover) && isNotBlank(wKVideoContent.cover)) {
            copyOf.cover = wKVideoContent.cover;
        }
        if (copyOf.size <= 0 && wKVideoContent.size > 0) {
            copyOf.size = wKVideoContent.size;
        }
        if (copyOf.width <= 0 && wKVideoContent.width > 0) {
            copyOf.width = wKVideoContent.width;
        }
        if (copyOf.height <= 0 && wKVideoContent.height > 0) {
            copyOf.height = wKVideoContent.height;
        }
        if (copyOf.second <= 0 && wKVideoContent.second > 0) {
            copyOf.second = wKVideoContent.second;
        }
        if (!isNotBlank(copyOf.localPath) && isNotBlank(wKVideoContent.localPath)) {
            copyOf.localPath = wKVideoContent.localPath;
        }
        if (!isNotBlank(copyOf.coverLocalPath) && isNotBlank(wKVideoContent.coverLocalPath)) {
            copyOf.coverLocalPath = wKVideoContent.coverLocalPath;
        }
        return copyOf;
    }

    static WKMsg buildVideoMsg(WKChannel wKChannel, WKVideoContent wKVideoContent, WKSendOptions wKSendOptions, String str) {
        // Fails fast, because a video message cannot be built without a channel, content and
        // options.
        if (wKChannel == null || wKVideoContent == null || wKSendOptions == null) {
            throw new IllegalArgumentException("待发送视频参数不完整");
        }
        WKFujixiangVideoContent copyOf = WKFujixiangVideoContent.copyOf(wKVideoContent);
        WKMsg wKMsg = new WKMsg();
        wKMsg.channelID = wKChannel.channelID;
        wKMsg.channelType = wKChannel.channelType;
        wKMsg.type = 5;
        wKMsg.fromUID = str;
        wKMsg.baseContentMsgModel = copyOf;
        wKMsg.content = copyOf.encodeMsg().toString();
        // The local file paths are kept in the extras so restoreLocalPaths can bring them back if
        // the stored content lacks them.
        wKMsg.localExtraMap = VideoContentExtras.withLocalPaths(null, copyOf);
        wKMsg.setting = wKSendOptions.setting;
        wKMsg.header = wKSendOptions.header;
        wKMsg.expireTime = wKSendOptions.expire;
        wKMsg.flame = wKSendOptions.flame;
        wKMsg.flameSecond = wKSendOptions.flameSecond;
        wKMsg.topicID = wKSendOptions.topicID;
        wKMsg.robotID = wKSendOptions.robotID;
        wKMsg.setChannelInfo(wKChannel);
        return wKMsg;
    }

    private PendingVideoStore getStore() {
        PendingVideoStore pendingVideoStore = this.store;
        if (pendingVideoStore != null) {
            return pendingVideoStore;
        }
        synchronized (this) {
            if (this.store == null) {
                this.store = PendingVideoStore.create(AppContextHolder.getInstance().getContext());
            }
            pendingVideoStore = this.store;
        }
        return pendingVideoStore;
    }

    private BunnyVideoSendCoordinator getCoordinator() {
        BunnyVideoSendCoordinator bunnyVideoSendCoordinator = this.coordinator;
        if (bunnyVideoSendCoordinator != null) {
            return bunnyVideoSendCoordinator;
        }
        synchronized (this) {
            // With no context yet, this stays null and is retried on the next call. Callers treat
            // null as a failed send.
            if (this.coordinator == null && AppContextHolder.getInstance().getContext() != null) {
                this.coordinator = BunnyVideoSendCoordinator.create(AppContextHolder.getInstance().getContext());
            }
            bunnyVideoSendCoordinator = this.coordinator;
        }
        return bunnyVideoSendCoordinator;
    }

    /**
     * Returns true only for the first claim on a number. A claim made while a pass is running
     * returns false and queues one more pass. A blank number is never claimed, so that message is
     * never processed.
     */
    boolean markInFlight(String str) {
        if (!isNotBlank(str)) {
            return false;
        }
        synchronized (this.inFlightMsgNOs) {
            if (this.inFlightMsgNOs.add(str)) {
                this.retryMsgNOs.remove(str);
                return true;
            }
            this.retryMsgNOs.add(str);
            return false;
        }
    }

    /**
     * Releases the claim. It returns true only on failure when a pass was queued meanwhile. On
     * success any queued pass is dropped.
     */
    boolean consumeInFlight(String str, boolean z3) {
        if (!isNotBlank(str)) {
            return false;
        }
        boolean z4 = false;
        synchronized (this.inFlightMsgNOs) {
            this.inFlightMsgNOs.remove(str);
            if (!z3 && this.retryMsgNOs.remove(str)) {
                z4 = true;
            }
            if (z3) {
                this.retryMsgNOs.remove(str);
            }
        }
        return z4;
    }

    void clearRetry(String str) {
        if (!isNotBlank(str)) {
            return;
        }
        synchronized (this.inFlightMsgNOs) {
            this.retryMsgNOs.remove(str);
        }
    }

    static WKMessageContent toVideoIfVideo(WKMessageContent wKMessageContent, Map map) {
        if (wKMessageContent instanceof WKVideoContent) {
            WKFujixiangVideoContent copyOf = WKFujixiangVideoContent.copyOf((WKVideoContent) wKMessageContent);
            VideoContentExtras.restoreLocalPaths(copyOf, map);
            return copyOf;
        }
        return wKMessageContent;
    }

    public WKMsg copyForResend(WKMsg wKMsg) {
        WKMsg msgFromMsg = MessageCloner.copy(wKMsg);
        // The content is replaced by a copyOf with its local paths restored from the clone's
        // extras.
        msgFromMsg.baseContentMsgModel = toVideoIfVideo(wKMsg.baseContentMsgModel, msgFromMsg.localExtraMap);
        return msgFromMsg;
    }

    private BunnyVideoSendCoordinator.MessageStore createCallback(WKMsg wKMsg) {
        return new BunnyVideoSendCoordinator.MessageStore() {

            @Override
            public boolean saveContent(WKFujixiangVideoContent wKFujixiangVideoContent) {
                wKMsg.baseContentMsgModel = wKFujixiangVideoContent;
                wKMsg.content = wKFujixiangVideoContent.encodeMsg().toString();
                return WKIM.getInstance().getMsgManager().updateContentAndRefresh(wKMsg.clientMsgNO, wKFujixiangVideoContent, false);
            }

            @Override
            public boolean saveState(HashMap hashMap) {
                // Stores its own map, so later changes to the coordinator's map do not reach the
                // message.
                wKMsg.localExtraMap = new HashMap<>(hashMap);

                return WKIM.getInstance().getMsgManager().updateLocalExtraWithClientMsgNO(wKMsg.clientMsgNO, wKMsg.localExtraMap);
            }
        };
    }

    private boolean tryResumeUpload(String str, WKMsg wKMsg) {
        BunnyVideoSendCoordinator coordinator = getCoordinator();
        return coordinator != null && coordinator.resumeFromCache(str, wKMsg.localExtraMap, createCallback(wKMsg));
    }

    /**
     * On failure the claim is released, progress is marked failed and the message is saved with
     * status 2. One more pass runs only if it was queued and the stage allows it. On success the
     * number stays in the in-flight set here, and resendMsg releases it at status 1.
     */
    private void finishSend(WKMsg wKMsg, boolean z3) {
        if (!z3) {
            boolean consumeInFlight = consumeInFlight(wKMsg.clientMsgNO, false);
            ProgressTracker.Companion.getInstance().setFailed(wKMsg.clientSeq, "video delivery failed");
            markFailed(wKMsg);
            if (consumeInFlight && !isRetryBlocked(wKMsg)) {
                processVideoSend(wKMsg);
                return;
            }
            return;
        }
        clearRetry(wKMsg.clientMsgNO);
        WKVideoContent wKVideoContent = (WKVideoContent) wKMsg.baseContentMsgModel;
        ProgressTracker.Companion.getInstance().setDone(wKMsg.clientSeq, wKVideoContent.url);
        // The content is re-encoded because the coordinator may have replaced it through
        // saveContent, for example with the final URL.
        wKMsg.content = wKVideoContent.encodeMsg().toString();
        WKIM.getInstance().getMsgManager().sendMessage(wKMsg);
    }

    private void markFailed(WKMsg wKMsg) {
        wKMsg.status = 2;
        WKIM.getInstance().getMsgManager().saveMsg(wKMsg);
    }

    private void onMediaUploaded(WKMediaMessageContent wKMediaMessageContent, WKMsg wKMsg, IUploadAttacResultListener iUploadAttacResultListener, String str, String str2) {
        // An empty upload path from uploadChatFile is reported as a failed upload.
        if (!TextUtils.isEmpty(str)) {
            FileUploadModel.getInstance().uploadFileWithListener(str, wKMediaMessageContent.localPath, wKMsg.clientSeq, new UploadCallback(this, wKMediaMessageContent, iUploadAttacResultListener));
        } else {
            iUploadAttacResultListener.onUploadResult(false, wKMediaMessageContent);
        }
    }

    private void sendNewVideo(WKChannel wKChannel, WKVideoContent wKVideoContent, WKSendOptions wKSendOptions) {
        // Missing input is dropped silently, and nothing is saved.
        if (wKChannel == null || wKVideoContent == null) {
            return;
        }
        Analytics.getInstance().logEvent("send_message", new SendEvent(wKChannel, wKSendOptions));
        String uid = AppConfig.getInstance().getUid();
        WKMsg msg = buildVideoMsg(wKChannel, wKVideoContent, wKSendOptions, uid);
        msg.clientMsgNO = WKIM.getInstance().getMsgManager().createClientMsgNO();
        // The number is registered as pending before saving, so resumePending can pick it up after
        // a restart. If registration fails, the message is saved as failed and never processed.
        if (!getStore().add(uid, msg.clientMsgNO)) {
            msg.status = 2;
            WKIM.getInstance().getMsgManager().saveAndUpdateConversationMsg(msg, false);
        } else {
            WKIM.getInstance().getMsgManager().saveAndUpdateConversationMsg(msg, false);
            // A clientSeq of 0 or less means the save gave no row, so the pending entry is removed
            // and nothing is sent.
            if (msg.clientSeq <= 0) {
                getStore().remove(uid, msg.clientMsgNO);
            } else {
                processVideoSend(msg);
            }
        }
    }

    private void processVideoSend(WKMsg msg) {
        // Returns if a pass is already running. That pass then runs again once when it finishes.
        if (!markInFlight(msg.clientMsgNO)) {
            return;
        }
        // Clears the failed status before a new pass.
        if (msg.status == 2) {
            msg.status = 0;
            WKIM.getInstance().getMsgManager().saveMsg(msg);
        }
        VideoMessageSender sender = this;
        WKFujixiangVideoContent content = WKFujixiangVideoContent.copyOf((WKVideoContent) msg.baseContentMsgModel);
        VideoContentExtras.restoreLocalPaths(content, msg.localExtraMap);
        msg.baseContentMsgModel = content;
        // A URL means the upload already finished, so only the coordinator's cached state is
        // resumed before sending.
        if (isNotBlank(content.url)) {
            String uid = isNotBlank(msg.fromUID) ? msg.fromUID : AppConfig.getInstance().getUid();
            if (!tryResumeUpload(uid, msg)) {
                finishSend(msg, false);
            } else {
                msg.content = content.encodeMsg().toString();
                WKIM.getInstance().getMsgManager().sendMessage(msg);
            }
        } else {
            BunnyVideoSendCoordinator coordinator = getCoordinator();
            if (coordinator == null) {
                finishSend(msg, false);
            } else {
                // The stage passed to the progress callback is ignored, and only the numeric
                // progress is shown.
                coordinator.send(AppConfig.getInstance().getUid(), content, msg.localExtraMap, sender.createCallback(msg), (stage, progress) -> ProgressTracker.Companion.getInstance().setProgress(msg.clientSeq, progress), result -> sender.onCoordinatorResult(msg, result));
            }
        }
    }

    private void onCoordinatorResult(WKMsg msg, BunnyVideoSendCoordinator.SendResult result) {
        finishSend(msg, result.succeeded);
    }

    public void uploadAttachment(WKMsg wKMsg, IUploadAttacResultListener iUploadAttacResultListener) {
        int i4 = wKMsg.type;
        // Types 2, 3, 4, 6 and 8 use the generic file upload. Type 5 is never uploaded here and
        // succeeds only if the URL is already set. Any other type returns without calling the
        // listener.
        if (i4 != 2 && i4 != 3 && i4 != 4 && i4 != 6 && i4 != 8) {
            if (i4 == 5) {
                WKMessageContent wKMessageContent = wKMsg.baseContentMsgModel;
                if (wKMessageContent instanceof WKVideoContent) {
                    WKMediaMessageContent wKMediaMessageContentCopyOf = WKFujixiangVideoContent.copyOf((WKVideoContent) wKMessageContent);
                    wKMsg.baseContentMsgModel = wKMediaMessageContentCopyOf;
                    if (isNotBlank(wKMediaMessageContentCopyOf.url)) {
                        iUploadAttacResultListener.onUploadResult(true, wKMediaMessageContentCopyOf);
                        return;
                    } else {
                        iUploadAttacResultListener.onUploadResult(false, wKMediaMessageContentCopyOf);
                        return;
                    }
                }
                iUploadAttacResultListener.onUploadResult(false, wKMessageContent);
                return;
            }
            return;
        }
        // Assumes these types always carry WKMediaMessageContent.
        WKMediaMessageContent wKMediaMessageContent2 = (WKMediaMessageContent) wKMsg.baseContentMsgModel;
        if (!TextUtils.isEmpty(wKMediaMessageContent2.url)) {
            iUploadAttacResultListener.onUploadResult(true, wKMediaMessageContent2);
        } else if (!TextUtils.isEmpty(wKMediaMessageContent2.localPath)) {
            FileUploadModel.getInstance().uploadChatFile(wKMsg.channelID, wKMsg.channelType, wKMediaMessageContent2.localPath, (path, extras) -> onMediaUploaded(wKMediaMessageContent2, wKMsg, iUploadAttacResultListener, path, extras));
        } else {
            iUploadAttacResultListener.onUploadResult(false, wKMsg.baseContentMsgModel);
        }
    }

    public void resendMsg(WKMsg msg) {
        if (msg == null || msg.type != 5) {
            return;
        }
        boolean retry = consumeInFlight(msg.clientMsgNO, msg.status == 1);
        // Status 1 is taken as sent. The claim and any queued pass are cleared, and the pending
        // entry is dropped once the cache resume succeeds.
        if (msg.status == 1) {
            String uid = isNotBlank(msg.fromUID) ? msg.fromUID : AppConfig.getInstance().getUid();
            if (tryResumeUpload(uid, msg)) {
                getStore().remove(uid, msg.clientMsgNO);
            }
        } else if (retry && !isRetryBlocked(msg)) {
            processVideoSend(msg);
        }
    }

    public void resumePending() {
        String uid = AppConfig.getInstance().getUid();
        if (!isNotBlank(uid)) {
            return;
        }
        for (String msgNo : (Set<String>) getStore().pendingFor(uid)) {
            WKMsg msgRef = WKIM.getInstance().getMsgManager().getWithClientMsgNO(msgNo);
            // Entries whose message is gone or is no longer a video are removed from the pending
            // store.
            if (msgRef == null || msgRef.type != 5 || !(msgRef.baseContentMsgModel instanceof WKVideoContent)) {
                getStore().remove(uid, msgNo);
            } else if (msgRef.status == 1) {
                resendMsg(msgRef);
            } else if (!isRetryBlocked(msgRef)) {
                processVideoSend(msgRef);
            }
        }
    }

    public void sendMessage2(WKMsg emptyMsg) {
        if (emptyMsg == null) {
            return;
        }
        // Videos reuse the same message and its client number, so progress and pending state stay
        // attached.
        if (emptyMsg.type == 5 && (emptyMsg.baseContentMsgModel instanceof WKVideoContent)) {
            emptyMsg.fromUID = AppConfig.getInstance().getUid();
            if (!getStore().add(emptyMsg.fromUID, emptyMsg.clientMsgNO)) {
                emptyMsg.status = 2;
                WKIM.getInstance().getMsgManager().saveMsg(emptyMsg);
                return;
            }
            processVideoSend(emptyMsg);
            return;
        }
        // Other content is sent as a fresh copy, and the original row is deleted.
        WKMsg msg = copyForResend(emptyMsg);
        msg.fromUID = AppConfig.getInstance().getUid();
        WKIM.getInstance().getMsgManager().deleteWithClientMsgNO(emptyMsg.clientMsgNO);
        WKIM.getInstance().getMsgManager().sendMessage(msg);
    }

    public void sendAny(WKMsg emptyMsg) {
        // Only robotID carries over from the message into the send options.
        WKSendOptions wKSendOptionsBuildOptions = buildOptions(emptyMsg.robotID);
        WKChannel channelInfo = emptyMsg.getChannelInfo();
        if (channelInfo == null) {
            channelInfo = new WKChannel(emptyMsg.channelID, emptyMsg.channelType);
        }
        // Only a video without a URL takes the upload path. A video that already has a URL is sent
        // as ordinary content.
        if (isLocalVideo(emptyMsg.type, emptyMsg.baseContentMsgModel)) {
            sendNewVideo(channelInfo, (WKVideoContent) emptyMsg.baseContentMsgModel, wKSendOptionsBuildOptions);
        } else {
            Analytics.getInstance().logEvent("send_message", new SendEvent(channelInfo, wKSendOptionsBuildOptions));
            WKIM.getInstance().getMsgManager().sendWithOptions(emptyMsg.baseContentMsgModel, channelInfo, wKSendOptionsBuildOptions);
        }
    }

    public void sendBatch(List list) {
        // Sends one item every 150 ms, starting immediately. For example, three items go at 0, 150
        // and 300 ms. The timer is cancelled during the last run, and that run still completes. An
        // empty list starts no timer.
        if (list.isEmpty()) {
            return;
        }
        Timer timer = new Timer();

        final int[] i = {0};
        final Timer[] timer1 = {timer};
        timer1[0].schedule(new TimerTask() {
            @Override
            public void run() {
                if (i[0] == list.size() - 1) {
                    timer1[0].cancel();
                    timer1[0] = null;
                }
                WKMsg msg = new WKMsg();
                msg.channelID = ((PendingMessage) list.get(i[0])).channel.channelID;
                msg.channelType = ((PendingMessage) list.get(i[0])).channel.channelType;
                msg.type = ((PendingMessage) list.get(i[0])).content.type;
                msg.baseContentMsgModel = ((PendingMessage) list.get(i[0])).content;
                sendAny(msg);
                i[0]++;
            }
        }, 0, 150);
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * initialisation thread-safe.
     */
    private abstract static class InstanceHolder {
        private static final VideoMessageSender INSTANCE = new VideoMessageSender();

        private static VideoMessageSender get() {
            return INSTANCE;
        }
    }
}
