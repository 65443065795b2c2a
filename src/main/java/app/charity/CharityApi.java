/*
 * Declares the two Retrofit endpoints for the charity feature; both return the raw response body
 * as an Observable so it can be parsed later.
 */
package app.charity;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CharityApi {

    @GET("discovery/charity/config")
    Observable<ResponseBody> getConfig();

    @POST("discovery/charity/verify")
    Observable<ResponseBody> verifyCode(@Body JSONObject body);
}
