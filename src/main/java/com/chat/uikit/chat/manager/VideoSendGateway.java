/*
 * Implements the coordinator's video service on Android. It probes and compresses videos on a
 * single metadata thread, creates and confirms direct tasks and Bunny stream videos through
 * asynchronous HTTP calls, runs direct and TUS uploads, and manages cached files. Upload events,
 * delayed tasks, and early cancels or failures during compression are posted to the main executor,
 * while the HTTP callbacks in enqueueStream and enqueueDirect call their callback directly. A
 * size-capped, access-ordered map is shared by compression, detectMimeType and deleteCacheFile.
 * For each file version it records whether the file counts as sendable mp4. The cancel handles
 * from compressVideo, uploadVideo and resumeUpload stop their work at most once.
 */
package com.chat.uikit.chat.manager;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.chat.uikit.chat.video.VideoCompressionDecision;
import com.chat.uikit.chat.video.VideoCompressionPlanner;
import com.xinbida.wukongim.msgmodel.WKVideoContent;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import video.compression.MediaInfo;
import video.compression.Mp4Detector;
import video.compression.RunOnceGuard;
import video.compression.VideoCompressor;
import video.compression.VideoInfo;

import app.video.bunny.BunnyResponseParser;
import app.video.bunny.BunnyVideoClient;
import app.video.bunny.CreateVideoRequest;

import app.directvideo.Cancelable;
import app.directvideo.DirectVideoClient;
import app.directvideo.DirectVideoListener;
import app.directvideo.DirectVideoRequest;
import app.directvideo.DirectVideoResponseParser;
import app.directvideo.DirectVideoTicket;
import app.directvideo.DirectVideoUploader;

import app.upload.bunny.BunnyTusCredentials;
import app.upload.bunny.TusUploader;
import app.upload.bunny.UploadHandle;
import app.upload.bunny.UploadListener;
import app.upload.bunny.UploadRequest;
import app.upload.bunny.UpstreamResolver;

/**
 * 视频发送网关：元数据探测、压缩、direct 直传与 Bunny 上传的具体实现。
 */
final class VideoSendGateway implements BunnyVideoSendCoordinator.VideoService {

    private static final String TAG = "BunnyVideo";
    /**
     * Set in the static block below. getCompressTarget combines them into
     * <cacheDir>/bunny-video/<requestNo>.mp4.
     */
    private static final String BUNNY_CACHE_DIR;
    private static final String BUNNY_COMPRESSED_SUFFIX;

    static {
        BUNNY_CACHE_DIR = "bunny-video";
        BUNNY_COMPRESSED_SUFFIX = ".mp4";
    }

    /**
     * Upper bound on mimeCache entries: rememberMimeType evicts one entry before adding a new key
     * once 32 are stored.
     */
    private static final int MIME_CACHE_MAX = 32;


    private final Context appContext;
    private final Executor workExecutor;                  // 主线程执行器：回调都切回这里
    private final ExecutorService metadataExecutor;         // 单线程：探测视频元数据并启动压缩
    private final ScheduledExecutorService statusExecutor;  // 延迟任务调度器
    private final VideoCompressor compressor;
    private final VideoCompressionPlanner compressionPolicy;
    private final BunnyVideoClient bunnyVideoClient;
    private final DirectVideoClient directVideoClient;
    private final DirectVideoUploader directUploader;
    private final TusUploader tusUploader;
    // 记住视频的类型（是否可直传的 mp4）：探测过后就存起来，选模式时从这里取。
    // 按「路径+大小+修改时间」做 key，文件没变就还能用；
    // LinkedHashMap 按读取顺序淘汰最久没用的那条，封顶 MIME_CACHE_MAX 条防止无限长大。
    private final Map<String, String> mimeCache =
            Collections.synchronizedMap(new LinkedHashMap<String, String>(MIME_CACHE_MAX, 0.75F, true));

