/*
 * Stand-in for the app's own server, which can't be had here: a small JDK HTTP server on
 * 127.0.0.1 with an in-memory store, seeded from the JSON files in stubs/server/seed/. Each part
 * of the app has its handler class, which registers the paths that part calls. Tests and the start
 * command run it in the same JVM; the URL resources of the app point at it. It answers the same
 * paths over HTTPS on TLS_PORT (the organisations' patient portal), with the self-signed certificate
 * for 127.0.0.1 that the JVM trusts (javax.net.ssl.trustStore: stubs/server/stand-in.p12).
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final int PORT = 18089;
    public static final int TLS_PORT = 18443;

    private static StubServer running;

    public final Store store;

    private StubServer(Store store) throws IOException, GeneralSecurityException {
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
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), TLS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0), https}) {
            server.createContext("/", router);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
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
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stand-in server did not start on ports " + PORT + " and " + TLS_PORT, e);
        }
    }
}
