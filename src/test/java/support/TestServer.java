/*
 * Tests build a server in setUp with chained route calls, read its request log in assertions and
 * close it in tearDown. feed and entry build response bodies in the service's JSON form, and png
 * makes an image body for thumbnail and picture requests. The handler runs on the server's own
 * thread while tests add routes and read requests on theirs, so both collections are synchronized.
 * until is the shared wait that lets the main looper and those background requests make progress.
 */
package support;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The tests' own HTTPS server on port 443 of the address where the run's hosts file sends the
 * app's host names. It answers each request with the body of the first route whose key the request's host,
 * path and query contain, and records every request.
 */
public class TestServer implements AutoCloseable {
    /**
     * A LinkedHashMap keeps the insertion order that first-match depends on; iterating it still
     * needs the lock taken in the handler.
     */
    public final Map<String, byte[]> routes = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    /**
     * Each entry is the Host header followed by the path and query, such as
     * "picasaweb.google.com/x?y".
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    final HttpsServer server;

    public TestServer() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The PKCS12 keystore supplies the certificate the server presents over TLS.
        try (InputStream in = new FileInputStream("target/stub/keystore.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // Binds port 443 on whatever address the name resolves to in this run; a backlog of 0
        // takes the system default.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("picasaweb.google.com"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // With no executor set, requests are handled on the thread that start creates.
        server.createContext("/", exchange -> {
            // Host plus URI with its query, so a route key can match any of the three.
            String request = exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI();
            requests.add(request);
            byte[] body = null;
            synchronized (routes) {
                for (Map.Entry<String, byte[]> route : routes.entrySet()) {
                    if (request.contains(route.getKey())) {
                        body = route.getValue();
                        break;
                    }
                }
            }
            // Drains the request body before the response is sent.
            exchange.getRequestBody().readAllBytes();
            // A missing route and a route with a null body both answer 404, and length -1 sends no
            // body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
    }

    /**
     * Returns this for chaining; adding a key again replaces its body but keeps its first
     * position.
     */
    public TestServer route(String key, String body) {
        routes.put(key, body.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public TestServer route(String key, byte[] body) {
        routes.put(key, body);
        return this;
    }

    /** A feed of entries in the service's JSON form, from rows of title, summary and thumbnail url. */
    public static String feed(String... entries) {
        // With no entries the feed's entry array is empty, e.g. {"feed":{"entry":[]}}.
        return "{\"feed\":{\"entry\":[" + String.join(",", entries) + "]}}";
    }

    /**
     * Arguments are put in unescaped, so they must not hold quotes or backslashes. The thumbnail
     * is the third media$thumbnail, behind two fillers, and a null license leaves the
     * gphoto$license key out entirely.
     */
    public static String entry(String title, String summary, String thumbnail, String license) {
        return "{\"title\":{\"$t\":\"" + title + "\"},\"summary\":{\"$t\":\"" + summary + "\"},"
                + "\"media$group\":{\"media$thumbnail\":[{\"url\":\"a\"},{\"url\":\"b\"},{\"url\":\"" + thumbnail + "\"}]},"
                + "\"gphoto$height\":{\"$t\":\"1080\"},\"gphoto$width\":{\"$t\":\"1920\"},\"gphoto$size\":{\"$t\":\"150000\"},"
                + "\"link\":[{\"href\":\"https://picasaweb.google.com/entry/" + title + "?alt=json\"}]"
                + (license == null ? "" : ",\"gphoto$license\":{\"name\":\"" + license + "\"}") + "}";
    }

    /** A small PNG image. */
    public static byte[] png() throws IOException {
        // An 8 by 6 RGB image, which is all black since nothing is drawn on it.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Lets the main looper and the background loads run until done holds, for at most 15 seconds. */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 150 rounds of 100 ms make the 15 seconds; on timeout it returns without failing, so the
        // caller's assertions report the failure.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One last idle runs whatever the final load posted after the condition became true.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Override
    public void close() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }
}