    /**
     * Requires a non-null context and keeps only its application context. The compressor is handed
     * the main executor, and the two worker executors each run on one daemon thread named for its
     * role.
     */
    VideoSendGateway(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Android Context 不能为空");
        }
        appContext = context.getApplicationContext();
        workExecutor = ContextCompat.getMainExecutor(appContext);
        metadataExecutor = Executors.newSingleThreadExecutor(
                runnable -> newDaemonThread(runnable, "bunny-video-metadata"));
        statusExecutor = Executors.newSingleThreadScheduledExecutor(
                runnable -> newDaemonThread(runnable, "bunny-video-status"));
        compressor = new VideoCompressor(appContext, workExecutor);
        compressionPolicy = new VideoCompressionPlanner();
        bunnyVideoClient = new BunnyVideoClient();
        directVideoClient = new DirectVideoClient();
        directUploader = new DirectVideoUploader();
        tusUploader = TusUploader.create(appContext);
    }

    /**
     * Static accessors let the compression adapter and the anonymous listeners reach the main
     * executor and the mime cache.
     */
    static Executor getWorkExecutor(VideoSendGateway gateway) {
        return gateway.workExecutor;
    }

    static void rememberMimeTypeOf(VideoSendGateway gateway, File file, boolean h264Mp4) {
        gateway.rememberMimeType(file, h264Mp4);
    }

    private static Thread newDaemonThread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }

    /**
     * A positive caller-supplied value wins; otherwise the metadata string is parsed. A missing or
     * non-positive value aborts probing with IllegalArgumentException, which compressAndSend
     * reports through onFailure. Example: fallback 0 with metadata "1080" gives 1080, and fallback
     * 0 with null throws.
     */
    private static int resolveDimension(int fallback, String metadataValue) {
        if (fallback > 0) {
            return fallback;
        }
        int parsed = parseIntOrZero(metadataValue);
        if (parsed <= 0) {
            throw new IllegalArgumentException("无法读取视频尺寸");
        }
        return parsed;
    }

    /**
     * Runs on the metadata thread. The steps are: probe, copy the probed values into content,
     * record the source file's mime status, plan, then start the compressor. Any exception along
     * the way becomes listener.onFailure on the main executor.
     */
    private void compressAndSend(
            AtomicBoolean cancelled,
            BunnyVideoSendCoordinator.CompressListener listener,
            File sourceFile,
            WKVideoContent content,
            File targetFile,
            AtomicReference<RunOnceGuard> compressGuardRef
    ) {
        try {
            // A cancel that arrived before this task ran ends the flow as onComplete, not as a
            // failure.
            if (cancelled.get()) {
                workExecutor.execute(listener::onComplete);
                return;
            }
            // 探测宽/高/帧率/码率等信息，供压缩决策
            VideoInfo videoInfo = probeVideo(
                    sourceFile,
                    content
            );
            applyProbeResult(content, videoInfo);
            rememberMimeType(sourceFile, videoInfo.isH264Mp4());

            // The decision is passed to the adapter, which uses its width and height when the
            // compression result reports none.
            VideoCompressionDecision decision = compressionPolicy.plan(videoInfo);
            RunOnceGuard compressGuard = compressor.compress(
                    sourceFile,
                    targetFile,
                    videoInfo,
                    new CompressionListenerAdapter(this, listener, content, decision)
            );
            // Publishing the guard lets the cancel handle stop compression. The second cancelled
            // check covers a cancel that ran while compress() was still returning, when the handle
            // found no guard to run.
            compressGuardRef.set(compressGuard);
            if (cancelled.get()) {
                compressGuard.runOnce();
            }
        } catch (Exception exception) {
            workExecutor.execute(() -> listener.onFailure(exception));
        }
    }

    /**
     * Combines MediaMetadataRetriever metadata, MediaInfo track data and values already held in
     * uiInfo. uiInfo supplies the preferred width and height and a seconds count used as a
     * fallback. The retriever is released in finally whether probing succeeds or throws.
     */
    private static VideoInfo probeVideo(
            File sourceFile,
            WKVideoContent uiInfo
    ) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(sourceFile.getAbsolutePath());

            MediaInfo h264Info;
            // A failed track probe is not fatal: the empty info yields zero bitrate and zero
            // counts, so the later fallbacks apply.
            try {
                h264Info = MediaInfo.probe(sourceFile);
            } catch (IOException | RuntimeException exception) {
                h264Info = MediaInfo.empty();
            }

            int width = resolveDimension(
                    uiInfo.width,
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            );
            int height = resolveDimension(
                    uiInfo.height,
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            );
            float frameRate = parseFloatOrZero(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)
            );
            // Bitrate falls back in order: track probe, then container metadata, then file size
            // over duration. Example: a 10,000,000-byte file with uiInfo.second 20 gives
            // 10,000,000 × 8 / 20 = 4,000,000 bits per second; with second 0 the bitrate stays 0.
            long videoBitrate = h264Info.getBitrate();
            if (videoBitrate <= 0) {
                videoBitrate = parseLongOrZero(
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                );
            }
            if (videoBitrate <= 0 && uiInfo.second > 0L) {
                videoBitrate = sourceFile.length() * 8L / uiInfo.second;
            }
            // Example: with no duration metadata and uiInfo.second 15, durationMs becomes 15,000.
            long durationMs = parseLongOrZero(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            );
            if (durationMs <= 0 && uiInfo.second > 0L) {
                durationMs = uiInfo.second * 1000L;
            }
            // The value is an empty string when the container check does not see mp4.
            String originalMime = Mp4Detector.isMp4File(sourceFile) ? "video/mp4" : "";
            return new VideoInfo(
                    sourceFile.length(),
                    width,
                    height,
                    frameRate,
                    videoBitrate,
                    durationMs,
                    originalMime,
                    h264Info.getVideoMime(),
                    h264Info.getAudioMime(),
                    h264Info.getVideoTrackCount(),
                    h264Info.getAudioTrackCount()
            );
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Null and unparsable strings both become 0, which the probing code treats as unknown; the int
     * and float parsers below follow the same rule.
     */
    private static long parseLongOrZero(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException exception) {
            return 0L;
        }
    }

    private static int parseIntOrZero(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException exception) {
            return 0;
        }
    }

    private static float parseFloatOrZero(String value) {
        if (value == null) {
            return 0.0F;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException exception) {
            return 0.0F;
        }
    }

    /**
     * The key changes when size or modification time changes, so a rewritten file at the same path
     * misses the cache. Null, missing or non-regular files give null, and callers then skip the
     * cache.
     */
    private static String cacheKeyOf(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return file.getAbsolutePath() + ":" + file.length() + ":" + file.lastModified();
    }

    // 记住文件是否为可直传的 mp4；缓存满时先淘汰最久未用的一条
    private void rememberMimeType(File file, boolean h264Mp4) {
        String key = cacheKeyOf(file);
        if (key == null) {
            return;
        }
        // The check, evict and put steps run under the map's own lock, which synchronizedMap also
        // uses for single calls, so concurrent writers cannot push the size past MIME_CACHE_MAX.
        // With access order, the iterator's first key is the least recently read or written entry.
        // Overwriting an existing key never evicts.
        synchronized (mimeCache) {
            if (!mimeCache.containsKey(key) && mimeCache.size() >= MIME_CACHE_MAX) {
                String eldestKey = mimeCache.keySet().iterator().next();
                mimeCache.remove(eldestKey);
            }
            mimeCache.put(key, h264Mp4 ? "video/mp4" : "application/octet-stream");
        }
    }

    /**
     * Copies only positive probe values and leaves existing content fields when a value is
     * unknown. Duration rounds up to whole seconds with a minimum of 1. Example: 1,001 ms gives
     * (1,001 + 999) / 1,000 = 2, and 400 ms gives 1.
     */
    static void applyProbeResult(WKVideoContent content, VideoInfo videoInfo) {
        if (content == null || videoInfo == null) {
            return;
        }
        if (videoInfo.getSize() > 0L) {
            content.size = videoInfo.getSize();
        }
        if (videoInfo.getWidth() > 0) {
            content.width = videoInfo.getWidth();
        }
        if (videoInfo.getHeight() > 0) {
            content.height = videoInfo.getHeight();
        }
        if (videoInfo.getDuration() > 0L) {
            content.second = Math.max(1L, (videoInfo.getDuration() + 999L) / 1000L);
        }
    }

    private void runOnWorker(Runnable runnable) {
        workExecutor.execute(runnable);
    }

    @Override
    public File getCompressTarget(String requestNo) {
        File dir = new File(appContext.getCacheDir(), BUNNY_CACHE_DIR);
        return new File(dir, requestNo + BUNNY_COMPRESSED_SUFFIX);
    }

    @Override
    public boolean forgetUploadUrl(String uid, String requestNo) {
        return tusUploader.forgetUrl(uid, requestNo);
    }

    @Override
    public String newRequestNo() {
        // A random UUID string, which getCompressTarget also uses as the compressed file's name.
        return UUID.randomUUID().toString();
    }

    @Override
    public CancelHandle compressVideo(File sourceFile, File targetFile, WKVideoContent content, BunnyVideoSendCoordinator.CompressListener listener) {
        AtomicBoolean cancelled = new AtomicBoolean(false);
        AtomicReference<RunOnceGuard> compressGuardRef = new AtomicReference<>();
        metadataExecutor.execute(() -> compressAndSend(cancelled, listener, sourceFile, content, targetFile, compressGuardRef));
        return new CancelHandle(() -> {
            cancelled.set(true);
            RunOnceGuard compressGuard = compressGuardRef.get();
            if (compressGuard != null) {
                compressGuard.runOnce();
            }
        });
    }

    // 延迟执行，到点后切回主线程
    @Override
    public void scheduleDelayed(long delayMs, Runnable runnable) {
        statusExecutor.schedule(() -> runOnWorker(runnable), delayMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void createRemoteVideo(CreateVideoRequest request, BunnyVideoSendCoordinator.VideoTaskCallback callback) {
        // Logs the request fields, then creates the stream video; enqueueStream parses the
        // response into the stream video's info.
        Log.d(TAG, "创建 Stream 请求: no=" + request.getClientRequestNo()
                + ", size=" + request.getFileSize()
                + ", duration_ms=" + request.getDurationMs()
                + ", width=" + request.getWidth()
                + ", height=" + request.getHeight());
        enqueueStream(bunnyVideoClient.createVideo(request), callback);
    }

    @Override
    public CancelHandle uploadVideo(File videoFile, File coverFile, DirectVideoTicket ticket, BunnyVideoSendCoordinator.UploadListener listener) {
        // Every uploader event is re-posted to the main executor. An uploader cancel is reported
        // as listener.onComplete and success as onUploaded. The returned handle forwards cancel,
        // once, to the uploader's Cancelable.
        Cancelable cancelable = directUploader.upload(
                videoFile,
                coverFile,
                ticket,
                new DirectVideoListener() {

                    @Override
                    public void onCancel() {
                        getWorkExecutor(VideoSendGateway.this).execute(listener::onComplete);
                    }

                    @Override
                    public void onProgress(long uploadSize, long totalSize, int percent) {
                        getWorkExecutor(VideoSendGateway.this).execute(() -> listener.onProgress(uploadSize, totalSize, percent));
                    }

                    @Override
                    public void onSuccess() {
                        getWorkExecutor(VideoSendGateway.this).execute(listener::onUploaded);
                    }

                    @Override
                    public void onFailure(Exception error) {
                        getWorkExecutor(VideoSendGateway.this).execute(() -> listener.onFailure(error));
                    }
                }
        );
        return new CancelHandle(cancelable::cancel);
    }

    // 直传上传结束后，向 direct 服务确认并取回结果
    @Override
    public void completeDirectUpload(String requestNo, BunnyVideoSendCoordinator.CreateCallback callback) {
        enqueueDirect(directVideoClient.complete(requestNo), callback);
    }

    @Override
    public CancelHandle resumeUpload(String uid, String requestNo, File sourceFile, String mimeType, app.video.bunny.VideoInfo video, BunnyVideoSendCoordinator.UploadListener listener) {
        // Credentials come from the stream video's info, and the resolver is given the current time in
        // epoch seconds. Listener events are posted to the main executor.
        BunnyTusCredentials credentials = new BunnyTusCredentials(
                video.getVideoId(),
                video.getLibraryId(),
                video.getAuthorizationSignature(),
                video.getAuthorizationExpire(),
                video.getUploadUrl()
        );
        UpstreamResolver resolver = UpstreamResolver.create(
                credentials.getTusUrl(),
                video.getUploadDns(),
                System.currentTimeMillis() / 1000L
        );
        // uid and requestNo travel with the file; forgetUploadUrl takes the same pair.
        UploadRequest request = new UploadRequest(
                uid,
                requestNo,
                sourceFile,
                mimeType,
                credentials,
                resolver
        );

        // Events map as in uploadVideo: cancel becomes onComplete, and success becomes onUploaded
        // with the returned URL discarded.
        UploadHandle handle = tusUploader.start(request, new UploadListener() {
            @Override
            public void onCancel() {
                getWorkExecutor(VideoSendGateway.this).execute(listener::onComplete);
            }

            @Override
            public void onProgress(long uploadSize, long totalSize, int percent) {
                getWorkExecutor(VideoSendGateway.this).execute(() -> listener.onProgress(uploadSize, totalSize, percent));
            }

            @Override
            public void onSuccess(URL url) {
                getWorkExecutor(VideoSendGateway.this).execute(listener::onUploaded);
            }

            @Override
            public void onFailure(Exception error) {
                getWorkExecutor(VideoSendGateway.this).execute(() -> listener.onFailure(error));
            }
        });
        return new CancelHandle(handle::cancel);
    }

    @Override
    public void deleteRemoteVideo(String requestNo) {
        // Fire-and-forget: both outcomes are ignored, and the caller gets no result.
        directVideoClient.delete(requestNo).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                // 忽略删除失败
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 忽略结果
            }
        });
    }

    @Override
    public void queryVideoTask(String videoId, BunnyVideoSendCoordinator.VideoTaskCallback callback) {
        enqueueStream(bunnyVideoClient.getVideoStatus(videoId), callback);
    }

    /**
     * Shared by createRemoteVideo and queryVideoTask. The callback is invoked on the thread that
     * runs the call's callback and is not posted to the main executor. Throwables that are not
     * Exceptions are wrapped in IOException, so the callback always receives an Exception.
     */
    private void enqueueStream(Call call, BunnyVideoSendCoordinator.VideoTaskCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                callback.onFailure(throwable instanceof Exception ? (Exception) throwable : new IOException(throwable));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-success status or a missing body counts as a failure. buildErrorMessage
                // reads the error body and adds the server's msg when present.
                if (!response.isSuccessful() || response.body() == null) {
                    String detail = buildErrorMessage("Bunny 视频服务", response.code(), response.errorBody());
                    Log.w(TAG, detail);
                    callback.onFailure(new IOException(detail));
                    return;
                }

                // Any parse error, including a runtime one, becomes an IOException with the
                // parser's exception as cause.
                try {
                    app.video.bunny.VideoInfo videoInfo = BunnyResponseParser.parseVideoResponse((ResponseBody) response.body());
                    callback.onResult(videoInfo);
                } catch (Exception exception) {
                    Log.w(TAG, "Bunny 视频响应解析失败", exception);
                    callback.onFailure(new IOException("Bunny 视频响应格式无效", exception));
                }
            }
        });
    }

    // 只删除应用缓存目录下的文件；删除成功或无需删除时返回 true
    @Override
    public boolean deleteCacheFile(File file) {
        if (file == null || !file.isFile()) {
            return true;
        }
        try {
            String path = file.getCanonicalPath();
            if (!isUnderDir(path, appContext.getCacheDir())
                    && !isUnderDir(path, appContext.getExternalCacheDir())
                    && !isUnderDir(path, appContext.getExternalFilesDir(null))) {
                return true;
            }
            // The key must be computed before deleting, because cacheKeyOf returns null once the
            // file is gone.
            String cacheKey = cacheKeyOf(file);
            // A delete that fails because the file is already gone still counts as success.
            boolean deleted = file.delete() || !file.exists();
            if (deleted && cacheKey != null) {
                mimeCache.remove(cacheKey);
            }
            return deleted;
        } catch (IOException exception) {
            return false;
        }
    }

    // 返回文件的 MIME 类型：已经记过类型就直接用，否则探测是否为可直传的 mp4 并记下。
    @Override
    public String detectMimeType(File file) {
        String key = cacheKeyOf(file);
        String cached;
        if (key == null) {
            cached = null;
        } else {
            cached = mimeCache.get(key);
        }
        if (cached != null) {
            return cached;
        }
        // A non-mp4 container is answered without reading or writing the cache.
        if (!Mp4Detector.isMp4File(file)) {
            return "application/octet-stream";
        }
        try {
            // Only the track probe's compressible verdict is stored. A probe failure returns
            // octet-stream and stores nothing, so the next call probes again.
            boolean h264Mp4 = MediaInfo.probe(file).isCompressible();
            rememberMimeType(file, h264Mp4);
            return h264Mp4 ? "video/mp4" : "application/octet-stream";
        } catch (IOException | RuntimeException ignored) {
            return "application/octet-stream";
        }
    }

    // 是否落在某个缓存目录之下（用 canonical path，挡住 ../ 穿越）
    private static boolean isUnderDir(String canonicalPath, File dir) throws IOException {
        if (dir == null) {
            return false;
        }
        String base = dir.getCanonicalPath();
        // The separator suffix keeps a sibling directory such as <cache>2 from matching <cache>.
        return canonicalPath.equals(base) || canonicalPath.startsWith(base + File.separator);
    }

    // 直传：创建 direct 任务
    @Override
    public void createVideoTask(DirectVideoRequest request, BunnyVideoSendCoordinator.CreateCallback callback) {
        // Logs the sizes, then creates the direct task; enqueueDirect turns the response into a
        // ticket.
        Log.d(TAG, "创建 direct 请求: no=" + request.getClientRequestNo()
                + ", video_size=" + request.getVideoSize()
                + ", cover_size=" + request.getCoverSize());
        enqueueDirect(directVideoClient.create(request), callback);
    }

    // 通用入队：解析 direct 响应 -> DirectVideoTicket
    private void enqueueDirect(Call call, BunnyVideoSendCoordinator.CreateCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                callback.onFailure(throwable instanceof Exception ? (Exception) throwable : new IOException(throwable));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful() || response.body() == null) {
                    String detail = buildErrorMessage("direct 视频服务", response.code(), response.errorBody());
                    Log.w(TAG, detail);
                    callback.onFailure(new IOException(detail));
                    return;
                }
                try {
                    DirectVideoTicket directInfo = DirectVideoResponseParser.parseResponse((ResponseBody) response.body());
                    callback.onSuccess(directInfo);
                } catch (Exception exception) {
                    Log.w(TAG, "direct 视频响应解析失败", exception);
                    callback.onFailure(new IOException("direct 视频响应格式无效", exception));
                }
            }
        });
    }

    // 拼接错误信息：响应体里有服务端 msg 时一并带上
    static String buildErrorMessage(String domain, int statusCode, ResponseBody errorBody) {
        String serverMsg = "";
        if (errorBody != null) {
            try {
                String body = errorBody.string();
                JSONObject obj = new JSONObject(body);
                serverMsg = obj.optString("msg", "").trim();
            } catch (Exception ignored) {
                // 非 JSON 或读取失败，走兜底
            }
        }
        if (serverMsg.isEmpty()) {
            return domain + "返回异常状态: " + statusCode;
        }
        return domain + "返回异常状态: " + statusCode + "，" + serverMsg;
    }

}
