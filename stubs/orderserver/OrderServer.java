/*
 * Stand-in for the order server, which can't be had: orders in memory, JSON written by hand.
 * order/create answers rc 0 with the order and payInfo, what the channel's request needs;
 * order/latest answers the latest order of the token.
 */
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class OrderServer implements HttpHandler {
    private final Map<String, String> latest = new HashMap<>();
    private int lastOrderId;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new OrderServer());
        server.start();
        System.out.println("order server on http://127.0.0.1:" + port + "/");
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], UTF_8), URLDecoder.decode(field[1], UTF_8));
            }
        }
        String token = form.getOrDefault("token", "");
        String answer;
        if (exchange.getRequestURI().getPath().endsWith("/create")) {
            answer = create(token, form);
        } else {
            answer = latest.getOrDefault(token, "{\"rc\":3,\"msg\":\"no order\"}");
        }
        byte[] body = answer.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String create(String token, Map<String, String> form) {
        double amount;
        try {
            amount = Double.parseDouble(form.get("amount"));
        } catch (RuntimeException e) {
            amount = Double.NaN;
        }
        if (!(amount > 0)) {
            return "{\"rc\":1,\"msg\":\"the amount must be positive\"}";
        }
        String platform = form.get("platform");
        String orderId = String.valueOf(lastOrderId + 1);
        String payInfo;
        if ("alipay".equals(platform)) {
            payInfo = "out_trade_no=" + orderId + "&total_amount=" + amount + "&subject=" + form.get("productName");
        } else if ("wechat".equals(platform) || "qq".equals(platform)) {
            payInfo = platform + "_prepay_" + orderId;
        } else {
            return "{\"rc\":2,\"msg\":\"unknown platform\"}";
        }
        lastOrderId++;
        String order = "{\"rc\":0,\"orderId\":" + quote(orderId) + ",\"amount\":" + amount
                + ",\"productId\":" + quote(form.get("productId")) + ",\"productName\":" + quote(form.get("productName"))
                + ",\"platform\":" + quote(platform) + ",\"payInfo\":" + quote(payInfo) + "}";
        latest.put(token, order);
        return order;
    }

    private static String quote(String value) {
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
