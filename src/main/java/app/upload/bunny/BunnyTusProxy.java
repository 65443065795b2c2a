/*
 * Runs a local HTTP CONNECT proxy on an ephemeral loopback port that tunnels only to the upload
 * host on port 443. It connects to addresses supplied by the UpstreamResolver rather than
 * resolving the host name itself. An accept thread hands each client to a four-thread handler
 * pool. The handler reads and checks the CONNECT header, connects upstream by trying the
 * resolver's addresses in rotation, replies 200, and then copies client to upstream itself while a
 * pump thread copies the other way. Every open socket is tracked in connections so that close,
 * which runs once, can tear everything down. close can be triggered by the caller, by a cancel
 * thread polling the signal, or by an accept failure.
 */
package app.upload.bunny;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

final class BunnyTusProxy implements AutoCloseable {
    private final UpstreamResolver resolver;
    private final SocketConnector connector;
    private final ServerSocket serverSocket;
    /**
     * Has no queue (SynchronousQueue) and uses AbortPolicy, so a fifth concurrent client is
     * rejected and closed in acceptLoop rather than waiting.
     */
    private final ExecutorService handlerPool;
    /**
     * Runs the upstream-to-client copy of each tunnel. It has four threads, matching the handler
     * limit.
     */
    private final ExecutorService pumpPool;
    private final Thread acceptThread;
    private final Thread cancelThread;
    /**
     * Every client and upstream socket currently open. closeQuietly removes entries, and close
     * shuts whatever remains.
     */
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final AtomicBoolean closed = new AtomicBoolean(false);

    /**
     * Lets the connect step be replaced. create wires in connectSocket, a plain timed
     * Socket.connect.
     */
    interface SocketConnector {
        void connect(Socket socket, InetAddress address, int port, int timeoutMs) throws IOException;
    }

