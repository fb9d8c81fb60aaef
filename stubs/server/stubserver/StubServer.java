/*
 * Stand-in for the app's own server, which can't be had here: a small JDK HTTP server on
 * 127.0.0.1 with an in-memory store, seeded from the JSON files in stubs/server/seed/. Each part
 * of the app has its handler class, which registers the paths that part calls. Tests and the start
 * command run it in the same JVM; the URL resources of the app point at it.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final int PORT = 18089;

    private static StubServer running;

    public final Store store;
    private final HttpServer server;

    private StubServer(Store store) throws IOException {
        this.store = store;
        Router router = new Router(store);
        new StartHandler().register(router, store);
        // parts: each part's handler registers its paths here
        new NetworkHandler().register(router, store);
        new RecordsHandler().register(router, store);
        new HomeHandler().register(router, store);
        new AccountsHandler().register(router, store);
        new CareHandler().register(router, store);
        new TrackersHandler().register(router, store);
        new CoreHandler().register(router, store);
        new WidgetsHandler().register(router, store);
        new SettingsHandler().register(router, store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", router);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /**
     * Starts the server once per JVM, or gives back the running one with its store reset to the
     * seed data, so that each test begins from the same state.
     */
    public static synchronized StubServer start() {
        try {
            if (running == null) {
                running = new StubServer(Store.fromSeed());
            } else {
                running.store.reset();
            }
            return running;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start on port " + PORT, e);
        }
    }
}
