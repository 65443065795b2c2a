/*
 * Sends a video message as a resumable chain of stages: compression, remote creation or direct
 * upload, upload, transcoding polls, then final content save and cleanup. A public send call
 * builds a SendSession over a copy of the caller's state map. resumeFromState reads the saved
 * request number, file paths, video id, stage and delivery mode to pick the step to start or
 * resume. Each stage change is saved through MessageStore.saveState before listeners hear of it.
 * One done flag per session lets success, failure and cancellation report at most once.
 * Transcoding is polled through VideoService.scheduleDelayed with RetryPolicy's capped, doubling
 * delays.
 */
package com.chat.uikit.chat.manager;

import android.content.Context;

import app.directvideo.DirectVideoRequest;
import app.directvideo.DirectVideoTicket;
import app.video.bunny.CreateVideoRequest;
import app.video.bunny.VideoInfo;

import com.chat.uikit.chat.msgmodel.WKFujixiangVideoContent;
import com.chat.uikit.chat.video.VideoDeliveryPolicy;
import com.xinbida.wukongim.msgmodel.WKVideoContent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

/**
 * Drives a video message through compression, remote creation, upload and transcoding.
 * The current stage is saved in the message state map so an interrupted send can resume.
 */
public final class BunnyVideoSendCoordinator {

    /**
     * Each value string is what gets saved under the stage key. A failed stage is saved as that
     * value with a "failed:" prefix.
     */
    public enum Stage {
        COMPRESSING("compressing"),
        CREATING("creating"),
        UPLOADING("uploading"),
        TRANSCODING("transcoding"),
        CLEANUP("cleanup"),
        READY("ready");

        public final String value;

        Stage(String value) {
            this.value = value;
        }

        static Stage from(Object value) {
            if (!(value instanceof String)) {
                return null;
            }
            // replace drops every "failed:" occurrence, so "failed:uploading" resolves to
            // UPLOADING and a failed send resumes at the stage where it failed. Non-strings and
            // unknown values give null, which resumeFromState treats as no saved stage.
            String raw = ((String) value).replace("failed:", "");
            for (Stage stage : values()) {
                if (stage.value.equals(raw)) {
                    return stage;
                }
            }
            return null;
        }
    }
/**
 * Every progress value passed by this class goes through clampPercent, or is the literal 100 for
 * READY.
 */
public interface StageListener {
        /**
         * @param progress 0 to 100
         */
        void onStageChanged(Stage stage, int progress);
    }

    /**
     * The constructor is private, so results only come from this class.
     */
    public static final class SendResult {
        public final boolean succeeded;

        private SendResult(boolean succeeded) {
            this.succeeded = succeeded;
        }
    }
public interface SendCallback {
        void onSendFinished(SendResult result);
    }

    /**
     * The constructor rejects a non-positive attempt count, a negative base delay or a cap below
     * the base. Every delay computeDelay returns therefore lies between the base and the cap.
     */
    public static final class RetryPolicy {
        private final int maxAttempts;
        private final long baseDelayMillis;
        private final long maxDelayMillis;

        public RetryPolicy(int maxAttempts, long baseDelayMillis, long maxDelayMillis) {
            if (maxAttempts <= 0 || baseDelayMillis < 0 || maxDelayMillis < baseDelayMillis) {
                throw new IllegalArgumentException("轮询策略参数无效");
            }
            this.maxAttempts = maxAttempts;
            this.baseDelayMillis = baseDelayMillis;
            this.maxDelayMillis = maxDelayMillis;
        }
/**
 * The delay is the base times 2^(attempt-1), with the exponent held to 0..30 and overflow replaced
 * by the cap. With base 2000 and cap 10000: attempt 1 gives 2000, 2 gives 4000, 3 gives 8000, and
 * 4 gives 16000, capped to 10000.
 */
long computeDelay(int attempt) {
            long multiplier = 1L << Math.min(30, Math.max(0, attempt - 1));
            long delay;
            try {
                delay = Math.multiplyExact(baseDelayMillis, multiplier);
            } catch (ArithmeticException ignored) {
                delay = maxDelayMillis;
            }
            return Math.min(maxDelayMillis, delay);
        }
}

    /**
     * Accepts 8 to 128 letters, digits, underscores or hyphens over the whole string.
     */
    private static final Pattern requestNoPattern =
            Pattern.compile("^[A-Za-z0-9_-]{8,128}$");

    /**
     * Remote, file and scheduling operations the session needs. Most calls to it from the session
     * are wrapped so that a thrown RuntimeException becomes a stage failure or is ignored.
     */
    public interface VideoService {
        String newRequestNo();
void completeDirectUpload(String requestNo, CreateCallback callback);
void createVideoTask(DirectVideoRequest request,
                             CreateCallback callback);
void createRemoteVideo(CreateVideoRequest request,
                               VideoTaskCallback callback);
void queryVideoTask(String videoId, VideoTaskCallback callback);
CancelHandle uploadVideo(File videoFile,
                                  File coverFile,
                                  DirectVideoTicket ticket,
                                  UploadListener listener);
CancelHandle resumeUpload(String uid,
                                   String requestNo,
                                   File file,
                                   String mimeType,
                                   VideoInfo videoInfo,
                                   UploadListener listener);
        boolean forgetUploadUrl(String uid, String requestNo); CancelHandle compressVideo(File videoFile, File outputFile,
                                        WKVideoContent videoContent,
                                        CompressListener listener);
        File getCompressTarget(String requestNo);
void deleteRemoteVideo(String requestNo);
        String detectMimeType(File videoFile);
/**
 * Used only to delay the next transcoding poll.
 */
void scheduleDelayed(long delayMillis, Runnable task);
boolean deleteCacheFile(File file);
    }

