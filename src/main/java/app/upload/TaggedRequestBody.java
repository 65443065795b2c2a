/*
 * Wraps an OkHttp request body: content type and length come from the wrapped body, and writeTo
 * counts the bytes as they pass so it can report progress by client sequence.
 */
package app.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A file body tagged with what it is sent for: a message's client sequence (a Long), whose
 * progress it reports to ProgressTracker as it is written, or any other tag, sent as it is.
 */
public class TaggedRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final Object tag;

    public TaggedRequestBody(RequestBody delegate, Object tag) {
        this.delegate = delegate;
        this.tag = tag;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A tag that isn't a Long, or a length that is unknown (-1) or 0, is written straight
        // through with no progress, which also keeps the division below from dividing by zero.
        if (!(tag instanceof Long) || contentLength() <= 0) {
            delegate.writeTo(sink);
            return;
        }
        long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Percent of bytes so far: with total 2000, a write that brings written to 500
                // reports 25, and the last write reports 100 when the body writes exactly total
                // bytes.
                ProgressTracker.Companion.getInstance().setProgress((Long) tag, (int) (written * 100 / total));
            }
        });
        delegate.writeTo(counting);
        // The buffered sink may still hold bytes; flushing pushes them through the counting sink,
        // so they reach the request and are counted.
        counting.flush();
    }
}
