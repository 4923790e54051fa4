package stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the code talks to and that can't be had here (the app's server, the
 * navigation SDK's voice server): one small HTTP server on the loopback address, started by the
 * start command and by tests. Each server's endpoints are a handler of this folder, mounted below.
 */
public final class StubServer {

    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once on 127.0.0.1 (a free port) and gives its base URL, ending in "/". */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("stub server", e);
            }
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", new AppEndpoints());
            server.start();
            server.createContext("/voice/", new VoiceEndpoints());
        }
        return url();
    }

    /** Mounts a handler under a path prefix, such as "/voice/". */
    public static synchronized void mount(String prefix, HttpHandler handler) {
        start();
        server.createContext(prefix, handler);
    }

    public static synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
