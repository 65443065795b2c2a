/*
 * Drives the direct upload path for one video. sendVideo checks whether the compressed file and
 * cover qualify, then creates a direct task. When the ticket has targets, it uploads through the
 * video service and confirms the upload to obtain the final URLs. Each send shares two flags:
 * sendFinished, set by compare-and-set so that at most one of onComplete, onFailed and onSuccess
 * fires, and sendCancelled. Both flags, plus an upload-handle reference, are read by the returned
 * cancel handle. Per-call callbackHandled and uploadSettled flags accept only the first answer
 * from each service call.
 */
package com.chat.uikit.chat.manager;

import com.chat.uikit.chat.video.VideoDeliveryPolicy;
import com.chat.uikit.chat.video.direct.DirectVideoPutException;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.directvideo.DirectVideoRequest;
import app.directvideo.DirectVideoTicket;

/**
 * 视频 direct 直传流程：创建任务 ({@link #sendVideo})、上传视频与封面 ({@link #uploadWithFallback})、
 * 上传结束后确认结果 ({@link #confirmUpload})。每个回调最多生效一次。
 */

final class VideoSendRouter {

    private final BunnyVideoSendCoordinator.VideoService videoService;
    private final VideoDeliveryPolicy deliveryPolicy;

    VideoSendRouter(
            BunnyVideoSendCoordinator.VideoService videoService,
            VideoDeliveryPolicy deliveryPolicy
    ) {
        this.videoService = videoService;
        this.deliveryPolicy = deliveryPolicy;
    }

    /** 根据文件大小和类型判断是否走 direct 直传 */
    boolean shouldUseDirect(File compressedFile) {
        // Missing or empty files never go direct, and a RuntimeException from the policy counts as
        // not direct. detectMimeType supplies the MIME string the policy receives.
        if (!isNonEmptyFile(compressedFile)) {
            return false;
        }
        try {
            return deliveryPolicy.chooseMode(compressedFile.length(), videoService.detectMimeType(compressedFile))
                    == VideoDeliveryPolicy.Mode.DIRECT;
        } catch (RuntimeException exception) {
            return false;
        }
    }

    /**
     * On the non-direct path, onComplete is called synchronously, before this method returns, and
     * the returned handle does nothing.
     */
    CancelHandle sendVideo(
            String clientRequestNo,
            File compressedFile,
            File coverFile,
            UploadCallback callback
    ) {
        AtomicBoolean sendFinished = new AtomicBoolean(false);
        AtomicBoolean sendCancelled = new AtomicBoolean(false);
        // Holds the upload's CancelHandle once uploadWithFallback stores it. The cancel handle
        // removes it with getAndSet, so it is cancelled from there at most once.
        AtomicReference uploadHandleRef = new AtomicReference();
        // 视频可走 direct 且封面是小 jpg 时才创建直传任务，否则直接 onComplete
        boolean isDirect = shouldUseDirect(compressedFile);
        if (isDirect && isSmallJpeg(coverFile)) {
            DirectVideoRequest request = new DirectVideoRequest(
                    clientRequestNo,
                    compressedFile.length(),
                    coverFile.length()
            );
            // Only the first of onSuccess, onFailure or a synchronous exception from
            // createVideoTask is acted on.
            AtomicBoolean callbackHandled = new AtomicBoolean(false);

            try {
                videoService.createVideoTask(request, new BunnyVideoSendCoordinator.CreateCallback() {

                    @Override
                    public void onSuccess(DirectVideoTicket ticket) {
                        if (!callbackHandled.compareAndSet(false, true)
                                || sendFinished.get()
                                || sendCancelled.get()) {
                            return;
                        }

                        // A ticket that already holds its URLs and no upload targets finishes the
                        // send with onSuccess and those URLs, and no upload happens.
                        if (ticket != null && !ticket.isUnusable() && !ticket.hasUploadTargets()) {
                            if (sendFinished.compareAndSet(false, true)) {
                                callback.onSuccess(ticket.getUrl(), ticket.getCover());
                            }
                            return;
                        }
                        // Reached with a null ticket, or with one that has no upload targets,
                        // including an unusable ticket.
                        if (ticket == null || !ticket.hasUploadTargets()) {
                            notifyFailedOnce(sendFinished, callback);
                            return;
                        }
                        // When the caller refuses the upload, the send is marked finished with no
                        // callback, so later events from this flow deliver nothing.
                        if (!callback.canFallback()) {
                            sendFinished.set(true);
                            return;
                        }
                        uploadWithFallback(clientRequestNo, compressedFile, coverFile,
                                ticket, sendFinished, sendCancelled, uploadHandleRef, callback);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        if (!callbackHandled.compareAndSet(false, true)) {
                            return;
                        }
                        notifyFailedOnce(sendFinished, callback);
                    }
                });
            } catch (RuntimeException exception) {
                // A synchronous exception from createVideoTask is treated like a failed callback.
                if (callbackHandled.compareAndSet(false, true)) {
                    failOnce(sendFinished, callback);
                }
            }
            // Once cancelled, sendFinished is set, so later service callbacks deliver nothing to
            // the UploadCallback; an upload already started is cancelled through its handle.
            return new CancelHandle(() -> {
                sendCancelled.set(true);
                CancelHandle uploadCancelHandle =
                        (CancelHandle) uploadHandleRef.getAndSet(null);
                if (uploadCancelHandle != null) {
                    uploadCancelHandle.cancel();
                }
                sendFinished.set(true);
            });
        }

        sendFinished.set(true);
        callback.onComplete();
        return new CancelHandle(() -> {
        });
    }

