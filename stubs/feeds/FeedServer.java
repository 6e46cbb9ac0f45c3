// A small replacement for the feeds' servers (data.example, apps.example, cpabuild.com and
// mobverify.com), which can't be reached here. It serves the files of a folder over HTTP on
// 127.0.0.1, by host and path: /HOST/PATH is the file HOST/PATH in the folder, and a path that
// ends in / serves its index.json. An "https" URL handler sends https://HOST/PATH to it, for this
// JVM only, so the app's code keeps its URLs. The folders beside this file hold example data.
package feeds;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

public final class FeedServer {

    /** Robolectric loads this class anew in each sandbox, so the port is kept JVM-wide. */
    private static final String PORT = "feeds.port";

    private FeedServer() {
    }

    /** Starts the server on the folder and points https at it, once per JVM. */
    public static synchronized void start(File folder) throws IOException {
        if (System.getProperty(PORT) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isDirectory()) {
                file = new File(file, "index.json");
            }
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type",
                    file.getName().endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", Integer.getInteger(PORT), "/" + url.getHost() + url.getFile())
                        .openConnection();
            }
        });
    }
}
