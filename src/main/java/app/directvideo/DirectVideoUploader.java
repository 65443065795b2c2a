/*
 * Sends the video file and then the cover file to the signed URLs in a DirectVideoTicket with
 * asynchronous OkHttp PUTs. upload checks the files and signed targets first, then chains
 * uploadFile for the video into uploadCover, whose success step reports onSuccess. Three objects
 * are shared per upload: cancelled stops new calls, activeCall holds the call that cancel must
 * abort, and terminal lets only the first of onSuccess, onFailure or onCancel through. Progress is
 * counted over both files together from the bytes written into each request body.
 */
package app.directvideo;

import com.chat.uikit.chat.video.direct.DirectVideoPutException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads the video and then the cover with signed PUTs. Each upload reports exactly one of
 * onCancel, onSuccess or onFailure.
 */
public final class DirectVideoUploader {

    /**
     * Used only for the PUTs; the default client has longer read and write timeouts than the API
     * client and follows no redirects.
     */
    private final OkHttpClient client;

    public DirectVideoUploader() {
        this(buildClient());
    }

    /**
     * Package-private so a configured client can be supplied; null is rejected.
     */
    DirectVideoUploader(OkHttpClient client) {
        if (client == null)
            throw new IllegalArgumentException("direct PUT 客户端不能为空");
        this.client = client;
    }

    /**
     * 先 PUT 视频，2xx 后再 PUT 封面。
     */
    public Cancelable upload(
            File video,
            File cover,
            DirectVideoTicket ticket,
            DirectVideoListener listener) {
        // The listener is the only argument rejected by an exception; bad files or a bad ticket
        // are reported through onFailure instead.
        if (listener == null)
            throw new IllegalArgumentException("direct PUT 回调不能为空");
        // These three objects belong to this one upload and are shared by the cancel lambda and
        // the callbacks of both PUTs.
        AtomicBoolean terminal = new AtomicBoolean();
        AtomicBoolean cancelled = new AtomicBoolean();
        AtomicReference<Call> activeCall = new AtomicReference<>();
        DirectVideoPutException validationFailure = validateUpload(video, cover, ticket);
        // A validation failure is reported on the caller's thread with terminal set, and the
        // returned handle does nothing when cancelled.
        if (validationFailure != null) {
            terminal.set(true);
            listener.onFailure(validationFailure);
            return new Cancelable(() -> {
            });
        }
        // Example: a 10,000,000-byte video and a 200,000-byte cover give totalBytes 10,200,000,
        // and cover progress starts at offset 10,000,000.
        long videoContentLength = video.length();
        long coverContentLength = cover.length();
        long totalBytes = videoContentLength + coverContentLength;
        UploadTarget videoUpload = ticket.getVideoUpload();
        // The flag is set before the call is taken, so a call registered afterwards sees it and
        // cancels itself. Cancelling reports through onCancel only if nothing final was reported
        // yet.
        Runnable cancel =
                () -> {
                    cancelled.set(true);
                    // getAndSet(null) takes the call away, so it is cancelled only once and later
                    // compareAndSet clears in the callbacks find nothing to clear.
                    Call runningCall = activeCall.getAndSet(null);
                    if (runningCall != null)
                        runningCall.cancel();
                    if (terminal.compareAndSet(false, true))
                        listener.onCancel();
                };
        // The video PUT counts progress from 0; its success step starts the cover PUT on the
        // OkHttp callback thread.
        uploadFile(
                video,
                videoUpload,
                "video/mp4",
                0L,
                totalBytes,
                activeCall,
                cancelled,
                terminal,
                listener,
                () ->
                        uploadCover(
                                cover,
                                ticket,
                                video,
                                totalBytes,
                                activeCall,
                                cancelled,
                                terminal,
                                listener));
        // The handle is returned after the video call is enqueued, so cancel can race that call's
        // callbacks; terminal decides which report is delivered.
        return new Cancelable(cancel);
    }

