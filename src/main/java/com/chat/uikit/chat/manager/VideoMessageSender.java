/*
 * Sends chat messages, routing type-5 video messages through a PendingVideoStore and a
 * BunnyVideoSendCoordinator before handing them to the WKIM message manager. A new or resent video
 * is recorded in the store. processVideoSend then claims its client message number and either
 * sends it directly, when a URL exists, or has the coordinator upload it. The result reaches
 * finishSend, and the server's status comes back through onSendStatus, which releases the claim
 * and drops the store entry. The in-flight and retry sets form shared state under one lock, so a
 * pass requested mid-run replays once after a failure.
 */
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

public class VideoMessageSender {
    /**
     * Created on first use by getCoordinator; volatile so the unlocked fast-path read sees a fully
     * published object.
     */
    private volatile BunnyVideoSendCoordinator coordinator;
    /**
     * Created on first use by getStore with the same double-checked pattern as the coordinator.
     */
    private volatile PendingVideoStore store;

    // Client message numbers being processed, and those that asked for another pass meanwhile
    private final Set<String> inFlightMsgNOs = new HashSet<>();
    /**
     * Guarded by the inFlightMsgNOs monitor, not its own, so both sets change together atomically.
     */
    private final Set<String> retryMsgNOs = new HashSet<>();

    private VideoMessageSender() {
    }

    public static VideoMessageSender getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Only robotID is filled; setting, header, expiry, flame and topic stay at WKSendOptions
     * defaults.
     */
    static WKSendOptions buildOptions(String robotID) {
        WKSendOptions options = new WKSendOptions();
        options.robotID = robotID;
        return options;
    }

    private static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * Both checks are needed because callers cast the content to WKVideoContent right after a true
     * result.
     */
    static boolean isVideoType(int type, WKMessageContent content) {
        return type == 5 && (content instanceof WKVideoContent);
    }

    public static boolean isVideoMessage(WKMsg wKMsg) {
        return wKMsg != null && isVideoType(wKMsg.type, wKMsg.baseContentMsgModel);
    }

    /**
     * A video whose URL is null, empty or only whitespace still needs uploading. For example, url
     * "  " trims to empty and counts as local.
     */
    static boolean isLocalVideo(int type, WKMessageContent content) {
        return isVideoType(type, content) && !isNotBlank(((WKVideoContent) content).url);
    }

    /**
     * Returns true only for a "failed:" stage other than the CREATING, UPLOADING or TRANSCODING
     * failures, and only when the video has no URL. For example, "failed:" + UPLOADING.value gives
     * false (retry allowed), while any other "failed:" suffix gives true. A null or non-string
     * stage, or a video that already has a URL, never blocks.
     */
    static boolean isFailedBeyondRetry(Object stage, WKMessageContent content) {
        if (!(stage instanceof String) || !((String) stage).startsWith("failed:")) {
            return false;
        }
        if ((content instanceof WKVideoContent) && isNotBlank(((WKVideoContent) content).url)) {
            return false;
        }
        return (stage.equals("failed:" + BunnyVideoSendCoordinator.Stage.CREATING.value) || stage.equals("failed:" + BunnyVideoSendCoordinator.Stage.UPLOADING.value) || stage.equals("failed:" + BunnyVideoSendCoordinator.Stage.TRANSCODING.value)) ? false : true;
    }

    /**
     * A null message counts as blocked. The stage is read from localExtraMap under
     * "fujixiang_bunny_video_stage", and a missing map is treated as no stage.
     */
    static boolean isRetryBlocked(WKMsg wKMsg) {
        if (wKMsg == null) {
            return true;
        }
        HashMap<String, Object> hashMap = wKMsg.localExtraMap;
        return isFailedBeyondRetry(hashMap == null ? null : hashMap.get("fujixiang_bunny_video_stage"), wKMsg.baseContentMsgModel);
    }

