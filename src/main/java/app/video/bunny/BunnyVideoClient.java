/*
 * Builds Retrofit calls that create a Bunny video and poll its status. The no-argument constructor
 * derives a BunnyApi from the shared Retrofit instance with its own OkHttp client, and the other
 * constructor accepts any non-null BunnyApi. Both methods return unexecuted Calls. The caller
 * executes them and can pass the body to BunnyResponseParser.parseVideoResponse.
 */
package app.video.bunny;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import app.network.RetrofitClient;

import app.network.RequestInterceptor;

import retrofit2.Call;

public final class BunnyVideoClient {

    private final BunnyApi api;

    public BunnyVideoClient() {
        this(createApi());
    }

    /**
     * Maps the request to the snake_case keys of the create endpoint. Values are put as they are,
     * with no range or null checks beyond the request itself.
     */
    static JSONObject buildCreateBody(CreateVideoRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("Bunny 视频创建参数不能为空");
        }

        JSONObject body = new JSONObject();
        body.put("client_request_no", request.getClientRequestNo());
        body.put("file_name", request.getFileName());
        body.put("file_size", request.getFileSize());
        body.put("mime_type", request.getMimeType());
        body.put("duration_ms", request.getDurationMs());
        body.put("width", request.getWidth());
        body.put("height", request.getHeight());
        return body;
    }

    /**
     * Connect, read and write timeouts are each 20 seconds. Redirects are not followed, so a 3xx
     * response is returned as it is. RequestInterceptor runs on every request.
     */
    static OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .addInterceptor(new RequestInterceptor())
                .build();
    }

    /**
     * newBuilder keeps the shared instance's base URL and converters but swaps in this client, and
     * leaves the shared instance unchanged.
     */
    private static BunnyApi createApi() {
        return RetrofitClient.getInstance()
                .getRetrofit()
                .newBuilder()
                .client(createHttpClient())
                .build()
                .create(BunnyApi.class);
    }

    public BunnyVideoClient(BunnyApi api) {
        if (api == null) {
            throw new IllegalArgumentException("Bunny 视频 API 不能为空");
        }
        this.api = api;
    }

    public Call createVideo(CreateVideoRequest request) {
        // buildCreateBody runs first, so a null request throws before any Call is created.
        return api.createVideo(buildCreateBody(request));
    }

    public Call getVideoStatus(String videoId) {
        return api.getVideoStatus(videoId);
    }
}