    /**
     * A false return and a thrown RuntimeException are both treated as a failed save by the
     * session.
     */
    public interface MessageStore {
        boolean saveState(HashMap fields);
        boolean saveContent(WKFujixiangVideoContent content);
    }

    /**
     * In startCompression only onCompressed means success. Whichever of onCompressed, onComplete
     * or onFailure comes first decides the outcome, so onComplete alone counts as failure.
     */
    public interface CompressListener {
        void onProgress(int progress);
void onCompressed(File outputFile);
void onFailure(Exception exception);
        void onComplete();
}

    /**
     * In uploadWithInfo, onUploaded moves the send to transcoding. onComplete or onFailure
     * arriving first counts as an upload failure.
     */
    public interface UploadListener {
        void onProgress(long uploadedBytes, long totalBytes, int progress);
void onUploaded();
void onComplete();
void onFailure(Exception exception);
}

    public interface CreateCallback {
void onSuccess(DirectVideoTicket ticket);
        void onFailure(Exception exception);
}

    /**
     * The session acts on the first onResult or onFailure of each request and ignores later ones.
     */
    public interface VideoTaskCallback {
void onResult(VideoInfo task);
        void onFailure(Exception exception);
}

    /**
     * State of one send attempt. stateMap is a private copy that is changed as the send advances
     * and saved at every stage change. Once done is set, no more stage changes, progress or
     * results are reported.
     */
    private final class SendSession {
        private final String uid;
        private final WKVideoContent videoContent;
        private final HashMap stateMap;
        private final MessageStore messageStore;
        private final StageListener stageListener;
        private final SendCallback resultCallback;
        /**
         * Set by whichever success, failure or cancel path wins its compareAndSet first. It guards
         * every resultCallback call.
         */
        private final AtomicBoolean done = new AtomicBoolean();
        /**
         * Lets the switch from direct upload to stream delivery run at most once per session.
         */
        private final AtomicBoolean streamFallbackStarted = new AtomicBoolean();
        /**
         * Lets a remote delete run at most once, whether from fallback or from cancellation.
         */
        private final AtomicBoolean remoteDeleted = new AtomicBoolean();
        /**
         * The operation cancelSend can stop. trackTask sets it and clearTask releases it.
         */
        private final AtomicReference<CancelHandle> activeTask = new AtomicReference<>();

        private String requestNo;
        private File localFile;
        private File uploadFile;
        private File coverFile;
        private String videoId;
        private int pollAttempts;
        private boolean firstAttempt;
        /**
         * Set when a direct upload begins. cancelSend deletes the remote video only when this is
         * true.
         */
        private boolean uploadStarted;
        private VideoDeliveryPolicy.Mode deliveryMode;

        private SendSession(String uid,
                            WKVideoContent videoContent,
                            Map initialState,
                            MessageStore messageStore,
                            StageListener stageListener,
                            SendCallback resultCallback) {
            this.uid = uid;
            this.videoContent = videoContent;
            // Only String keys are copied into a new map, so changes made during the send never
            // touch the caller's map.
            this.stateMap = copyStringKeyMap(initialState);
            this.messageStore = messageStore;
            this.stageListener = stageListener;
            this.resultCallback = resultCallback;
        }