    /**
     * Starts from preferred, or from fallback when preferred is null, and fills only the fields
     * that are blank or non-positive from fallback. For example, preferred width 0 with fallback
     * width 640 gives 640, while preferred size 10 keeps 10 whatever fallback holds.
     */
    public static WKVideoContent mergeVideoContent(WKVideoContent fallback, WKVideoContent preferred) {
        if (preferred == null) {
            preferred = fallback;
        }
        WKVideoContent merged = WKFujixiangVideoContent.copyOf(preferred);
        if (fallback == null) {
            return merged;
        }
        if (!isNotBlank(merged.url) && isNotBlank(fallback.url)) {
            merged.url = fallback.url;
        }
        if (!isNotBlank(merged.cover) && isNotBlank(fallback.cover)) {
            merged.cover = fallback.cover;
        }
        if (merged.size <= 0 && fallback.size > 0) {
            merged.size = fallback.size;
        }
        if (merged.width <= 0 && fallback.width > 0) {
            merged.width = fallback.width;
        }
        if (merged.height <= 0 && fallback.height > 0) {
            merged.height = fallback.height;
        }
        if (merged.second <= 0 && fallback.second > 0) {
            merged.second = fallback.second;
        }
        if (!isNotBlank(merged.localPath) && isNotBlank(fallback.localPath)) {
            merged.localPath = fallback.localPath;
        }
        if (!isNotBlank(merged.coverLocalPath) && isNotBlank(fallback.coverLocalPath)) {
            merged.coverLocalPath = fallback.coverLocalPath;
        }
        return merged;
    }

