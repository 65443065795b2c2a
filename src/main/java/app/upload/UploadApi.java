/*
 * Declares a Retrofit multipart POST to a caller-supplied URL, carrying the file part and a text
 * part named contenttype, with the result arriving as an RxJava Observable.
 */
package app.upload;

import com.chat.base.net.entity.UploadResultEntity;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface UploadApi {

    @Multipart
    @POST
    Observable<UploadResultEntity> uploadFile(
        @Url String url,
        @Part MultipartBody.Part file,
        @Part("contenttype") RequestBody contentType
    );
}
