/*
 * Wraps another InputStream, forwarding each call to it and remembering the last IOException
 * thrown by a read or skip, so a caller can inspect the error after another consumer has swallowed
 * it. Instances are recycled through a static queue: obtain takes a pooled instance or builds a
 * new one and attaches the delegate, and release clears the delegate and the error and returns the
 * instance to the queue. Calls must go obtain, use, release; after release the delegate is null
 * and the instance may be handed to another obtain.
 */
package app.support;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * 可重复利用的输入流包装类
 */
public final class PooledInputStream extends InputStream {
    private static final Queue POOL = Util.createQueue(0);

    public static PooledInputStream obtain(InputStream stream) {
        PooledInputStream pooledStream = null;
        // POOL is shared across threads, so both poll and offer lock on it.
        synchronized (POOL) {
            pooledStream = (PooledInputStream) POOL.poll();
        }
        if (pooledStream == null) {
            pooledStream = new PooledInputStream();
        }
        pooledStream.setStream(stream);
        return pooledStream;
    }
    private InputStream stream;
    private IOException exception;

    PooledInputStream() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int available() throws IOException {
        return stream.available();
    }

    /**
     * Null unless a read or skip failed since obtain; failures from available, close, mark and
     * reset are not recorded here.
     */
    public IOException getException() {
        return exception;
    }

    /**
     * Does not close the delegate, so close first if needed, and drop the reference afterwards
     * because a later obtain may reuse this instance.
     */
    public void release() {
        exception = null;
        stream = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() throws IOException {
        stream.close();
    }

    void setStream(InputStream stream) {
        this.stream = stream;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mark(int readlimit) {
        stream.mark(readlimit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int read() throws IOException {
        try {
            return stream.read();
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return stream.read(buffer);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return stream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }
}
