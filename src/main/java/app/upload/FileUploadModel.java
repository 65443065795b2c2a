/*
 * A single shared model sends uploads through Retrofit services built by createService. Chat
 * uploads first ask the server for a target, given a generated storage path, and pass the returned
 * url and path to the callback. The caller then uploads the file itself through uploadFile or
 * uploadFileWithListener, which send it as a multipart part together with its guessed MIME type.
 * Results arrive through callbacks, not return values.
 */
package app.upload;

import com.chat.base.base.WKBaseModel;
import com.chat.base.config.ApiConfig;
import com.chat.base.net.entity.UploadFileUrl;
import com.chat.base.net.entity.UploadResultEntity;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.common.IdGenerator;
import app.network.FilesService;
import app.network.SimpleCallback;

/** Uploads chat files and other files to the server. */

public class FileUploadModel extends WKBaseModel {

    /**
     * Lower-casing with Locale.ROOT lets "clip.MOV" match and give "video/quicktime"; names with
     * no type listed here or known to URLConnection, such as "notes.xyz", give
     * "application/octet-stream".
     */
    static String guessMimeType(String filePath) {
        String value = filePath == null ? "" : filePath.toLowerCase(Locale.ROOT);
        if (value.endsWith(".mp4") || value.endsWith(".m4v")) return "video/mp4";
        if (value.endsWith(".mov")) return "video/quicktime";
        if (value.endsWith(".webm")) return "video/webm";
        if (value.endsWith(".jpg") || value.endsWith(".jpeg")) return "image/jpeg";

        String mimeType = URLConnection.guessContentTypeFromName(filePath);
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    private FileUploadModel() {}

    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance call.
     */
    private static abstract class InstanceHolder {

        static final FileUploadModel INSTANCE = new FileUploadModel();
    }

    public  static   FileUploadModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void uploadChatFile(String channelId, byte channelType, String filePath, final UploadPathCallback callback) {
        File file = new File(filePath);
        String name = file.getName();
        // With no dot, lastIndex is -1 and the whole name becomes the extension, so "README" ends
        // the path with ".README".
        int lastIndex = name.lastIndexOf(".");
        String extStr = name.substring(lastIndex + 1);
        // Example: channelType 1 and channelId "g42" for "a.png" give "/1/g42/<new id>.png".
        String path = "/" + channelType + "/" + channelId + "/" + IdGenerator.getInstance().newId() + "." + extStr;
        final FilesService filesService = createService(FilesService.class);
        request(filesService.getUploadUrl(ApiConfig.baseUrl + "file/upload?type=chat&path=" + path), new SimpleCallback<UploadFileUrl>() {
            @Override
            public void onSuccess(UploadFileUrl entity) {
                callback.onPathReady(entity.url, entity.path);
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure both arguments are null, so the callback must check them before
                // uploading.
                callback.onPathReady(null, null);
            }
        });

    }

    public void uploadFile(String path, String filePath, UploadListener listener) {
        // The file path doubles as the tag attached to the request body.
        uploadFileWithListener(path, filePath, filePath, listener);
    }

    public void uploadFileWithListener(String path, String filePath, Object tag, final UploadListener listener) {

        final File file = new File(filePath);
        String mimeType = guessMimeType(file.getName());
        RequestBody requestBody = RequestBody.Companion.create(file, MediaType.Companion.parse(mimeType));
        TaggedRequestBody fileRequestBody = new TaggedRequestBody(requestBody, tag);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);
        // Sends the MIME type as a plain-text part, which UploadApi names "contenttype".
        RequestBody contentType = RequestBody.Companion.create(mimeType, MediaType.Companion.parse("text/plain"));
        final UploadApi uploadApi = createService(UploadApi.class);
        request(uploadApi.uploadFile(path, part, contentType), new SimpleCallback<UploadResultEntity>() {
            @Override
            public void onSuccess(UploadResultEntity entity) {
                // The server's path is passed to onUploaded as its url argument; a null listener
                // silently drops the result.
                if (listener != null)
                    listener.onUploaded(entity.path);
            }

            @Override
            public void onFail(int code, String msg) {
                if (listener != null)
                    listener.onFailed();
            }
        });
    }

    public interface UploadPathCallback {
        void onPathReady(String url, String path);
    }

    public interface UploadListener {
        void onUploaded(String url);

        void onFailed();
    }
}