        /**
         * Runs synchronously inside send. Missing collaborators or a blank uid end the send at
         * once. finish checks resultCallback itself, because it may be the missing part.
         */
        private void resumeFromState() {
            if (!isNonBlank(uid)
                    || videoContent == null
                    || messageStore == null
                    || stageListener == null
                    || resultCallback == null) {
                finish(false);
                return;
            }
            // A saved valid request number is reused, so a resumed send keeps the same remote
            // identity. Otherwise a new one is requested and must also pass the pattern.
            requestNo = asString(stateMap.get("fujixiang_bunny_client_request_no"));
            if (!isValidRequestNo(requestNo)) {
                requestNo = videoService.newRequestNo();
            }
            if (!isValidRequestNo(requestNo)) {
                finish(false);
                return;
            }
            // A saved local path wins over the content's own path.
            String stateLocalPath = asString(stateMap.get("fujixiang_video_local_path"));
            String localPath = isNonBlank(stateLocalPath) ? stateLocalPath : videoContent.localPath;
            localFile = isNonBlank(localPath) ? new File(localPath) : null;
            // A cover path already on the content wins and is written into state. Otherwise a
            // saved cover path is restored onto the content.
            String stateCoverPath = asString(stateMap.get("fujixiang_video_cover_local_path"));
            if (!isNonBlank(videoContent.coverLocalPath) && isNonBlank(stateCoverPath)) {
                videoContent.coverLocalPath = stateCoverPath;
            } else if (isNonBlank(videoContent.coverLocalPath)) {
                stateMap.put("fujixiang_video_cover_local_path", videoContent.coverLocalPath);
            }
            coverFile = isNonBlank(videoContent.coverLocalPath)
                    ? new File(videoContent.coverLocalPath)
                    : null;
            String compressedPath = asString(stateMap.get("fujixiang_bunny_compressed_path"));
            File compressedFile = isNonBlank(compressedPath) ? new File(compressedPath) : null;
            videoId = asString(stateMap.get("fujixiang_bunny_video_id"));
            Stage currentStage = Stage.from(stateMap.get("fujixiang_bunny_video_stage"));
            boolean hasMode = stateMap.containsKey("delivery_mode");
            // firstAttempt is true only when the saved state holds neither a stage nor a delivery mode,
            // which is a first attempt. Only then is the delivery mode chosen from the compressed
            // file; any send with a stage or mode keeps its saved mode.
            firstAttempt = currentStage == null && !hasMode;
            deliveryMode = deliveryPolicy.modeFromValue(stateMap.get("delivery_mode"));
            // On a first attempt the mode is left unsaved here, because chooseDeliveryMode sets it
            // after compression.
            if (currentStage != null || hasMode) {
                stateMap.put("delivery_mode", deliveryMode.value);
            }
            stateMap.put("fujixiang_bunny_client_request_no", requestNo);
            // A send stuck in CLEANUP only retries the cleanup. cleanupState always reports
            // failure.
            if (currentStage == Stage.CLEANUP) {
                if (done.compareAndSet(false, true)) {
                    cleanupState();
                }
                return;
            }
            // Transcoding with a known video id needs no local file. Polling restarts with
            // pollAttempts at 0. uploadFile prefers the compressed file, then the original, then
            // null, and is only used for the final size.
            if (currentStage == Stage.TRANSCODING && isNonBlank(videoId)) {
                uploadFile = isNonEmptyFile(compressedFile)
                        ? compressedFile
                        : isNonEmptyFile(localFile) ? localFile : null;
                applySelectedSize();
                if (enterStage(Stage.TRANSCODING, 0)) {
                    scheduleNextPoll();
                }
                return;
            }
            // Every other path needs a non-empty local file. Without one it fails at the saved
            // stage, or at COMPRESSING when none was saved.
            if (!isNonEmptyFile(localFile)) {
                failStage(currentStage != null ? currentStage : Stage.COMPRESSING);
                return;
            }
            stateMap.put("fujixiang_video_local_path", localFile.getAbsolutePath());
            if (currentStage == Stage.UPLOADING || currentStage == Stage.CREATING) {
                // A recorded compressed file that is gone or empty fails the stage rather than
                // silently uploading the original.
                if (isNonBlank(compressedPath) && !isNonEmptyFile(compressedFile)) {
                    failStage(currentStage);
                    return;
                }
                uploadFile = isNonEmptyFile(compressedFile) ? compressedFile : localFile;
                applySelectedSize();
                if (!isSameFile(localFile, uploadFile)) {
                    stateMap.put("fujixiang_bunny_compressed_path", uploadFile.getAbsolutePath());
                }
                if (deliveryMode == VideoDeliveryPolicy.Mode.DIRECT) {
                    startUpload();
                } else {
                    startCreateRemote();
                }
            } else {
                startCompression();
            }
        }

        /**
         * The target path is fetched before entering the stage. Errors from it or from
         * compressVideo fail COMPRESSING.
         */
        private void startCompression() {
            try {
                File compressTarget = videoService.getCompressTarget(requestNo);
                if (!enterStage(Stage.COMPRESSING, 0)) {
                    return;
                }
                // The handle is only known after compressVideo returns, but the listener may fire
                // earlier, so it reads the handle through this reference. clearTask ignores a null
                // handle.
                AtomicReference<CancelHandle> taskRef = new AtomicReference<>();
                CancelHandle task = videoService.compressVideo(
                        localFile,
                        compressTarget,
                        videoContent,
                        new CompressListener() {
                            private final AtomicBoolean finished = new AtomicBoolean();

                            @Override
                            public void onProgress(int progress) {
                                if (!done.get() && !finished.get()) {
                                    stageListener.onStageChanged(Stage.COMPRESSING, clampPercent(progress));
                                }
                            }

                            @Override
                            public void onCompressed(File outputFile) {
                                clearTask(taskRef.get());
                                // finished keeps only the first outcome. done stops work after a
                                // cancel or another failure.
                                if (!finished.compareAndSet(false, true) || done.get()) {
                                    return;
                                }
                                if (!isNonEmptyFile(outputFile)) {
                                    failStage(Stage.COMPRESSING);
                                    return;
                                }
                                uploadFile = outputFile;
                                // When compression returns the original path, the compressed key
                                // is removed. Otherwise cleanup, which deletes the file at that
                                // key, would delete the user's original video.
                                if (!isSameFile(localFile, uploadFile)) {
                                    stateMap.put("fujixiang_bunny_compressed_path", uploadFile.getAbsolutePath());
                                } else {
                                    stateMap.remove("fujixiang_bunny_compressed_path");
                                }
                                // Only a first attempt chooses the mode. A resumed compression
                                // goes to remote creation whatever mode was saved.
                                if (firstAttempt) {
                                    chooseDeliveryMode();
                                } else {
                                    startCreateRemote();
                                }
                            }

                            @Override
                            public void onComplete() {
                                clearTask(taskRef.get());
                                if (finished.compareAndSet(false, true)) {
                                    failStage(Stage.COMPRESSING);
                                }
                            }

                            @Override
                            public void onFailure(Exception ignored) {
                                clearTask(taskRef.get());
                                if (finished.compareAndSet(false, true)) {
                                    failStage(Stage.COMPRESSING);
                                }
                            }
                        });
                // trackTask cancels the handle if the listener already finished the stage or
                // another task is active.
                taskRef.set(task);
                trackTask(Stage.COMPRESSING, task);
            } catch (RuntimeException ignored) {
                failStage(Stage.COMPRESSING);
            }
        }

