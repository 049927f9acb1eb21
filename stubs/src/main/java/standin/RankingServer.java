// The stand-in ranking server: takes each posted result, keeps it, prints it as received and
// answers 200; any other method gets 405. It listens on this machine only, on the port given.
package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class RankingServer {
    public final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public RankingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int status = 405;
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                results.add(body);
                System.out.println("[ranking] received: " + body);
                status = 200;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        RankingServer ranking = new RankingServer(Integer.parseInt(args[0]));
        System.out.println("[ranking] listening on http://127.0.0.1:" + ranking.port() + "/");
    }
}
