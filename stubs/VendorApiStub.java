// Stand-in for the vendor API server (https://vendor-api.example/json/...), which can't be had here.
// It serves the five endpoints that AceeptOrderScreen calls on 127.0.0.1:443, over HTTPS with the key
// in the JVM's trust store (android-build.sh makes both), from a JSON data file of orders and
// customers that it keeps in memory: accepting or cancelling an order changes what later calls see.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class VendorApiStub {
    private final HttpsServer server;
    private final JSONArray orders, customers;

    public VendorApiStub(String dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), UTF_8));
        orders = data.getJSONArray("orders");
        customers = data.getJSONArray("customers");

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/json/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        String reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), form);
        } catch (JSONException e) {
            reply = null;
        }
        byte[] body = reply == null ? new byte[0] : reply.getBytes(UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized String answer(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "/json/fetch_order.php":
                return new JSONObject().put("data", orders).toString();
            case "/json/fetch_customers.php":
                return new JSONObject().put("data", customers).toString();
            case "/json/check_order_status.php": {
                String why = whyClosed(order(form.get("orderid")));
                return why == null ? reply("0", "open") : reply("1", why);
            }
            case "/json/order_accepted_by_vendor.php":
                return take(order(form.get("orderid")), "accepted", form.get("providerid"));
            case "/json/cancel_order_by_vendor.php":
                return take(order(form.get("orderId")), "cancelled", form.get("provider_Id"));
            default:
                return null;
        }
    }

    // Marks an open order with the new status and the provider who set it; text "1", else the reason
    // in text and in type (the cancel screen shows text, the accept screen type).
    private String take(JSONObject order, String status, String providerId) throws JSONException {
        String why = whyClosed(order);
        if (why != null) {
            return reply(why, why);
        }
        order.put("status", status).put("provider_Id", providerId);
        return reply("1", status);
    }

    // Why an order can no longer be accepted or cancelled; null while it is open.
    private static String whyClosed(JSONObject order) {
        if (order == null) {
            return "Order not found";
        }
        String status = order.optString("status", "open");
        return status.equals("open") ? null : "Order already " + status;
    }

    private JSONObject order(String id) throws JSONException {
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("Id").equals(id)) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    private static String reply(String text, String type) throws JSONException {
        return new JSONObject().put("text", text).put("type", type).toString();
    }
}
