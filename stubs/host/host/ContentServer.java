// Host stand-in for the app's remote content server: serves stubs/host/content over http on loopback, at
// the address of the string resource content_base_url, honouring "Range: bytes=N-".
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.womenpolice.photosuit.R;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public final class ContentServer {
    // Kept in the system properties, so that every Robolectric sandbox (each loads its own copy of
    // this class) shares the one server.
    private static final String KEY = "host.ContentServer";

    public static synchronized void start() throws IOException {
        if (System.getProperties().get(KEY) != null) {
            return;
        }
        URI base = URI.create(RuntimeEnvironment.getApplication().getString(R.string.content_base_url));
        final String prefix = base.getPath();
        final File root = new File(System.getProperty("user.dir"), "stubs/host/content");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext(prefix, exchange -> serve(exchange, new File(root,
                exchange.getRequestURI().getPath().substring(prefix.length()))));
        server.start();
        System.getProperties().put(KEY, server);
    }

    public static synchronized void stop() {
        HttpServer server = (HttpServer) System.getProperties().remove(KEY);
        if (server != null) {
            server.stop(0);
        }
    }

    private static void serve(HttpExchange exchange, File file) throws IOException {
        int status = file.isFile() ? 200 : 404;
        byte[] data = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (status == 200 && range != null && range.matches("bytes=\\d+-")) {
            from = Integer.parseInt(range.substring(6, range.length() - 1));
            status = 206;
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        exchange.sendResponseHeaders(status, data.length - from);
        OutputStream out = exchange.getResponseBody();
        out.write(data, from, data.length - from);
        out.close();
    }
}
