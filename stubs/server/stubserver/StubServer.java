/*
 * Stand-in for the app's servers (API, update, push, log service): one small program on the JDK's
 * HttpServer, listening on ports 80 and 443 of a loopback address. The app's fixed host names reach it
 * through the hosts file and trust store made by net-setup.sh. Every answer is computed from the
 * data in stubs/server/data and the request; what a request changes is kept while it runs.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Answers one request. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    /** Path prefix of the app's API (ApiEnvironment's base URLs). */
    public static final String API = "/ltlv5-boss/";

    /** Each request as "METHOD host path", in arrival order. */
    public static final List<String> HITS = new CopyOnWriteArrayList<>();

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;
    /** What the copies of this class in the Robolectric sandboxes share, kept in System properties. */
    private static final String BOUND = "stubserver.bound";
    private static final String DISPATCH = "stubserver.dispatch";

    private StubServer() {
    }

    /** Registers the handler of a path (the API's paths without the API prefix: use {@link #api}). */
    public static void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers a handler under the API prefix, e.g. api("user/loginForTransportBoss", ...). */
    public static void api(String relativePath, Handler handler) {
        on(API + relativePath, handler);
    }

    public static synchronized void start() throws Exception {
        // Each Robolectric sandbox (SDK, graphics mode) loads its own copy of these classes, with its
        // own routes and data: the ports are bound once in the JVM, and requests go to the copy whose
        // tests started last.
        System.getProperties().put(DISPATCH, (HttpHandler) StubServer::dispatch);
        if (routes.isEmpty()) {
            registerAll();
        }
        if (System.getProperties().containsKey(BOUND)) {
            return;
        }
        String dir = System.getProperty("net.dir", "target/net");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "/server.p12")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // SunJSSE sets up its tables on the first engine: done now, before Robolectric puts
        // Conscrypt first among the providers.
        tls.createSSLEngine();

        String ip = address();
        HttpHandler current = exchange -> ((HttpHandler) System.getProperties().get(DISPATCH)).handle(exchange);
        http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        http.createContext("/", current);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", current);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        System.getProperties().put(BOUND, "true");
    }

    /** The loopback address the hosts file (-Djdk.net.hosts.file) gives the app's API host. */
    public static String address() throws Exception {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            for (String line : Files.readAllLines(Paths.get(hosts))) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 2 && parts[1].equals("ltlv5.logistics.example")) {
                    return parts[0];
                }
            }
        }
        return "127.0.0.1";
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
            System.getProperties().remove(BOUND);
        }
    }

    /** Back to the data as the files hold it, and forgets the hits. */
    public static void reset() {
        Data.reset();
        HITS.clear();
    }

    private static void registerAll() {
        Logs.register();
        Push.register();
        SignIn.register();
        Password.register();
        Home.register();
        Operation.register();
        Waybills.register();
        Customers.register();
        Couriers.register();
        Finance.register();
        Balance.register();
        StoreLocation.register();
        Completion.register();
        Profit.register();
        Quotations.register();
        Notices.register();
        Mine.register();
        Reports.register();
        CostEstimate.register();
        Updates.register();
    }

    private static void dispatch(HttpExchange exchange) {
        Call call = null;
        try {
            call = new Call(exchange);
            HITS.add(call.method + " " + call.host + " " + call.path);
            Handler handler = routes.get(call.path);
            if (handler == null) {
                call.status(404, "no such path: " + call.path);
            } else {
                handler.handle(call);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (call != null && !call.answered()) {
                call.status(500, String.valueOf(e));
            }
        } finally {
            exchange.close();
        }
    }

    /** Runs the stand-in on its own, until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on " + address() + ":80 and :443");
        Thread.currentThread().join();
    }
}