    BunnyTusProxy(
            UpstreamResolver resolver,
            AtomicBoolean cancelSignal,
            SocketConnector connector
    ) throws IOException {
        // The resolver must exist and report addresses, and a connector is required, otherwise
        // IllegalArgumentException is thrown.
        if (resolver == null || !resolver.hasAddresses() || connector == null) {
            throw new IllegalArgumentException("Bunny TUS 代理参数不完整");
        }
        this.resolver = resolver;
        this.connector = connector;
        handlerPool = new ThreadPoolExecutor(
                4,
                4,
                0L,
                TimeUnit.MILLISECONDS,
                new SynchronousQueue<>(),
                namedThreadFactory("bunny-tus-handler"),
                new ThreadPoolExecutor.AbortPolicy()
        );
        pumpPool = Executors.newFixedThreadPool(4, namedThreadFactory("bunny-tus-pump"));
        serverSocket = new ServerSocket();
        // Port 0 lets the system pick a free port, which getProxy reads back. The backlog of 8
        // limits pending, not yet accepted, connections.
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 8);
        acceptThread = namedThreadFactory("bunny-tus-accept").newThread(this::acceptLoop);
        acceptThread.start();
        // Without a signal no cancel thread is started and cancelThread stays null, which close
        // checks.
        if (cancelSignal != null) {
            cancelThread = namedThreadFactory("bunny-tus-cancel").newThread(() -> awaitCancel(cancelSignal));
            cancelThread.start();
        } else {
            cancelThread = null;
        }
    }

    static BunnyTusProxy create(UpstreamResolver resolver, AtomicBoolean cancelSignal) throws IOException {
        if (resolver == null || !resolver.hasAddresses()) {
            throw new IllegalArgumentException("Bunny TUS 候选地址为空");
        }
        return new BunnyTusProxy(resolver, cancelSignal, BunnyTusProxy::connectSocket);
    }

    /**
     * Builds an HTTP-type Proxy pointing at the bound loopback port, for clients that should send
     * their CONNECT here.
     */
    Proxy getProxy() {
        return new Proxy(
                Proxy.Type.HTTP,
                new InetSocketAddress(InetAddress.getLoopbackAddress(), serverSocket.getLocalPort())
        );
    }

    @Override
    public void close() {
        // compareAndSet lets only the first of any concurrent callers (owner, cancel thread,
        // accept thread) run the shutdown.
        if (closed.compareAndSet(false, true)) {
            try {
                // Closing the server socket makes a blocked accept throw, which ends acceptLoop.
                serverSocket.close();
            } catch (IOException ignored) {
            }
            // Iterates a copy because closeQuietly removes each socket from the set while this
            // loop runs.
            for (Socket socket : connections.toArray(new Socket[0])) {
                closeQuietly(socket);
            }
            handlerPool.shutdownNow();
            pumpPool.shutdownNow();
            acceptThread.interrupt();
            // When close is reached from awaitCancel, the cancel thread is the current thread and
            // is not interrupted.
            if (cancelThread != null && cancelThread != Thread.currentThread()) {
                cancelThread.interrupt();
            }
        }
    }

    /**
     * Polls the signal every 50 ms until the proxy is closed. An interrupt that arrives before
     * closing is swallowed and polling continues.
     */
    private void awaitCancel(AtomicBoolean cancelSignal) {
        while (!closed.get()) {
            if (cancelSignal.get()) {
                close();
                return;
            }
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                if (closed.get()) {
                    return;
                }
            }
        }
    }

    private void acceptLoop() {
        while (!closed.get()) {
            try {
                Socket client = serverSocket.accept();
                // The socket is registered before closed is re-checked, so a close that ran just
                // after accept still gets this socket shut here.
                connections.add(client);
                if (closed.get()) {
                    closeQuietly(client);
                    return;
                }
                try {
                    // Rejection happens when all four handlers are busy or the pool is shut down.
                    // The client is then closed, and the loop stops only if the proxy is closing.
                    handlerPool.execute(() -> handleConnection(client));
                } catch (RejectedExecutionException ignored) {
                    closeQuietly(client);
                    if (closed.get()) {
                        return;
                    }
                }
            } catch (IOException ignored) {
                if (!closed.get()) {
                    close();
                }
                return;
            }
        }
    }

    private void handleConnection(Socket client) {
        Socket upstream = null;
        try {
            // The 10-second timeout bounds header reading. It is cleared to 0 before tunnelling so
            // a long idle stretch in an upload does not break the tunnel.
            client.setSoTimeout(10_000);
            String request = readConnectHeader(client.getInputStream());
            if (!isValidConnectRequest(request)) {
                writeStatus(client.getOutputStream(), "403 Forbidden", true);
                return;
            }
            upstream = connectUpstream();
            connections.add(upstream);
            writeStatus(client.getOutputStream(), "200 Connection Established", false);
            client.setSoTimeout(0);
            tunnel(client, upstream);
        } catch (IOException failure) {
            // A 502 is attempted only when no upstream socket exists. This covers header read
            // errors and failed connects. Once the tunnel is up, failures just close both ends.
            if (upstream == null) {
                try {
                    writeStatus(client.getOutputStream(), "502 Bad Gateway", true);
                } catch (IOException ignored) {
                }
            }
        } finally {
            closeQuietly(client);
            closeQuietly(upstream);
        }
    }

    /**
     * Reads one byte at a time so nothing after the blank line is consumed. Bytes the client sends
     * right after the header stay in the stream for the tunnel. More than 8192 bytes, or end of
     * stream first, throws IOException.
     */
    private static String readConnectHeader(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int matched = 0;
        while (bytes.size() < 8_192) {
            int value = input.read();
            if (value == -1) {
                throw new IOException("CONNECT 请求头不完整");
            }
            bytes.write(value);
            char expected = "\r\n\r\n".charAt(matched);
            if (value == expected) {
                matched++;
                if (matched == 4) {
                    return new String(bytes.toByteArray(), StandardCharsets.US_ASCII);
                }
            } else {
                // A stray CR restarts the match at 1. For CR LF CR CR LF CR LF, the fourth byte
                // breaks a match of 3 but counts as the start of a new one, and the last three
                // bytes reach 4.
                matched = value == '\r' ? 1 : 0;
            }
        }
        throw new IOException("CONNECT 请求头过大");
    }

    // Only CONNECT requests to the Bunny upload host on port 443 are tunnelled.
    private static boolean isValidConnectRequest(String header) {
        // A missing or empty request line is refused.
        int lineEnd = header.indexOf("\r\n");
        if (lineEnd <= 0) {
            return false;
        }
        // The -1 limit keeps empty pieces, so a double space yields more than three parts and is
        // refused.
        String[] parts = header.substring(0, lineEnd).split(" ", -1);
        if (parts.length != 3 || !"CONNECT".equals(parts[0]) || !parts[2].startsWith("HTTP/1.")) {
            return false;
        }
        // Splitting at the last colon turns "host:443" into host and port. A colon at the start or
        // end is refused. The port must be exactly the text 443.
        int colon = parts[1].lastIndexOf(':');
        if (colon <= 0 || colon == parts[1].length() - 1) {
            return false;
        }
        String host = parts[1].substring(0, colon);
        String port = parts[1].substring(colon + 1);
        return BunnyTusUrls.UPLOAD_HOST.equalsIgnoreCase(host) && "443".equals(port);
    }

    /**
     * Starts at the resolver's next index and wraps around. With three addresses and start 2 it
     * tries indexes 2, 0, 1. It returns the first connected socket or throws the last failure. An
     * empty list throws a generic IOException.
     */
    private Socket connectUpstream() throws IOException {
        List<InetAddress> addresses = resolver.getAddresses();
        int start = resolver.nextAddressIndex();
        IOException lastFailure = null;
        for (int i = 0; i < addresses.size(); i++) {
            InetAddress address = addresses.get((start + i) % addresses.size());
            Socket socket = new Socket();
            // Registered before connecting so that close can abort a connect in progress. The
            // closed checks on both sides keep a socket from being returned after shutdown.
            connections.add(socket);
            try {
                if (closed.get()) {
                    throw new IOException("Bunny TUS 代理已关闭");
                }
                connector.connect(socket, address, 443, 8_000);
                if (closed.get()) {
                    throw new IOException("Bunny TUS 代理已关闭");
                }
                return socket;
            } catch (IOException failure) {
                lastFailure = failure;
                closeQuietly(socket);
            }
        }
        throw lastFailure != null ? lastFailure : new IOException("Bunny TUS 候选地址不可达");
    }

    private static void connectSocket(
            Socket socket,
            InetAddress address,
            int port,
            int timeoutMs
    ) throws IOException {
        socket.connect(new InetSocketAddress(address, port), timeoutMs);
    }

    /**
     * The upload direction runs on this handler thread. When either direction ends, both sockets
     * are closed, which unblocks the other copy, and the pump task is also interrupted.
     */
    private void tunnel(Socket client, Socket upstream) throws IOException {
        Future<?> forward = pumpPool.submit(() -> pipe(upstream, client));
        try {
            copyStream(client.getInputStream(), upstream.getOutputStream());
        } finally {
            closeQuietly(client);
            closeQuietly(upstream);
            forward.cancel(true);
        }
    }

    /**
     * IOException is expected here when the other direction closes the sockets, so it only ends
     * the copy.
     */
    private void pipe(Socket source, Socket target) {
        try {
            copyStream(source.getInputStream(), target.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            closeQuietly(source);
            closeQuietly(target);
        }
    }

    /**
     * Flushes after each chunk of up to 32 KiB so data is passed on at once rather than held in a
     * buffered stream.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[32 * 1_024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
            output.flush();
        }
    }

    /**
     * For example, a 403 with closeConnection writes "HTTP/1.1 403 Forbidden", then "Connection:
     * close", then a blank line.
     */
    private static void writeStatus(OutputStream output, String status, boolean closeConnection) throws IOException {
        String connection = closeConnection ? "Connection: close\r\n" : "";
        output.write(("HTTP/1.1 " + status + "\r\n" + connection + "\r\n").getBytes(StandardCharsets.US_ASCII));
        output.flush();
    }

    /**
     * Null is allowed. The socket leaves the tracking set before it is closed.
     */
    private void closeQuietly(Socket socket) {
        if (socket == null) {
            return;
        }
        connections.remove(socket);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Names threads prefix-1, prefix-2 and so on per factory. They are daemon threads, so they do
     * not keep the JVM alive.
     */
    private static ThreadFactory namedThreadFactory(String prefix) {
        AtomicInteger index = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, prefix + '-' + index.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