        /**
         * The mode goes into stateMap before the next step starts, and that step's enterStage
         * saves it.
         */
        private void chooseDeliveryMode() {
            deliveryMode = videoUploader.shouldUseDirect(uploadFile)
                    ? VideoDeliveryPolicy.Mode.DIRECT
                    : VideoDeliveryPolicy.Mode.STREAM;
            stateMap.put("delivery_mode", deliveryMode.value);
            if (deliveryMode == VideoDeliveryPolicy.Mode.DIRECT) {
                startUpload();
            } else {
                startCreateRemote();
            }
        }

        /**
         * saveSelectedMetadata records size and dimensions before the stage is saved, so a resumed
         * send can restore them through applySelectedSize.
         */
        private void startCreateRemote() {
            if (!isNonEmptyFile(uploadFile)) {
                failStage(Stage.CREATING);
                return;
            }
            saveSelectedMetadata();
            if (!enterStage(Stage.CREATING, 0)) {
                return;
            }
            // Duration is seconds times 1000 with negatives clamped to zero, so 12 seconds gives
            // 12000 ms. The MIME type is always video/mp4.
            CreateVideoRequest request = new CreateVideoRequest(
                    requestNo,
                    uploadFile.getName(),
                    uploadFile.length(),
                    "video/mp4",
                    Math.max(0L, videoContent.second) * 1000L,
                    videoContent.width,
                    videoContent.height
            );
            AtomicBoolean finished = new AtomicBoolean();
            try {
                videoService.createRemoteVideo(request, new VideoTaskCallback() {
                    @Override
                    public void onResult(VideoInfo task) {
                        if (!finished.compareAndSet(false, true) || done.get()) {
                            return;
                        }
                        // Outcomes: null fails, ready completes at once, a missing video id fails,
                        // "created" uploads, uploaded, processing or transcoding starts polling,
                        // and any other status fails.
                        if (task == null) {
                            failStage(Stage.CREATING);
                            return;
                        }
                        if (task.isReady()) {
                            completeWithUrl(task.getUrl(), task.getCover(), Stage.TRANSCODING);
                            return;
                        }
                        if (!isNonBlank(task.getVideoId())) {
                            failStage(Stage.CREATING);
                            return;
                        }
                        videoId = task.getVideoId();
                        // The id reaches storage with the next stage save or failure save, so a
                        // resume can poll by it.
                        stateMap.put("fujixiang_bunny_video_id", videoId);
                        if (!isInFlight(task)) {
                            if ("created".equals(task.getStatus())) {
                                uploadWithInfo(task);
                            } else {
                                failStage(Stage.CREATING);
                            }
                            return;
                        }
                        if (enterStage(Stage.TRANSCODING, task.getEncodeProgress())) {
                            scheduleNextPoll();
                        }
                    }

                    @Override
                    public void onFailure(Exception ignored) {
                        if (finished.compareAndSet(false, true)) {
                            failStage(Stage.CREATING);
                        }
                    }
                });
            } catch (RuntimeException ignored) {
                failStage(Stage.CREATING);
            }
        }

        /**
         * Enters UPLOADING before starting, so a resume after a crash picks up here through the
         * saved stage and video id.
         */
        private void uploadWithInfo(VideoInfo task) {
            if (!enterStage(Stage.UPLOADING, 0)) {
                return;
            }
            AtomicBoolean finished = new AtomicBoolean();
            try {
                AtomicReference<CancelHandle> taskRef = new AtomicReference<>();
                CancelHandle handle = videoService.resumeUpload(
                        uid,
                        requestNo,
                        uploadFile,
                        "video/mp4",
                        task,
                        new UploadListener() {
                            @Override
                            public void onProgress(long uploadedBytes, long totalBytes, int progress) {
                                if (!done.get() && !finished.get()) {
                                    stageListener.onStageChanged(Stage.UPLOADING, clampPercent(progress));
                                }
                            }

                            @Override
                            public void onUploaded() {
                                clearTask(taskRef.get());
                                // The order matters: claim the outcome, check the session is live,
                                // then save TRANSCODING before the first poll is scheduled.
                                if (finished.compareAndSet(false, true)
                                        && !done.get()
                                        && enterStage(Stage.TRANSCODING, 0)) {
                                    scheduleNextPoll();
                                }
                            }

                            @Override
                            public void onComplete() {
                                clearTask(taskRef.get());
                                if (finished.compareAndSet(false, true)) {
                                    failStage(Stage.UPLOADING);
                                }
                            }

                            @Override
                            public void onFailure(Exception ignored) {
                                clearTask(taskRef.get());
                                if (finished.compareAndSet(false, true)) {
                                    failStage(Stage.UPLOADING);
                                }
                            }
                        });
                taskRef.set(handle);
                trackTask(Stage.UPLOADING, handle);
            } catch (Exception ignored) {
                if (finished.compareAndSet(false, true)) {
                    failStage(Stage.UPLOADING);
                }
            }
        }

