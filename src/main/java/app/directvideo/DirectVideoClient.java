/*
 * Exposes create, delete and complete as unexecuted Retrofit calls, so the caller chooses execute
 * or enqueue. create turns a DirectVideoRequest into a JSON body with client_request_no,
 * video_size and cover_size. The default constructor reuses the shared Retrofit configuration but
 * swaps in its own OkHttp client with 20-second timeouts, no redirect following and the request
 * interceptor.
 */
package app.directvideo;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.net.entity.CommonResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import app.network.RequestInterceptor;
import app.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * direct 视频 API 客户端：
 * <ul>
 *     <li>create：POST /file/video/direct/create</li>
 *     <li>delete：DELETE /file/video/direct/{client_request_no}</li>
 *     <li>complete：POST /file/video/direct/{client_request_no}/complete</li>
 * </ul>
 */
public final class DirectVideoClient {

    private final DirectVideoApi api;

    public DirectVideoClient() {
        this(createApi());
    }

    /**
     * Rejecting null here lets every method use api without further checks; this constructor
     * allows a stub api to be supplied.
     */
    public DirectVideoClient(DirectVideoApi api) {
        if (api == null)
            throw new IllegalArgumentException("direct 视频 API 不能为空");
        this.api = api;
    }

    public Call<CommonResponse> delete(String clientRequestNo) {
        return api.deleteDirectVideo(clientRequestNo);
    }

    public Call<ResponseBody> create(DirectVideoRequest request) {
        return api.createDirectVideo(toJsonBody(request));
    }

    public Call<ResponseBody> complete(String clientRequestNo) {
        return api.completeDirectVideo(clientRequestNo);
    }

    /**
     * Only a null request is rejected; the fields are copied as they are, so zero or negative
     * sizes reach the server unchanged.
     */
    static JSONObject toJsonBody(DirectVideoRequest request) {
        if (request == null)
            throw new IllegalArgumentException("direct 视频创建参数不能为空");
        JSONObject json = new JSONObject();
        json.put("client_request_no", request.getClientRequestNo());
        json.put("video_size", request.getVideoSize());
        json.put("cover_size", request.getCoverSize());
        return json;
    }

    /**
     * Redirects, including HTTP to HTTPS ones, are not followed, so a 3xx comes back to the caller
     * as the response.
     */
    static OkHttpClient buildClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .addInterceptor(new RequestInterceptor())
                .build();
    }

    private static DirectVideoApi createApi() {
        // newBuilder keeps the shared base URL and converters while client replaces only the HTTP
        // stack.
        Retrofit retrofit = RetrofitClient.getInstance().getRetrofit().newBuilder().client(buildClient()).build();
        return retrofit.create(DirectVideoApi.class);
    }
}
