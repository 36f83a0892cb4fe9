// Stand-in for the game SDK's server, which can't be had here. HTTP on 127.0.0.1: each request is
// a POST of a JSON object, signed with the lower-case hex MD5 of the body after "sign=". Answers
// are {"code":0,"msg":...,"data":{...}}; any other code is a failure with its msg. Orders stay
// unpaid unless a test marks them paid. Run on its own: SdkServer [port] [h5]; with "h5" payinit
// also gives the address of a pay page.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    private final HttpServer http;
    private final boolean h5;
    private final Map<String, String> uids = new ConcurrentHashMap<>();
    private final Map<String, String> userData = new ConcurrentHashMap<>();
    private final Set<String> orders = ConcurrentHashMap.newKeySet();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final AtomicInteger counter = new AtomicInteger(1000);
    private volatile String lastOrderId;

    private SdkServer(int port, boolean h5) throws IOException {
        this.h5 = h5;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/pay", this::payPage);
        http.start();
    }

    public static SdkServer start(int port, boolean h5) throws IOException {
        return new SdkServer(port, h5);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port, args.length > 1 && args[1].equals("h5"));
        System.out.println("SDK server on 127.0.0.1:" + port);
    }

    public void stop() {
        http.stop(0);
    }

    /** What a test does when the player has paid. */
    public void markPaid(String orderId) {
        paid.add(orderId);
    }

    public String lastOrderId() {
        return lastOrderId;
    }

    /** The role data last reported for a uid. */
    public String userData(String uid) {
        return userData.get(uid);
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private void api(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String query = exchange.getRequestURI().getQuery();
        JsonObject data = new JsonObject();
        String error = null;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                error = "POST only";
            } else if (query == null || !query.equals("sign=" + md5(body))) {
                error = "bad sign";
            } else {
                error = handle(exchange.getRequestURI().getPath(), JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), data);
            }
        } catch (RuntimeException e) {
            error = "bad request: " + e.getMessage();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", error == null ? 0 : 1);
        answer.addProperty("msg", error == null ? "ok" : error);
        answer.add("data", data);
        send(exchange, "application/json", answer.toString());
    }

    /** Fills data and gives null, or gives the reason for a refusal. */
    private String handle(String path, JsonObject request, JsonObject data) {
        String userId = text(request, "userId");
        switch (path) {
            case "/api/init":
                return text(request, "packageId").isEmpty() ? "packageId missing" : null;
            case "/api/login": {
                String account = text(request, "sdkUserId");
                if (account.isEmpty()) {
                    return "channel account missing";
                }
                String uid = uids.computeIfAbsent(account, a -> String.valueOf(counter.incrementAndGet()));
                long tstamp = System.currentTimeMillis() / 1000;
                data.addProperty("uid", uid);
                data.addProperty("tstamp", tstamp);
                data.addProperty("sign", md5((uid + tstamp).getBytes(StandardCharsets.UTF_8)));
                return null;
            }
            case "/api/payinit": {
                if (!uids.containsValue(userId)) {
                    return "not logged in";
                }
                if (request.get("amount") == null || request.get("amount").getAsInt() <= 0) {
                    return "amount must be above 0";
                }
                String orderId = "SQ" + counter.incrementAndGet();
                orders.add(orderId);
                lastOrderId = orderId;
                data.addProperty("orderId", orderId);
                if (h5) {
                    data.addProperty("payUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/pay?orderId=" + orderId);
                }
                return null;
            }
            case "/api/player/upgrade":
                if (!uids.containsValue(userId)) {
                    return "not logged in";
                }
                userData.put(userId, text(request, "userData"));
                return null;
            case "/api/order/query": {
                String orderId = text(request, "orderId");
                if (!orders.contains(orderId)) {
                    return "no such order";
                }
                data.addProperty("paid", paid.contains(orderId));
                return null;
            }
            default:
                return "unknown request " + path;
        }
    }

    private void payPage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String orderId = query == null ? "" : query.replace("orderId=", "");
        send(exchange, "text/html; charset=utf-8", "<html><body><h1>支付订单 " + orderId.replaceAll("[^A-Za-z0-9]", "")
                + "</h1></body></html>");
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
