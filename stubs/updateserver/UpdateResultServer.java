package updateserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Replacement for the update server's result endpoint, which can't be had here: takes the POSTed
 * update result report on 127.0.0.1, prints it, keeps it in {@link #reports} and answers
 * {"code":0,"msg":"received"}, or code 1 with HTTP 400 when the body is no JSON object.
 * Runs by itself: main(port).
 */
public class UpdateResultServer {
    public final BlockingQueue<JsonObject> reports = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public UpdateResultServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/update/result", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject report = null;
        try {
            report = new Gson().fromJson(body, JsonObject.class);
        } catch (RuntimeException e) {
            // answered below as not a JSON object
        }
        byte[] answer = (report == null ? "{\"code\":1,\"msg\":\"not a JSON object\"}"
                : "{\"code\":0,\"msg\":\"received\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(report == null ? 400 : 200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
        if (report != null) {
            System.out.println("update server received: " + report);
            reports.add(report);
        }
    }

    public static void main(String[] args) throws IOException {
        UpdateResultServer server = new UpdateResultServer(Integer.parseInt(args[0]));
        System.out.println("update server listening on http://127.0.0.1:" + server.getPort() + "/");
    }
}
