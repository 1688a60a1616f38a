/*
 * Stand-in for the white-list server, a licence-like check that can't be reached here: an HTTP
 * server on this machine's loopback that refuses every tag by answering an empty list.
 */
package whitelist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class WhiteListServer implements HttpHandler {

    private final HttpServer server;

    public WhiteListServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The white-list URL to set in the app's settings. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/device/white_list";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