    /**
     * Throws IllegalArgumentException when any argument is null; fromUID may be null. The content
     * is encoded from the same object stored in baseContentMsgModel, so both agree, and
     * localExtraMap starts from that content's local paths.
     */
    static WKMsg buildVideoMsg(WKChannel wKChannel, WKVideoContent wKVideoContent, WKSendOptions wKSendOptions, String fromUID) {
        if (wKChannel == null || wKVideoContent == null || wKSendOptions == null) {
            throw new IllegalArgumentException("待发送视频参数不完整");
        }
        WKFujixiangVideoContent copyOf = WKFujixiangVideoContent.copyOf(wKVideoContent);
        WKMsg wKMsg = new WKMsg();
        wKMsg.channelID = wKChannel.channelID;
        wKMsg.channelType = wKChannel.channelType;
        wKMsg.type = 5;
        wKMsg.fromUID = fromUID;
        wKMsg.baseContentMsgModel = copyOf;
        wKMsg.content = copyOf.encodeMsg().toString();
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

    /**
     * Double-checked lazy creation: the volatile field is read once without locking, and creation
     * happens under this object's monitor.
     */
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

    /**
     * May return null when AppContextHolder has no context. Callers treat null as failure:
     * processVideoSend finishes as failed and tryCleanUpAfterSend returns false.
     */
    private BunnyVideoSendCoordinator getCoordinator() {
        BunnyVideoSendCoordinator bunnyVideoSendCoordinator = this.coordinator;
        if (bunnyVideoSendCoordinator != null) {
            return bunnyVideoSendCoordinator;
        }
        synchronized (this) {
            if (this.coordinator == null && AppContextHolder.getInstance().getContext() != null) {
                this.coordinator = BunnyVideoSendCoordinator.create(AppContextHolder.getInstance().getContext());
            }
            bunnyVideoSendCoordinator = this.coordinator;
        }
        return bunnyVideoSendCoordinator;
    }

    /**
     * Returns true only for the caller that first claims the number. A later call while it is
     * claimed records a retry request and returns false, and blank numbers are never claimed.
     * Example: pass A claims and gets true; pass B arrives during A, gets false, and is queued; if
     * A then fails, consumeInFlight reports the queued retry.
     */
    boolean markInFlight(String clientMsgNO) {
        if (!isNotBlank(clientMsgNO)) {
            return false;
        }
        synchronized (this.inFlightMsgNOs) {
            if (this.inFlightMsgNOs.add(clientMsgNO)) {
                this.retryMsgNOs.remove(clientMsgNO);
                return true;
            }
            this.retryMsgNOs.add(clientMsgNO);
            return false;
        }
    }

    /**
     * Always releases the claim. It returns true only when the pass failed and a retry was queued,
     * and consumes that request so it replays once; success discards any queued request.
     */
    boolean consumeInFlight(String clientMsgNO, boolean succeeded) {
        if (!isNotBlank(clientMsgNO)) {
            return false;
        }
        boolean retryQueued = false;
        synchronized (this.inFlightMsgNOs) {
            this.inFlightMsgNOs.remove(clientMsgNO);
            if (!succeeded && this.retryMsgNOs.remove(clientMsgNO)) {
                retryQueued = true;
            }
            if (succeeded) {
                this.retryMsgNOs.remove(clientMsgNO);
            }
        }
        return retryQueued;
    }

    /**
     * Drops a queued retry but leaves the in-flight claim, which onSendStatus releases later.
     */
    void clearRetry(String clientMsgNO) {
        if (!isNotBlank(clientMsgNO)) {
            return;
        }
        synchronized (this.inFlightMsgNOs) {
            this.retryMsgNOs.remove(clientMsgNO);
        }
    }

    /**
     * Non-video content is returned as is. Video content becomes a WKFujixiangVideoContent with
     * local paths restored from the extras map.
     */
    static WKMessageContent toVideoIfVideo(WKMessageContent wKMessageContent, Map map) {
        if (wKMessageContent instanceof WKVideoContent) {
            WKFujixiangVideoContent copyOf = WKFujixiangVideoContent.copyOf((WKVideoContent) wKMessageContent);
            VideoContentExtras.restoreLocalPaths(copyOf, map);
            return copyOf;
        }
        return wKMessageContent;
    }

    /**
     * The content model is rebuilt from the original message's content using the clone's extras,
     * so a video copy regains its local paths.
     */
    public WKMsg copyForResend(WKMsg wKMsg) {
        WKMsg msgFromMsg = MessageCloner.copy(wKMsg);
        msgFromMsg.baseContentMsgModel = toVideoIfVideo(wKMsg.baseContentMsgModel, msgFromMsg.localExtraMap);
        return msgFromMsg;
    }

    /**
     * Both callbacks write into the given message object and then persist it by clientMsgNO,
     * keeping the in-memory message and stored row in step. saveState stores a new HashMap built
     * from the given entries.
     */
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
                wKMsg.localExtraMap = new HashMap<>(hashMap);

                return WKIM.getInstance().getMsgManager().updateLocalExtraWithClientMsgNO(wKMsg.clientMsgNO, wKMsg.localExtraMap);
            }
        };
    }

    /**
     * False when no coordinator exists or its clean-up reports failure; callers use false to skip
     * sending or keep the store entry.
     */
    private boolean tryCleanUpAfterSend(String uid, WKMsg msg) {
        BunnyVideoSendCoordinator coordinator = getCoordinator();
        return coordinator != null && coordinator.cleanUpAfterSend(uid, msg.localExtraMap, createCallback(msg));
    }

    /**
     * On failure the claim is released, progress is marked failed and the message is saved with
     * status 2. One more pass runs only if it was queued and the stage allows it. On success the
     * number stays in the in-flight set here, and onSendStatus releases it at status 1.
     */
    private void finishSend(WKMsg wKMsg, boolean succeeded) {
        if (!succeeded) {
            boolean retryQueued = consumeInFlight(wKMsg.clientMsgNO, false);
            ProgressTracker.Companion.getInstance().setFailed(wKMsg.clientSeq, "video delivery failed");
            markFailed(wKMsg);
            if (retryQueued && !isRetryBlocked(wKMsg)) {
                // consumeInFlight has already released the claim, so this pass can claim the
                // number again in markInFlight.
                processVideoSend(wKMsg);
                return;
            }
            return;
        }
        clearRetry(wKMsg.clientMsgNO);
        // Safe only because finishSend is reached from processVideoSend, which set a
        // WKFujixiangVideoContent here.
        WKVideoContent wKVideoContent = (WKVideoContent) wKMsg.baseContentMsgModel;
        ProgressTracker.Companion.getInstance().setDone(wKMsg.clientSeq, wKVideoContent.url);
        // Re-encoding from baseContentMsgModel makes the sent payload carry the same URL given to
        // setDone.
        wKMsg.content = wKVideoContent.encodeMsg().toString();
        WKIM.getInstance().getMsgManager().sendMessage(wKMsg);
    }

    /**
     * Only saves the message with status 2; nothing is sent.
     */
    private void markFailed(WKMsg wKMsg) {
        wKMsg.status = 2;
        WKIM.getInstance().getMsgManager().saveMsg(wKMsg);
    }

    private void onMediaUploaded(WKMediaMessageContent wKMediaMessageContent, WKMsg wKMsg, IUploadAttacResultListener iUploadAttacResultListener, String uploadUrl, String path) {
        // An empty upload URL from uploadChatFile is reported as a failed upload.
        if (!TextUtils.isEmpty(uploadUrl)) {
            // Progress is tracked by clientSeq, and UploadCallback writes the resulting URL into
            // this same content object.
            FileUploadModel.getInstance().uploadFileWithListener(uploadUrl, wKMediaMessageContent.localPath, wKMsg.clientSeq, new UploadCallback(this, wKMediaMessageContent, iUploadAttacResultListener));
        } else {
            iUploadAttacResultListener.onUploadResult(false, wKMediaMessageContent);
        }
    }

    /**
     * A null channel or content is ignored without saving anything. If the store cannot record the
     * message, it is saved with status 2 and never processed. If saving leaves no positive
     * clientSeq, the store entry is removed and no send starts, since progress is tracked by
     * clientSeq.
     */
    private void sendNewVideo(WKChannel wKChannel, WKVideoContent wKVideoContent, WKSendOptions wKSendOptions) {
        if (wKChannel == null || wKVideoContent == null) {
            return;
        }
        Analytics.getInstance().logEvent("send_message", new SendEvent(wKChannel, wKSendOptions));
        String uid = AppConfig.getInstance().getUid();
        WKMsg msg = buildVideoMsg(wKChannel, wKVideoContent, wKSendOptions, uid);
        msg.clientMsgNO = WKIM.getInstance().getMsgManager().createClientMsgNO();
        if (!getStore().add(uid, msg.clientMsgNO)) {
            msg.status = 2;
            WKIM.getInstance().getMsgManager().saveAndUpdateConversationMsg(msg, false);
        } else {
            WKIM.getInstance().getMsgManager().saveAndUpdateConversationMsg(msg, false);
            if (msg.clientSeq <= 0) {
                getStore().remove(uid, msg.clientMsgNO);
            } else {
                processVideoSend(msg);
            }
        }
    }

    /**
     * A false claim means another pass holds this number; markInFlight has queued a retry, so this
     * call just returns.
     */
    private void processVideoSend(WKMsg msg) {
        if (!markInFlight(msg.clientMsgNO)) {
            return;
        }
        // A failed message is reset to status 0 and saved before work starts again.
        if (msg.status == 2) {
            msg.status = 0;
            WKIM.getInstance().getMsgManager().saveMsg(msg);
        }
        // Content is rebuilt from the stored model plus the paths in localExtraMap, so an upload
        // can find the file again after a resume.
        WKFujixiangVideoContent content = WKFujixiangVideoContent.copyOf((WKVideoContent) msg.baseContentMsgModel);
        VideoContentExtras.restoreLocalPaths(content, msg.localExtraMap);
        msg.baseContentMsgModel = content;
        // A URL means the upload already finished, so only the coordinator's leftovers are
        // cleaned up before sending.
        if (isNotBlank(content.url)) {
            // Falls back to the current user when the message carries no sender.
            String uid = isNotBlank(msg.fromUID) ? msg.fromUID : AppConfig.getInstance().getUid();
            if (!tryCleanUpAfterSend(uid, msg)) {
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
                // The coordinator uploads and reports progress; the stage is ignored and only the
                // progress value reaches ProgressTracker under clientSeq. Its result goes through
                // onCoordinatorResult to finishSend.
                coordinator.send(AppConfig.getInstance().getUid(), content, msg.localExtraMap, createCallback(msg), (stage, progress) -> ProgressTracker.Companion.getInstance().setProgress(msg.clientSeq, progress), result -> onCoordinatorResult(msg, result));
            }
        }
    }

    private void onCoordinatorResult(WKMsg msg, BunnyVideoSendCoordinator.SendResult result) {
        finishSend(msg, result.succeeded);
    }

    /**
     * Types 2, 3, 4, 6 and 8 are treated as media: an existing URL succeeds at once, a local path
     * is uploaded, and otherwise failure is reported. A type-5 video is never uploaded here; it
     * succeeds only if it already has a URL. Any other type returns without calling the listener.
     */
    public void uploadAttachment(WKMsg wKMsg, IUploadAttacResultListener iUploadAttacResultListener) {
        int type = wKMsg.type;
        if (type != 2 && type != 3 && type != 4 && type != 6 && type != 8) {
            if (type == 5) {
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
        // This cast relies on messages of the listed types carrying WKMediaMessageContent.
        WKMediaMessageContent mediaContent = (WKMediaMessageContent) wKMsg.baseContentMsgModel;
        if (!TextUtils.isEmpty(mediaContent.url)) {
            iUploadAttacResultListener.onUploadResult(true, mediaContent);
        } else if (!TextUtils.isEmpty(mediaContent.localPath)) {
            FileUploadModel.getInstance().uploadChatFile(wKMsg.channelID, wKMsg.channelType, mediaContent.localPath, (uploadUrl, path) -> onMediaUploaded(mediaContent, wKMsg, iUploadAttacResultListener, uploadUrl, path));
        } else {
            iUploadAttacResultListener.onUploadResult(false, wKMsg.baseContentMsgModel);
        }
    }

    /**
     * Non-video messages are ignored. Status 1 counts as success for consumeInFlight; any other
     * status is a failure that may replay one queued pass.
     */
    public void onSendStatus(WKMsg msg) {
        if (msg == null || msg.type != 5) {
            return;
        }
        boolean retry = consumeInFlight(msg.clientMsgNO, msg.status == 1);
        // Status 1 is taken as sent. The claim and any queued pass are cleared, and the pending
        // entry is dropped once the clean-up succeeds.
        if (msg.status == 1) {
            String uid = isNotBlank(msg.fromUID) ? msg.fromUID : AppConfig.getInstance().getUid();
            if (tryCleanUpAfterSend(uid, msg)) {
                getStore().remove(uid, msg.clientMsgNO);
            }
        } else if (retry && !isRetryBlocked(msg)) {
            processVideoSend(msg);
        }
    }

    /**
     * Nothing runs without a logged-in user. Entries whose message is missing or not a video are
     * dropped. Sent ones are completed through onSendStatus, and blocked ones stay in the store
     * untouched.
     */
    public void resumePending() {
        String uid = AppConfig.getInstance().getUid();
        if (!isNotBlank(uid)) {
            return;
        }
        for (String msgNo : getStore().pendingFor(uid)) {
            WKMsg msgRef = WKIM.getInstance().getMsgManager().getWithClientMsgNO(msgNo);
            if (msgRef == null || msgRef.type != 5 || !(msgRef.baseContentMsgModel instanceof WKVideoContent)) {
                getStore().remove(uid, msgNo);
            } else if (msgRef.status == 1) {
                onSendStatus(msgRef);
            } else if (!isRetryBlocked(msgRef)) {
                processVideoSend(msgRef);
            }
        }
    }

    /**
     * A video keeps its own message and clientMsgNO and is resent under the current user; if the
     * store refuses it, it is saved as failed. Any other message is copied, the original is
     * deleted by clientMsgNO, and the copy is sent as a new message.
     */
    public void resend(WKMsg original) {
        if (original == null) {
            return;
        }
        if (original.type == 5 && (original.baseContentMsgModel instanceof WKVideoContent)) {
            original.fromUID = AppConfig.getInstance().getUid();
            if (!getStore().add(original.fromUID, original.clientMsgNO)) {
                original.status = 2;
                WKIM.getInstance().getMsgManager().saveMsg(original);
                return;
            }
            processVideoSend(original);
            return;
        }
        WKMsg msg = copyForResend(original);
        msg.fromUID = AppConfig.getInstance().getUid();
        WKIM.getInstance().getMsgManager().deleteWithClientMsgNO(original.clientMsgNO);
        WKIM.getInstance().getMsgManager().sendMessage(msg);
    }

    /**
     * Only robotID and the channel come from the message. A missing channel object is rebuilt from
     * channelID and channelType. A local video goes through sendNewVideo, which builds a fresh
     * message; everything else, including a video that already has a URL, is logged and sent
     * through sendWithOptions.
     */
    public void sendAny(WKMsg msg) {
        WKSendOptions options = buildOptions(msg.robotID);
        WKChannel channelInfo = msg.getChannelInfo();
        if (channelInfo == null) {
            channelInfo = new WKChannel(msg.channelID, msg.channelType);
        }
        if (isLocalVideo(msg.type, msg.baseContentMsgModel)) {
            sendNewVideo(channelInfo, (WKVideoContent) msg.baseContentMsgModel, options);
        } else {
            Analytics.getInstance().logEvent("send_message", new SendEvent(channelInfo, options));
            WKIM.getInstance().getMsgManager().sendWithOptions(msg.baseContentMsgModel, channelInfo, options);
        }
    }

    public void sendBatch(List<PendingMessage> list) {
        // Sends one item every 150 ms, starting immediately. For example, three items go at 0, 150
        // and 300 ms. The timer is cancelled during the last run, and that run still completes. An
        // empty list starts no timer.
        if (list.isEmpty()) {
            return;
        }

        // One-element arrays let the anonymous TimerTask change the index and timer reference
        // across runs.
        final int[] i = {0};
        final Timer[] timerRef = {new Timer()};
        timerRef[0].schedule(new TimerTask() {
            @Override
            public void run() {
                // The check comes before sending, so the timer is cancelled during the run for the
                // last index.
                if (i[0] == list.size() - 1) {
                    timerRef[0].cancel();
                    timerRef[0] = null;
                }
                // Each message carries only channel, type and content; sendAny supplies default
                // options with a null robotID.
                WKMsg msg = new WKMsg();
                msg.channelID = list.get(i[0]).channel.channelID;
                msg.channelType = list.get(i[0]).channel.channelType;
                msg.type = list.get(i[0]).content.type;
                msg.baseContentMsgModel = list.get(i[0]).content;
                sendAny(msg);
                i[0]++;
            }
        }, 0, 150);
    }

    /**
     * The instance is created when InstanceHolder is first initialised, on the first getInstance
     * call, and JVM class initialisation makes that happen once.
     */
    private abstract static class InstanceHolder {
        private static final VideoMessageSender INSTANCE = new VideoMessageSender();

        private static VideoMessageSender get() {
            return INSTANCE;
        }
    }
}
