/*
 * Supplies one Retrofit Converter.Factory that reads and writes every body type with fastjson. The
 * converters are lambdas built each time Retrofit asks for one.
 */
package app.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit's body converter for the app: request bodies and response bodies are JSON, written
 * and read with fastjson (JSONObject, JSONArray, entities and lists of them).
 */
public final class RetrofitProvider {
    public static final RetrofitProvider INSTANCE = new RetrofitProvider();
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=UTF-8");

    private final Converter.Factory factory = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // A converter is returned for every type, so Retrofit never falls through to a factory
            // registered after this one.
            return body -> {
                // try-with-resources closes the body after reading, freeing the connection even
                // when parsing throws.
                try (ResponseBody b = body) {
                    // type is the full generic type, so a List of RedpacketCover is parsed with
                    // its element type kept.
                    return JSON.parseObject(b.string(), type);
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations, Retrofit retrofit) {
            // WriteMapNullValue keeps null entries as "key":null instead of dropping them, so a
            // JSONObject with remark set to null sends "remark":null.
            return value -> RequestBody.create(JSON.toJSONString(value, SerializerFeature.WriteMapNullValue), JSON_TYPE);
        }
    };

    public Converter.Factory getFactory() {
        return factory;
    }

    private RetrofitProvider() {
    }
}