    /**
     * uploadSettled lets only the first of the uploader's onComplete, onUploaded or onFailure, or
     * a thrown exception, decide the outcome. Progress is forwarded only while nothing has settled
     * and the send is neither finished nor cancelled.
     */
    private void uploadWithFallback(
            String requestNo,
            File videoFile,
            File coverFile,
            DirectVideoTicket token,
            AtomicBoolean sendFinished,
            AtomicBoolean sendCancelled,
            AtomicReference uploadHandleRef,
            UploadCallback callback
    ) {
        AtomicBoolean uploadSettled = new AtomicBoolean(false);
        try {
            CancelHandle uploadHandle = videoService.uploadVideo(videoFile, coverFile, token, new BunnyVideoSendCoordinator.UploadListener() {
                @Override
                public void onProgress(long uploadSize, long totalSize, int percent) {
                    if (!sendFinished.get() && !sendCancelled.get() && !uploadSettled.get()) {
                        callback.onProgress(uploadSize, totalSize, percent);
                    }
                }

                @Override
                public void onComplete() {
                    // A cancel on the uploader's side ends the send as onComplete, unless this
                    // send's own handle caused it.
                    if (!uploadSettled.compareAndSet(false, true) || sendCancelled.get()) {
                        return;
                    }
                    if (sendFinished.compareAndSet(false, true)) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onUploaded() {
                    if (!uploadSettled.compareAndSet(false, true)) {
                        return;
                    }
                    if (sendFinished.get() || sendCancelled.get()) {
                        return;
                    }
                    // A finished upload is not yet a result; the URLs come from confirmUpload.
                    afterUpload(requestNo, sendFinished, sendCancelled, callback);
                }

                @Override
                public void onFailure(Exception error) {
                    if (!uploadSettled.compareAndSet(false, true)
                            || sendFinished.get() || sendCancelled.get()) {
                        return;
                    }

                    // A non-recoverable put error is reported as onComplete. Any other error,
                    // including a recoverable put error, is reported as onFailed.
                    if (error instanceof DirectVideoPutException
                            && !((DirectVideoPutException) error).isRecoverable()) {
                        if (sendFinished.compareAndSet(false, true)) {
                            callback.onComplete();
                        }
                    } else {
                        notifyFailedOnce(sendFinished, callback);
                    }
                }
            });
            uploadHandleRef.set(uploadHandle);
            // If the send was cancelled before the handle was stored, the cancel handle found
            // nothing in uploadHandleRef, so the upload is cancelled here instead.
            if (sendCancelled.get() && uploadHandle != null) {
                uploadHandle.cancel();
                return;
            }
        } catch (Exception exception) {
            // A synchronous exception from uploadVideo is classified the same way as onFailure.
            if (!uploadSettled.compareAndSet(false, true)) {
                return;
            }
            if (exception instanceof DirectVideoPutException
                    && !((DirectVideoPutException) exception).isRecoverable()) {
                if (sendFinished.compareAndSet(false, true)) {
                    callback.onComplete();
                }
            } else {
                failOnce(sendFinished, callback);
            }
        }
    }

    // 上传结束后向服务端确认结果
    private void afterUpload(String requestNo, AtomicBoolean sendFinished,
                                   AtomicBoolean sendCancelled, UploadCallback callback) {
        confirmUpload(requestNo, sendFinished, sendCancelled, callback);
    }

    /**
     * Confirms the upload. Only a ticket whose isUnusable() is false yields onSuccess; a null or
     * unusable ticket yields onFailed.
     */
    private void confirmUpload(String requestNo, AtomicBoolean sendFinished,
                           AtomicBoolean sendCancelled, UploadCallback callback) {
        // Only the first answer from completeDirectUpload, or its synchronous exception, counts. A
        // send that is already finished or cancelled ignores the answer.
        AtomicBoolean callbackHandled = new AtomicBoolean(false);
        try {
            videoService.completeDirectUpload(requestNo, new BunnyVideoSendCoordinator.CreateCallback() {
                @Override
                public void onSuccess(DirectVideoTicket token) {
                    if (!callbackHandled.compareAndSet(false, true)
                            || sendFinished.get() || sendCancelled.get()) {
                        return;
                    }
                    if (token != null && !token.isUnusable()) {
                        if (sendFinished.compareAndSet(false, true)) {
                            callback.onSuccess(token.getUrl(), token.getCover());
                        }
                    } else {
                        notifyFailedOnce(sendFinished, callback);
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                    if (!callbackHandled.compareAndSet(false, true)) {
                        return;
                    }
                    notifyFailedOnce(sendFinished, callback);
                }
            });
        } catch (RuntimeException exception) {
            if (callbackHandled.compareAndSet(false, true)) {
                failOnce(sendFinished, callback);
            }
        }
    }

    /**
     * compareAndSet on sendFinished makes onFailed the terminal event only when no other outcome
     * was reported first.
     */
    private static void failOnce(AtomicBoolean sendFinished, UploadCallback callback) {
        if (sendFinished.compareAndSet(false, true)) {
            callback.onFailed();
        }
    }

    private static void notifyFailedOnce(AtomicBoolean sendFinished, UploadCallback callback) {
        failOnce(sendFinished, callback);
    }

    /**
     * The cover must be a non-empty regular file of at most 5,242,880 bytes (5 × 1024 × 1024)
     * whose name ends in .jpg or .jpeg in any letter case. The file's content is not inspected.
     */
    private static boolean isSmallJpeg(File coverFile) {
        if (!isNonEmptyFile(coverFile)) {
            return false;
        }
        final long limit = 5242880;
        if (coverFile.length() > limit) {
            return false;
        }
        String name = coverFile.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg");
    }

    /**
     * Null, directories, missing files and zero-length files all fail this check.
     */
    private static boolean isNonEmptyFile(File file) {
        return file != null && file.isFile() && file.length() > 0L;
    }

    /**
     * 直传流程的结果回调，每次发送只会收到 onComplete、onFailed、onSuccess 之一。
     */
    interface UploadCallback {

        /**
         * Forwarded only while the upload is unsettled and the send is neither finished nor
         * cancelled.
         */
        void onProgress(long uploadSize, long totalSize, int percent);

        /** 不走直传，或直传以不可恢复的方式结束 */
        void onComplete();

        /** 返回 false 时不再开始上传 */
        boolean canFallback();

        void onFailed();

        /**
         * The URLs come from the creation ticket when no upload is needed, otherwise from the
         * confirmation ticket.
         */
        void onSuccess(String videoUrl, String coverUrl);
    }
}
