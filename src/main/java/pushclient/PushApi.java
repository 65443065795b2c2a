/*
 * Declares one Retrofit call that posts the given JSON object as the request body and returns the
 * reply as an Observable of CommonResponse.
 */
package pushclient;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.net.entity.CommonResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app API's push endpoint; paths are relative to the Retrofit base URL.
 */
public interface PushApi {

    @POST("user/push/token")
    Observable<CommonResponse> registerToken(@Body JSONObject body);
}
