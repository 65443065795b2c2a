package app.video.bunny;

import com.alibaba.fastjson.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoints resolved against the base URL of the Retrofit instance that creates them.
 * Each returns the raw ResponseBody, the type parseVideoResponse accepts.
 */
public interface BunnyApi {

    @POST("file/video/bunny/create")
    Call<ResponseBody> createVideo(@Body JSONObject body);

    /**
     * videoId is substituted into the path segment.
     */
    @GET("file/video/bunny/{video_id}/status")
    Call<ResponseBody> getVideoStatus(@Path("video_id") String videoId);
}