        /**
         * The direct path needs the router to accept the file and a non-empty cover. Otherwise it
         * fails at CREATING.
         */
        private void startUpload() {
            if (!videoUploader.shouldUseDirect(uploadFile) || !isNonEmptyFile(coverFile)) {
                failStage(Stage.CREATING);
                return;
            }
            saveSelectedMetadata();
            if (!enterStage(Stage.CREATING, 0)) {
                return;
            }
            AtomicReference<CancelHandle> taskRef = new AtomicReference<>();
            // Set before sendVideo, so a cancel during the call still deletes the remote video.
            uploadStarted = true;
            CancelHandle task = videoUploader.sendVideo(
                    requestNo,
                    uploadFile,
                    coverFile,
                    new VideoSendRouter.UploadCallback() {
                        @Override
                        public void onComplete() {
                            clearTask(taskRef.get());
                            failStage(Stage.UPLOADING);
                        }

                        @Override
                        public void onProgress(long uploadedBytes,
                                               long totalBytes,
                                               int progress) {
                            if (!done.get()) {
                                stageListener.onStageChanged(Stage.UPLOADING, clampPercent(progress));
                            }
                        }

                        // The router's hook saves UPLOADING. It returns false once the session is
                        // done or the save fails.
                        @Override
                        public boolean canFallback() {
                            return enterStage(Stage.UPLOADING, 0);
                        }

                        @Override
                        public void onFailed() {
                            clearTask(taskRef.get());
                            fallbackToStream();
                        }

                        @Override
                        public void onSuccess(String videoUrl, String coverUrl) {
                            clearTask(taskRef.get());
                            completeWithUrl(videoUrl, coverUrl, Stage.UPLOADING);
                        }
                    });
            taskRef.set(task);
            // Callbacks may have moved the saved stage during sendVideo, for example through
            // canFallback. Tracking against the current stage keeps trackTask from cancelling a
            // live upload.
            Stage stage = Stage.from(stateMap.get("fujixiang_bunny_video_stage"));
            trackTask(stage != null ? stage : Stage.CREATING, task);
        }

        /**
         * A blank URL or cover ends this call with no state change and no result. currentStage is
         * only the stage recorded if the content save fails.
         */
        private void completeWithUrl(String videoUrl, String coverUrl, Stage currentStage) {
            if (done.get() || !isNonBlank(videoUrl) || !isNonBlank(coverUrl)) {
                return;
            }
            WKFujixiangVideoContent content = videoContent instanceof WKFujixiangVideoContent
                    ? (WKFujixiangVideoContent) videoContent
                    : WKFujixiangVideoContent.copyOf(videoContent);
            content.url = videoUrl;
            content.cover = coverUrl;
            // The size comes from the uploaded file when it still exists, so a compressed upload
            // reports its own length. Clearing the local paths stops the saved message from
            // pointing at cache files.
            content.size = uploadFile != null && uploadFile.isFile()
                    ? uploadFile.length()
                    : videoContent.size;
            content.localPath = "";
            content.coverLocalPath = "";
            boolean contentSaved = false;
            try {
                contentSaved = messageStore.saveContent(content);
            } catch (RuntimeException ignored) {
                contentSaved = false;
            }
            if (!contentSaved) {
                failStage(currentStage);
                return;
            }
            // The content is already saved here. A failed cleanup still reports failure, through
            // finish.
            if (!cleanUpAfterSend(uid, stateMap, messageStore)) {
                finish(false);
                return;
            }
            if (!done.compareAndSet(false, true)) {
                return;
            }
            // The finally block makes sure the success result is reported even if the READY
            // listener throws.
            try {
                stageListener.onStageChanged(Stage.READY, 100);
            } finally {
                resultCallback.onSendFinished(new SendResult(true));
            }
        }

        /**
         * The stream mode is saved at once, so a crash after this resumes as stream. The remote
         * video, keyed by request number, is deleted before stream creation starts.
         */
        private void fallbackToStream() {
            if (done.get() || !streamFallbackStarted.compareAndSet(false, true)) {
                return;
            }
            deliveryMode = VideoDeliveryPolicy.Mode.STREAM;
            stateMap.put("delivery_mode", deliveryMode.value);
            if (!saveMap(messageStore, stateMap)) {
                failWithResult();
                return;
            }
            deleteRemoteVideo();
            startCreateRemote();
        }

