/*
 * Retrofit interface with one GET whose address the caller passes in full; the reply is read as an
 * UploadFileUrl.
 */
package app.network;

import com.chat.base.net.entity.UploadFileUrl;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * File routes of the app's server: asks where a file is to be uploaded.
 */
public interface FilesService {
    @GET
    Observable<UploadFileUrl> getUploadUrl(@Url String url);
}
