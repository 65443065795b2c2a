/*
 * Declares the Retrofit endpoints that create, delete and complete a direct video upload, keyed by
 * the client request number.
 */
package app.directvideo;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.net.entity.CommonResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DirectVideoApi {

    /**
     * Create and complete return the raw body, so the caller parses it, for example with
     * DirectVideoResponseParser.parseResponse.
     */
    @POST("file/video/direct/create")
    Call<ResponseBody> createDirectVideo(@Body JSONObject body);

    @DELETE("file/video/direct/{client_request_no}")
    Call<CommonResponse> deleteDirectVideo(@Path("client_request_no") String clientRequestNo);

    @POST("file/video/direct/{client_request_no}/complete")
    Call<ResponseBody> completeDirectVideo(@Path("client_request_no") String clientRequestNo);
}