        /**
         * pollAttempts counts queries, failed ones included, so errors use up the budget set in
         * scheduleNextPoll.
         */
        private void pollTranscode() {
            if (done.get()) {
                return;
            }
            pollAttempts++;
            AtomicBoolean finished = new AtomicBoolean();
            try {
                videoService.queryVideoTask(videoId, new VideoTaskCallback() {
                    @Override
                    public void onResult(VideoInfo task) {
                        if (!finished.compareAndSet(false, true) || done.get()) {
                            return;
                        }
                        if (task != null && task.isReady()) {
                            completeWithUrl(task.getUrl(), task.getCover(), Stage.TRANSCODING);
                            return;
                        }
                        // isPending also accepts "created", so a task that has not begun uploading
                        // keeps polling. Null, blank or unknown statuses go to cancel, which
                        // cleans up and reports failure.
                        if (isPending(task)) {
                            stageListener.onStageChanged(
                                    Stage.TRANSCODING,
                                    clampPercent(task.getEncodeProgress()));
                            scheduleNextPoll();
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFailure(Exception ignored) {
                        if (finished.compareAndSet(false, true)) {
                            scheduleNextPoll();
                        }
                    }
                });
            } catch (RuntimeException ignored) {
                if (finished.compareAndSet(false, true)) {
                    scheduleNextPoll();
                }
            }
        }

        /**
         * The delay is for query number pollAttempts + 1. With create's policy the polls wait 2 s,
         * 4 s, 8 s, then 10 s each. After 92 queries, about 904 s of waiting in all, TRANSCODING
         * fails. The count is not saved, so a resumed send gets the full budget again.
         */
        private void scheduleNextPoll() {
            if (done.get()) {
                return;
            }
            if (pollAttempts >= retryPolicy.maxAttempts) {
                failStage(Stage.TRANSCODING);
                return;
            }
            long delay = retryPolicy.computeDelay(pollAttempts + 1);
            try {
                videoService.scheduleDelayed(delay, this::pollTranscode);
            } catch (RuntimeException ignored) {
                failStage(Stage.TRANSCODING);
            }
        }

        /**
         * The stage is saved before the listener is told, so the stored stage is never behind what
         * the user saw. A failed save ends the send without writing a failed marker, since saving
         * is what failed.
         */
        private boolean enterStage(Stage stage, int progress) {
            if (done.get()) {
                return false;
            }
            stateMap.put("fujixiang_bunny_video_stage", stage.value);
            boolean saved = false;
            try {
                saved = messageStore.saveState(stateMap);
            } catch (RuntimeException ignored) {
                saved = false;
            }
            if (!saved) {
                failWithResult();
                return false;
            }
            stageListener.onStageChanged(stage, clampPercent(progress));
            return true;
        }

        /**
         * The "failed:" prefix keeps the stage, so Stage.from resumes at it. The save is best
         * effort, and the failure is reported either way.
         */
        private void failStage(Stage stage) {
            if (!done.compareAndSet(false, true)) {
                return;
            }
            stateMap.put("fujixiang_bunny_video_stage", "failed:" + stage.value);
            try {
                messageStore.saveState(stateMap);
            } catch (RuntimeException ignored) {
            }
            resultCallback.onSendFinished(new SendResult(false));
        }

        /**
         * For failures caused by a failed save, where writing state again would not help.
         */
        private void failWithResult() {
            if (done.compareAndSet(false, true)) {
                resultCallback.onSendFinished(new SendResult(false));
            }
        }

        private void finish(boolean succeeded) {
            if (done.compareAndSet(false, true) && resultCallback != null) {
                resultCallback.onSendFinished(new SendResult(succeeded));
            }
        }

        /**
         * Reached when polling sees an unusable status. Unlike cancelSend it neither cancels a
         * task nor deletes the remote video.
         */
        private void cancel() {
            if (!done.compareAndSet(false, true)) {
                return;
            }
            cleanupState();
        }

        /**
         * Called through the handle returned by send. It does nothing if the session has already
         * ended.
         */
        private void cancelSend() {
            if (!done.compareAndSet(false, true)) {
                return;
            }
            CancelHandle task = activeTask.getAndSet(null);
            if (task != null) {
                task.cancel();
            }
            if (uploadStarted) {
                deleteRemoteVideo();
            }
            cleanupState();
        }

        /**
         * Errors are ignored, and remoteDeleted keeps a second call from trying again.
         */
        private void deleteRemoteVideo() {
            if (remoteDeleted.compareAndSet(false, true)) {
                try {
                    videoService.deleteRemoteVideo(requestNo);
                } catch (RuntimeException ignored) {
                }
            }
        }

        /**
         * A send may be retried from scratch only if its stored upload URL is forgotten and the
         * recorded compressed file and cover, where present, are deleted. A failed
         * forgetUploadUrl call counts as not retryable. This method always reports failure.
         */
        private void cleanupState() {
            // A thrown exception leaves urlForgotten false, which marks the send as not retryable.
            boolean urlForgotten = false;
            try {
                urlForgotten = videoService.forgetUploadUrl(uid, requestNo);
            } catch (RuntimeException ignored) {
            }
            // Each file delete runs before the && check, so files are deleted even when the URL
            // was not forgotten.
            boolean compressedCleaned = deleteRecordedFile(stateMap.get("fujixiang_bunny_compressed_path"))
                    && urlForgotten;
            boolean coverDeleted = deleteRecordedFile(stateMap.get("fujixiang_video_cover_local_path"));
            boolean canRetry = coverDeleted && compressedCleaned;
            // Not retryable: CLEANUP is saved, so the next resume runs only this cleanup.
            if (!canRetry) {
                stateMap.put("fujixiang_bunny_video_stage", Stage.CLEANUP.value);
            } else {
                stateMap.remove("fujixiang_bunny_client_request_no");
                stateMap.remove("fujixiang_bunny_compressed_path");
                stateMap.remove("fujixiang_bunny_video_id");
                stateMap.remove("delivery_mode");
                stateMap.remove("fujixiang_bunny_selected_size");
                stateMap.remove("fujixiang_bunny_selected_width");
                stateMap.remove("fujixiang_bunny_selected_height");
                stateMap.remove("fujixiang_video_cover_local_path");
                stateMap.put("fujixiang_bunny_video_stage", "failed:" + Stage.COMPRESSING.value);
            }
            try {
                messageStore.saveState(stateMap);
            } catch (RuntimeException ignored) {
            }
            resultCallback.onSendFinished(new SendResult(false));
        }

        /**
         * Restores the values saved by saveSelectedMetadata. Missing or non-positive values leave
         * the content as it is, and width and height are applied only together.
         */
        private void applySelectedSize() {
            long selectedSize = toNonNegativeLong(stateMap.get("fujixiang_bunny_selected_size"));
            int width = toPositiveInt(stateMap.get("fujixiang_bunny_selected_width"));
            int height = toPositiveInt(stateMap.get("fujixiang_bunny_selected_height"));
            if (selectedSize > 0L) {
                videoContent.size = selectedSize;
            }
            if (width > 0 && height > 0) {
                videoContent.width = width;
                videoContent.height = height;
            }
        }

        /**
         * Only one task may be active. A second one is cancelled at once. If the session ended or
         * the saved stage moved on while the task was starting, it is released and cancelled.
         */
        private void trackTask(Stage stage, CancelHandle task) {
            if (task == null) {
                return;
            }
            if (!activeTask.compareAndSet(null, task)) {
                task.cancel();
                return;
            }
            if (done.get() || Stage.from(stateMap.get("fujixiang_bunny_video_stage")) != stage) {
                activeTask.compareAndSet(task, null);
                task.cancel();
            }
        }

        /**
         * compareAndSet releases the slot only if it still holds this handle, so a later stage's
         * task is not released by mistake.
         */
        private void clearTask(CancelHandle task) {
            if (task != null) {
                activeTask.compareAndSet(task, null);
            }
        }

        /**
         * The content size becomes the upload file's length, for example the compressed file's
         * length instead of the original's. The stored numbers are read back as any Number by
         * applySelectedSize.
         */
        private void saveSelectedMetadata() {
            videoContent.size = uploadFile.length();
            stateMap.put("fujixiang_bunny_selected_size", videoContent.size);
            stateMap.put("fujixiang_bunny_selected_width", videoContent.width);
            stateMap.put("fujixiang_bunny_selected_height", videoContent.height);
        }
    }

    private final VideoService videoService;
    private final RetryPolicy retryPolicy;
    private final VideoDeliveryPolicy deliveryPolicy = new VideoDeliveryPolicy();
    private final VideoSendRouter videoUploader;

    public BunnyVideoSendCoordinator(VideoService videoService,
                                     RetryPolicy retryPolicy) {
        if (videoService == null || retryPolicy == null) {
            throw new IllegalArgumentException("视频发送协调器参数不完整");
        }
        this.videoService = videoService;
        this.retryPolicy = retryPolicy;
        // The router shares this service and delivery policy. The session uses it to decide on and
        // run direct uploads.
        this.videoUploader = new VideoSendRouter(videoService, deliveryPolicy);
    }

    /**
     * The policy allows 92 polls with delays starting at 2 s and capped at 10 s.
     */
    public static BunnyVideoSendCoordinator create(Context context) {
        return new BunnyVideoSendCoordinator(
                new VideoSendGateway(context),
                new RetryPolicy(92, 2_000L, 10_000L));
    }

    /**
     * Works on a copy of messageExtra. With no request number there is no upload URL to forget.
     * When the URL is forgotten and the recorded files are deleted, all send keys are cleared and
     * the result of that save is returned.
     */
    boolean cleanUpAfterSend(String uid,
                            Map messageExtra,
                            MessageStore messageStore) {
        // Fails before touching state when uid or the store is missing.
        if (!isNonBlank(uid) || messageStore == null) {
            return false;
        }
        HashMap state = copyStringKeyMap(messageExtra);
        String requestNo = asString(state.get("fujixiang_bunny_client_request_no"));
        try {
            // The && short-circuits, so a blank request number skips forgetUploadUrl and counts as
            // forgotten.
            boolean urlForgotten = !isNonBlank(requestNo)
                    || videoService.forgetUploadUrl(uid, requestNo);
            // Each delete runs before its && check, so files are deleted even when an earlier step
            // failed.
            boolean compressedCleaned = deleteRecordedFile(state.get("fujixiang_bunny_compressed_path")) && urlForgotten;
            boolean allCleaned = deleteRecordedFile(state.get("fujixiang_video_cover_local_path")) && compressedCleaned;
            if (allCleaned) {
                clearSendState(state);
                return saveMap(messageStore, state);
            }
        } catch (RuntimeException ignored) {
        }
        // On partial cleanup or an exception, the copy is saved with the READY stage as a best
        // effort, and the method reports false.
        state.put("fujixiang_bunny_video_stage", Stage.READY.value);
        saveMap(messageStore, state);
        return false;
    }

    /**
     * Starts or resumes sending the video; the returned handle cancels the send.
     */
    public CancelHandle send(String uid,
                             WKVideoContent videoContent,
                             Map initialState,
                             MessageStore messageStore,
                             StageListener stageListener,
                             SendCallback resultCallback) {
        // resumeFromState runs on the caller's thread before the handle is returned, so early
        // failures may be reported before send returns.
        SendSession session = new SendSession(
                uid,
                videoContent,
                initialState,
                messageStore,
                stageListener,
                resultCallback);
        session.resumeFromState();
        return new CancelHandle(session::cancelSend);
    }

    /**
     * An absent or blank path has nothing to delete and counts as done. Otherwise deleteCacheFile
     * decides.
     */
    private boolean deleteRecordedFile(Object pathValue) {
        String path = asString(pathValue);
        return !isNonBlank(path) || videoService.deleteCacheFile(new File(path));
    }

    /**
     * Compares absolute path strings, not canonical paths.
     */
    private static boolean isSameFile(File left, File right) {
        return left != null
                && right != null
                && left.getAbsolutePath().equals(right.getAbsolutePath());
    }

    /**
     * A missing file, a directory or a zero-length file all count as unusable.
     */
    private static boolean isNonEmptyFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * Whitespace-only strings count as blank.
     */
    private static boolean isNonBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * A thrown RuntimeException counts as a failed save.
     */
    private static boolean saveMap(MessageStore messageStore, HashMap state) {
        try {
            return messageStore.saveState(state);
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Removes every key the session writes, including the local path and stage, which cleanupState
     * keeps.
     */
    private static void clearSendState(HashMap state) {
        state.remove("fujixiang_bunny_client_request_no");
        state.remove("fujixiang_video_local_path");
        state.remove("fujixiang_bunny_compressed_path");
        state.remove("fujixiang_bunny_video_id");
        state.remove("fujixiang_bunny_video_stage");
        state.remove("delivery_mode");
        state.remove("fujixiang_bunny_selected_size");
        state.remove("fujixiang_bunny_selected_width");
        state.remove("fujixiang_bunny_selected_height");
        state.remove("fujixiang_video_cover_local_path");
    }

    /**
     * Non-String keys are dropped. Values are shared with the source, not copied.
     */
    private static HashMap copyStringKeyMap(Map source) {
        HashMap copy = new HashMap();
        if (source != null) {
            for (Map.Entry entry : ((Set<Map.Entry>) source.entrySet())) {
                if (entry.getKey() instanceof String) {
                    copy.put((String) entry.getKey(), entry.getValue());
                }
            }
        }
        return copy;
    }

    /**
     * Non-string values become "", which callers treat as blank.
     */
    private static String asString(Object value) {
        return value instanceof String ? (String) value : "";
    }

    /**
     * Non-numbers, zero, negatives and values above Integer.MAX_VALUE, such as 3000000000L, all
     * give 0.
     */
    private static int toPositiveInt(Object value) {
        if (!(value instanceof Number)) {
            return 0;
        }
        long raw = ((Number) value).longValue();
        return raw > 0 && raw <= Integer.MAX_VALUE ? (int) raw : 0;
    }

    /**
     * Negative numbers and non-numbers give 0.
     */
    private static long toNonNegativeLong(Object value) {
        return value instanceof Number ? Math.max(0L, ((Number) value).longValue()) : 0L;
    }

    /**
     * For example -5 becomes 0 and 150 becomes 100.
     */
    private static int clampPercent(int value) {
        return Math.max(0, Math.min(100, value));
    }

    /**
     * Unlike isPending, "created" is excluded here, so during creation that status triggers an
     * upload instead of polling.
     */
    private static boolean isInFlight(VideoInfo task) {
        if (task == null) {
            return false;
        }
        String status = task.getStatus();
        return "uploaded".equals(status)
                || "processing".equals(status)
                || "transcoding".equals(status);
    }

    private static boolean isPending(VideoInfo task) {
        if (task == null || !isNonBlank(task.getStatus())) {
            return false;
        }
        String status = task.getStatus();
        return "created".equals(status)
                || "uploaded".equals(status)
                || "processing".equals(status)
                || "transcoding".equals(status);
    }

    /**
     * A null value is invalid. Otherwise the whole string must match the pattern.
     */
    static boolean isValidRequestNo(String value) {
        return value != null && requestNoPattern.matcher(value).matches();
    }
}
