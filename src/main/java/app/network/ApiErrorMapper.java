/*
 * Callers pass it whatever an Rx error callback receives, and it always returns a new
 * ResponseThrowable for a non-null throwable. An error body that cannot be read or parsed never
 * escapes as an exception.
 */
package app.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.net.ResponseThrowable;

import retrofit2.HttpException;

/**
 * Turns a failed request into a {@link ResponseThrowable}: an HTTP error keeps its status, its
 * body as error JSON and the body's "msg" (else the HTTP message); any other failure gets code -1
 * and its own message.
 */
public class ApiErrorMapper {
    private static final ApiErrorMapper instance = new ApiErrorMapper();

    public static ApiErrorMapper getInstance() {
        return instance;
    }

    public ResponseThrowable handleException(Throwable e) {
        if (!(e instanceof HttpException)) {
            // Failures other than an HTTP status, such as a network or parsing error, get code -1
            // and empty error JSON.
            return new ResponseThrowable(-1, e.getMessage(), "");
        }
        HttpException httpException = (HttpException) e;
        String errJson = "";
        // Starting value, kept when there is no body or the body has no string "msg".
        String msg = httpException.message();
        try {
            if (httpException.response() != null && httpException.response().errorBody() != null) {
                // errJson is set before parsing, so a body that is not a JSON object is still
                // passed on raw.
                errJson = httpException.response().errorBody().string();
                JSONObject json = JSON.parseObject(errJson);
                // A 400 whose body is {"msg":"x"} gives code 400, message "x" and the whole body
                // as errJson; without "msg" the HTTP reason phrase stays.
                if (json != null && json.getString("msg") != null) {
                    msg = json.getString("msg");
                }
            }
        } catch (Exception ignored) {
            // A body that cannot be read or is not a JSON object keeps the HTTP message.
        }
        return new ResponseThrowable(httpException.code(), msg, errJson);
    }

    private ApiErrorMapper() {
    }
}
