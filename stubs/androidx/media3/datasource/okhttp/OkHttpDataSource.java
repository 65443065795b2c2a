// Stand-in for media3's androidx.media3.datasource.okhttp.OkHttpDataSource (not served by a
// registry): an HTTP DataSource over OkHttp that sends the factory's request properties.
package androidx.media3.datasource.okhttp;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDataSource implements DataSource {
    private final Call.Factory callFactory;
    private final Map<String, String> requestProperties;
    private Response response;
    private InputStream body;

    OkHttpDataSource(Call.Factory callFactory, Map<String, String> requestProperties) {
        this.callFactory = callFactory;
        this.requestProperties = requestProperties;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Request request = new Request.Builder().url(dataSpec.uri.toString())
                .headers(Headers.of(requestProperties)).build();
        response = callFactory.newCall(request).execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            close();
            // media3 throws HttpDataSource.InvalidResponseCodeException here, an IOException
            // subclass that carries the response code; this stub throws a plain IOException.
            throw new IOException("Response code: " + code);
        }
        body = response.body().byteStream();
        return response.body().contentLength();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return body.read(buffer, offset, length);
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
            response = null;
        }
    }

    public static final class Factory implements DataSource.Factory {
        private final Call.Factory callFactory;
        private Map<String, String> defaultRequestProperties = Collections.emptyMap();

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        public Factory setDefaultRequestProperties(Map<String, String> properties) {
            defaultRequestProperties = properties;
            return this;
        }

        /** This stand-in reports no transfers. */
        public Factory setTransferListener(TransferListener listener) {
            return this;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            return new OkHttpDataSource(callFactory, defaultRequestProperties);
        }
    }
}