    /**
     * The offset is the video's length, so cover bytes continue the count where the video's ended;
     * its success step reports onSuccess only if neither cancel nor a failure claimed terminal
     * first.
     */
    private void uploadCover(
            File cover,
            DirectVideoTicket ticket,
            File video,
            long totalBytes,
            AtomicReference<Call> activeCall,
            AtomicBoolean cancelled,
            AtomicBoolean terminal,
            DirectVideoListener listener) {
        uploadFile(
                cover,
                ticket.getCoverUpload(),
                "image/jpeg",
                video.length(),
                totalBytes,
                activeCall,
                cancelled,
                terminal,
                listener,
                () -> {
                    if (terminal.compareAndSet(false, true))
                        listener.onSuccess();
                });
    }

    private void uploadFile(
            File file,
            UploadTarget target,
            String mediaType,
            long progressOffset,
            long totalBytes,
            AtomicReference<Call> activeCall,
            AtomicBoolean cancelled,
            AtomicBoolean terminal,
            DirectVideoListener listener,
            Runnable onSuccess) {
        // Progress stops once terminal or cancelled is set. Example: offset 10,000,000, sent
        // 32,768, total 10,200,000 gives uploaded 10,032,768 and percent 1,003,276,800 /
        // 10,200,000 = 98; Math.min keeps it at 100 or below if more bytes are written than were
        // counted.
        RequestBody body =
                new ProgressRequestBody(
                        file,
                        mediaType,
                        sent -> {
                            if (!terminal.get() && !cancelled.get()) {
                                long uploaded = progressOffset + sent;
                                int percent = totalBytes <= 0
                                        ? 0
                                        : (int) Math.min(100, uploaded * 100 / totalBytes);
                                listener.onProgress(uploaded, totalBytes, percent);
                            }
                        });
        // Only Content-Type is set here; Content-Length comes from the body's contentLength, and
        // validation already required the signed headers to be exactly these two with matching
        // values.
        Request request =
                new Request.Builder()
                        .url(target.getUrl())
                        .header("Content-Type", mediaType)
                        .put(body)
                        .build();
        Call call = client.newCall(request);
        // The call is published before cancelled is checked: if cancel ran first, the check sees
        // its flag, and if cancel runs later, it finds this call in activeCall. A call cancelled
        // here is never enqueued and gets no callback, since cancel already reported onCancel.
        activeCall.set(call);
        if (cancelled.get()) {
            call.cancel();
            return;
        }
        call.enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException exception) {
                        // Clears activeCall only if it still holds this call.
                        activeCall.compareAndSet(call, null);
                        // A cancelled OkHttp call fails with an IOException; because cancel
                        // already set terminal, that failure is ignored here.
                        if (terminal.get())
                            return;
                        // compareAndSet keeps the report single even if cancel claims terminal
                        // between the check above and this point.
                        DirectVideoPutException failure = toVideoPutException(exception);
                        if (terminal.compareAndSet(false, true))
                            listener.onFailure(failure);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        activeCall.compareAndSet(call, null);
                        // The response is closed after handling, including after onSuccess has
                        // started the next PUT.
                        try (response) {
                            if (terminal.get())
                                return;
                            // Any status outside 200..299, including a 3xx since redirects are not
                            // followed, fails the whole upload with its code.
                            if (!response.isSuccessful()) {
                                if (terminal.compareAndSet(false, true))
                                    listener.onFailure(
                                            DirectVideoPutException.remote(
                                                    "direct PUT 返回异常状态: "
                                                            + response.code()));
                                return;
                            }
                            // Runs on the OkHttp callback thread: after the video it enqueues the
                            // cover PUT, after the cover it reports success.
                            onSuccess.run();
                        }
                    }
                });
    }

    /**
     * Requires an existing regular file of at least one byte.
     */
    private static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * Passes only an https URL without user info whose headers are exactly content-type and
     * content-length, in any letter case, with the expected values; any other header fails it.
     * Example: {Content-Type: video/mp4, Content-Length: 1048576} passes for a 1,048,576-byte
     * video.
     */
    private static boolean isSignedRequestValid(
            UploadTarget target,
            String expectedContentType,
            long expectedContentLength) {
        HttpUrl url = target == null ? null : HttpUrl.parse(target.getUrl());
        if (url == null || !url.isHttps() || !url.username().isEmpty() || !url.password().isEmpty())
            return false;
        String contentType = null;
        String contentLength = null;
        for (Map.Entry<String, String> header : target.getHeaders().entrySet()) {
            if ("content-type".equalsIgnoreCase(header.getKey()))
                contentType = header.getValue();
            else if ("content-length".equalsIgnoreCase(header.getKey()))
                contentLength = header.getValue();
            else
                return false;
        }
        return target.getHeaders().size() == 2
                && expectedContentType.equals(contentType)
                && Long.toString(expectedContentLength).equals(contentLength);
    }

    /**
     * The video must be under 50 MiB, so 52,428,800 bytes is rejected; the cover may be up to 5
     * MiB, so 5,242,880 bytes is accepted. File problems are local failures and ticket problems
     * remote ones; null means every check passed.
     */
    private static DirectVideoPutException validateUpload(
            File video,
            File cover,
            DirectVideoTicket ticket) {
        if (!isValidFile(video) || video.length() >= 50L * 1024L * 1024L) {
            return DirectVideoPutException.local("direct 视频源文件无效");
        }
        if (!isValidFile(cover) || cover.length() > 5L * 1024L * 1024L) {
            return DirectVideoPutException.local("direct 封面源文件无效");
        }
        if (ticket == null
                || !ticket.hasUploadTargets()
                || !isSignedRequestValid(ticket.getVideoUpload(), "video/mp4", video.length())
                || !isSignedRequestValid(ticket.getCoverUpload(), "image/jpeg", cover.length())) {
            return DirectVideoPutException.remote("direct PUT 签发数据无效");
        }
        return null;
    }

    /**
     * Exceptions already of this type, such as the local read failure thrown from writeTo, pass
     * through unchanged; FileNotFoundException becomes local, and every other IOException becomes
     * network.
     */
    static DirectVideoPutException toVideoPutException(IOException exception) {
        if (exception instanceof DirectVideoPutException failure)
            return failure;
        if (exception instanceof FileNotFoundException) {
            return DirectVideoPutException.local("direct PUT 源文件已不存在", exception);
        }
        return DirectVideoPutException.network(exception);
    }

    private interface ProgressListener {
        void onProgress(long bytesSent);
    }

    /**
     * Read and write timeouts of 60 seconds against the API client's 20, with no redirects and no
     * interceptor.
     */
    private static OkHttpClient buildClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .build();
    }

    /**
     * Streams a file as the request body in reads of up to 32 KiB and reports the running total
     * after each write.
     */
    private static final class ProgressRequestBody extends RequestBody {

        private final File file;
        private final MediaType mediaType;
        private final ProgressListener listener;

        private ProgressRequestBody(
                File file,
                String mediaType,
                ProgressListener listener) {
            this.file = file;
            this.mediaType = MediaType.parse(mediaType);
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public long contentLength() {
            // The size is read at send time, so it equals the signed length only while the file is
            // unchanged since validation.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A file removed after validation shows up as FileNotFoundException, which
            // toVideoPutException maps to a local failure.
            if (!file.isFile())
                throw new FileNotFoundException(file.getAbsolutePath());
            long totalWritten = 0;
            try (Source source = Okio.source(file)) {
                Buffer buffer = new Buffer();
                long bytesRead;
                while (true) {
                    try {
                        // Only read failures are wrapped as local; failures writing to the sink
                        // stay plain IOExceptions and are mapped to network.
                        bytesRead = source.read(buffer, 32L * 1024L);
                    } catch (IOException exception) {
                        throw DirectVideoPutException.local("direct PUT 本地文件读取失败", exception);
                    }
                    if (bytesRead == -1L)
                        break;
                    sink.write(buffer, bytesRead);
                    totalWritten += bytesRead;
                    // The listener gets the cumulative count, for example 32,768 and then 65,536.
                    listener.onProgress(totalWritten);
                }
            }
        }
    }
}
