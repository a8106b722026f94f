// Stand-in for the app's remote server: the PHP scripts behind every made-up *.example host the app calls
// (api.php, admin_panel/api.php, *_list.php, add_*.php, ...), which cannot be had. Runs in-process on
// 127.0.0.1 port 80 (HTTP) and 443 (HTTPS); stubs/hosts points the app's host names here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes on the URL path, and on path + request_for where a script serves several operations (api.php,
 * admin_panel/api.php, edit_Flock_all.php, delet_Flock_all.php); never on the host. An operation registered
 * for a path alone also takes that path's requests whose request_for has no operation of its own. Other GET
 * paths serve the stored files ("/" + path, or "/admin_panel/" + path).
 *
 * The HTTPS key store is the PKCS12 file named by javax.net.ssl.trustStore (the same file is the app's trust
 * store), made by stubs/keystore.sh.
 */
public final class StubServer {
    private static final Map<String, Op> OPS = new HashMap<>();
    private static boolean started;

    private StubServer() {}

    /** Registers the operation of a path, e.g. on("notification_list.php", op). */
    public static void on(String path, Op op) {
        OPS.put(path, op);
    }

    /** Registers the operation of a path and request_for, e.g. on("api.php", "checklogin", op). */
    public static void on(String path, String requestFor, Op op) {
        OPS.put(path + "?" + requestFor, op);
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) return;
        Account.register();
        Dashboards.register();
        Reminders.register();
        Incubation.register();
        GoogleCalendar.register();
        Horses.register();
        Pigs.register();
        Poultry.register();
        Invoices.register();
        Goats.register();
        Livestock.register();
        Notes.register();
        Community.register();
        Rabbits.register();

        SSLContext ssl = sslContext();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Started from a daemon thread, so that their dispatcher threads are daemons too and never keep the JVM up.
        Thread starter = new Thread(() -> {
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", StubServer::handle);
                s.setExecutor(pool);
                s.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        started = true;
    }

    /**
     * Robolectric puts Conscrypt first among the security providers before each test; an SSLContext first
     * built after that breaks the JDK's HTTPS server. So it is built, with one engine, while Conscrypt is out.
     */
    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore", "target/stub-keystore.p12");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "stubpass").toCharArray();
        Provider[] providers = Security.getProviders();
        int conscrypt = 0;
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getName().equals("Conscrypt")) conscrypt = i + 1;
        }
        if (conscrypt > 0) Security.removeProvider("Conscrypt");
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine();
            return ctx;
        } finally {
            if (conscrypt > 0) Security.insertProviderAt(providers[conscrypt - 1], conscrypt);
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            Req r = Req.parse(ex);
            Op op = OPS.get(r.path + "?" + r.requestFor());
            if (op == null) op = OPS.get(r.path);
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] body;
            if (op != null) {
                Object answer;
                synchronized (Store.class) {
                    answer = op.answer(r);
                }
                body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
            } else {
                body = Store.file(r.path);
                if (body == null && r.path.startsWith("admin_panel/")) body = Store.file(r.path.substring(12));
                if (body != null) {
                    type = java.net.URLConnection.guessContentTypeFromName(r.path);
                    if (type == null) type = "application/octet-stream";
                } else {
                    status = 404;
                    type = "text/plain";
                    body = ("No operation for " + r.path + " " + r.requestFor()).getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                byte[] body = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, body.length);
                ex.getResponseBody().write(body);
            } catch (Exception ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }
}
