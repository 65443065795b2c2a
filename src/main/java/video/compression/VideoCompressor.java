/*
 * Compresses a video with Media3 Transformer on a dedicated handler thread and reports to a
 * CompressionListener through the given executor. compress checks its arguments and asks the
 * planner for a decision. It then either reports the source unchanged or starts a CompressionTask,
 * and it returns a RunOnceGuard that cancels the run. The task builds the transformer and its
 * effects, polls progress every 300 ms, and ends on completion, error or cancellation. A finished
 * flag allows at most one final callback and one thread release per run.
 */
package video.compression;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.media3.common.Effect;
import androidx.media3.common.MediaItem;
import androidx.media3.effect.FrameDropEffect;
import androidx.media3.effect.Presentation;
import androidx.media3.transformer.AudioEncoderSettings;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.DefaultEncoderFactory;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.Effects;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.ProgressHolder;
import androidx.media3.transformer.Transformer;
import androidx.media3.transformer.VideoEncoderSettings;

import app.common.LogUtil;

import com.chat.uikit.chat.video.VideoCompressionDecision;
import com.chat.uikit.chat.video.VideoCompressionPlanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoCompressor {

    /**
     * Every listener callback goes through this executor, including progress, completion and
     * cancellation.
     */
    private final Executor executor;
    private final Context appContext;
    private final VideoCompressionPlanner planner;

    public VideoCompressor(Context context, Executor executor) {
        this(context, executor, new VideoCompressionPlanner());
    }

    VideoCompressor(Context context, Executor executor, VideoCompressionPlanner planner) {
        this.appContext = context.getApplicationContext();
        this.executor = executor;
        this.planner = planner;
    }

    public RunOnceGuard compress(
            File sourceFile,
            File targetFile,
            VideoInfo videoInfo,
            CompressionListener listener
    ) {
        // Bad arguments throw at once on the caller's thread. videoInfo is not checked here and
        // goes straight to the planner.
        if (sourceFile == null || !sourceFile.isFile() || sourceFile.length() <= 0L || targetFile == null || listener == null) {
            throw new IllegalArgumentException("视频压缩参数无效");
        }
        VideoCompressionDecision decision = planner.plan(videoInfo);
        CompressionTask task = new CompressionTask(sourceFile, targetFile, videoInfo, decision, listener);
        // The guard shares the task's cancelled flag, so the first runOnce sets it and runs
        // cancelTransform, and later calls do nothing.
        RunOnceGuard cancel = new RunOnceGuard(task.cancelled, task::cancelTransform);
        // When no compression is needed, the source is reported as uncompressed with 0x0
        // dimensions and no thread is started. A later cancel then deletes any file at targetFile
        // but sends no callback, because finished is already set.
        if (!decision.isCompressionRequired()) {
            task.reportResult(new CompressionResult(sourceFile, false, null));
            return cancel;
        }
        task.startWork();
        return cancel;
    }

    /**
     * State for one run. It is the transformer's listener and owns the handler thread, and the
     * transformer is built, polled and cancelled on that thread's looper.
     */
    private final class CompressionTask implements Transformer.Listener {
        private final File sourceFile;
        private final File targetFile;
        private final VideoInfo videoInfo;
        private final VideoCompressionDecision decision;
        private final CompressionListener listener;
        /**
         * cancelled only records that a cancel was requested, while finished gates the single
         * final callback.
         */
        private final AtomicBoolean cancelled = new AtomicBoolean(false);
        private final AtomicBoolean finished = new AtomicBoolean(false);
        private HandlerThread handlerThread;
        private Handler handler;
        private Transformer transformer;
        private long startTimeMs;
        /**
         * Polls on the handler thread and stops once finished is set or releaseThread removes its
         * callbacks. A new holder is made on each poll because the executor lambda reads it later.
         */
        private final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (finished.get() || transformer == null) {
                    return;
                }
                ProgressHolder progressHolder = new ProgressHolder();
                if (transformer.getProgress(progressHolder) == Transformer.PROGRESS_STATE_AVAILABLE) {
                    executor.execute(() -> listener.onProgress(progressHolder.progress));
                }
                // Reposts even when progress is unavailable, so polling continues until the run
                // ends.
                handler.postDelayed(this, 300L);
            }
        };

        private CompressionTask(
                File sourceFile,
                File targetFile,
                VideoInfo videoInfo,
                VideoCompressionDecision decision,
                CompressionListener listener
        ) {
            this.sourceFile = sourceFile;
            this.targetFile = targetFile;
            this.videoInfo = videoInfo;
            this.decision = decision;
            this.listener = listener;
        }

        private void startWork() {
            handlerThread = new HandlerThread("video-compression");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            // The work runs on the new thread, whose looper buildTransformer hands to the
            // transformer.
            handler.post(this::runCompression);
        }

        private void runCompression() {
            // If a cancel was requested before this posted task ran, the run ends as cancelled and
            // no transformer is built.
            if (cancelled.get()) {
                finishCancelled();
                return;
            }
            try {
                File parent = targetFile.getParentFile();
                // A missing parent directory is created. Failing to create it, or to delete an
                // existing target, goes to fail, which reports the source file.
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IllegalStateException("无法创建视频压缩目录");
                }
                if (targetFile.exists() && !targetFile.delete()) {
                    throw new IllegalStateException("无法覆盖视频压缩临时文件");
                }
                // Set just before building the transformer. If setup fails first, it stays 0 and
                // elapsedMs reports 0.
                startTimeMs = SystemClock.elapsedRealtime();
                transformer = buildTransformer();
                transformer.start(buildEditedMediaItem(), targetFile.getAbsolutePath());
                // Progress polling starts only after start returns, so a start that throws never
                // begins polling.
                handler.post(progressRunnable);
            } catch (Exception e) {
                fail(e);
            }
        }

        private EditedMediaItem buildEditedMediaItem() {
            List<Effect> videoEffects = new ArrayList<>();
            // The output frame has the planned width and height, with the whole input scaled to
            // fit inside it.
            videoEffects.add(Presentation.createForWidthAndHeight(
                    decision.getWidth(),
                    decision.getHeight(),
                    Presentation.LAYOUT_SCALE_TO_FIT
            ));
            // Frames are dropped only when the source rate exceeds the planned rate, for example
            // 60 fps down to 30. A lower source rate is left as it is.
            if (videoInfo.getFrameRate() > decision.getFrameRate()) {
                videoEffects.add(FrameDropEffect.createDefaultFrameDropEffect(decision.getFrameRate()));
            }
            // The empty first list means no audio processors are applied.
            Effects effects = new Effects(Collections.emptyList(), videoEffects);
            MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(sourceFile));
            return new EditedMediaItem.Builder(mediaItem).setEffects(effects).build();
        }

        private Transformer buildTransformer() {
            VideoEncoderSettings videoSettings = new VideoEncoderSettings.Builder()
                    .setBitrate(decision.getVideoBitrate())
                    .build();
            AudioEncoderSettings audioSettings = new AudioEncoderSettings.Builder()
                    .setBitrate(decision.getAudioBitrate())
                    .build();
            // Video encoders come only from HardwareEncoderSelector. Fallback lets the factory
            // adjust requested settings that an encoder cannot meet.
            DefaultEncoderFactory encoderFactory = new DefaultEncoderFactory.Builder(appContext)
                    .setVideoEncoderSelector(HardwareEncoderSelector.INSTANCE)
                    .setRequestedVideoEncoderSettings(videoSettings)
                    .setRequestedAudioEncoderSettings(audioSettings)
                    .setEnableFallback(true)
                    .build();
            // The transformer delivers its callbacks on the handler thread's looper, the same
            // thread that polls and cancels.
            return new Transformer.Builder(appContext)
                    .setLooper(handlerThread.getLooper())
                    .setVideoMimeType(decision.getVideoMimeType())
                    .setAudioMimeType(decision.getAudioMimeType())
                    .setEncoderFactory(encoderFactory)
                    .addListener(this)
                    .build();
        }

        @Override
        public void onCompleted(Composition composition, ExportResult exportResult) {
            // For example, a 100 MB source with 90 MB of output fails the check, since 9000
            // exceeds 8500. The output is then deleted, and the source is reported with its own
            // dimensions.
            boolean accepted = CompressionCheck.isWorthCompressing(sourceFile.length(), targetFile.length());
            LogUtil.logInfo(
                    "VideoCompression",
                    "完成硬件视频压缩: encoder=" + normalize(exportResult.videoEncoderName) + ", elapsedMs=" + elapsedMs()
                            + ", inputBytes=" + sourceFile.length() + ", outputBytes=" + targetFile.length()
            );
            if (!accepted) {
                deleteTarget();
            }
            File outputFile = accepted ? targetFile : sourceFile;
            finish(new CompressionResult(
                    outputFile,
                    accepted,
                    null,
                    accepted ? exportResult.width : videoInfo.getWidth(),
                    accepted ? exportResult.height : videoInfo.getHeight()
            ));
        }

        @Override
        public void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
            LogUtil.logWarn(
                    "VideoCompression",
                    "硬件视频压缩失败，改用原文件: elapsedMs=" + elapsedMs()
                            + ", error=" + exportException.getClass().getSimpleName()
            );
            // Reports the unchanged source with the error attached, after deleting any partial
            // output.
            fail(exportException);
        }

        private void reportResult(CompressionResult result) {
            finish(result);
        }

        private void cancelTransform() {
            // Read once into a local. A null handler means no work thread was started, so
            // cancellation finishes at once.
            Handler currentHandler = handler;
            if (currentHandler == null) {
                finishCancelled();
                return;
            }
            // Posted to the handler thread because the transformer is bound to that looper.
            currentHandler.post(this::cancelTransformer);
        }

        private void cancelTransformer() {
            try {
                if (transformer != null) {
                    transformer.cancel();
                }
            } finally {
                // In finally, so cancellation is still reported if transformer.cancel throws.
                finishCancelled();
            }
        }

        private void fail(Exception exception) {
            deleteTarget();
            finish(new CompressionResult(sourceFile, false, exception, videoInfo.getWidth(), videoInfo.getHeight()));
        }

        private void finishCancelled() {
            // Deletion comes before the finished check, so it runs on every call, including one
            // after another outcome was reported.
            deleteTarget();
            if (finished.compareAndSet(false, true)) {
                executor.execute(listener::onCancelled);
                releaseThread();
            }
        }

        private void finish(CompressionResult result) {
            // Only the first of completion, error or cancellation gets past this compareAndSet to
            // notify and release the thread. Later calls do nothing.
            if (finished.compareAndSet(false, true)) {
                executor.execute(() -> notifyListener(result));
                releaseThread();
            }
        }

        private void notifyListener(CompressionResult result) {
            listener.onComplete(result);
        }

        private void deleteTarget() {
            if (targetFile.exists()) {
                targetFile.delete();
            }
        }

        private void releaseThread() {
            // Removing all callbacks stops the progress loop. quitSafely lets the looper deliver
            // messages already due and then end.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (handlerThread != null) {
                handlerThread.quitSafely();
            }
        }

        private long elapsedMs() {
            // Returns 0 if startTimeMs was never set, for example when setup failed before the
            // transformer started.
            return startTimeMs <= 0L ? 0L : SystemClock.elapsedRealtime() - startTimeMs;
        }

        private String normalize(String value) {
            // Encoder names that are null or blank both log as unknown.
            return value == null || value.trim().isEmpty() ? "unknown" : value.trim();
        }
    }
}
