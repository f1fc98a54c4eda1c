/*
 * Stand-in for the SDK's backend, which cannot be reached here: a small HTTP server on 127.0.0.1.
 * The device path stores each device payload with its signature per app id; the inbox path answers
 * with the campaigns added for the app id after the request's last_updated.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend implements HttpHandler {
    private static final String DEVICE_PATH = "/v2/sdk/device/";
    private static final String INBOX_PATH = "/v1/getAndroidInboxMessages";

    private final HttpServer server;
    private final Map<String, List<JSONObject>> devices = new HashMap<>();
    private final Map<String, List<Object[]>> campaigns = new HashMap<>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static Backend start() throws IOException {
        return new Backend();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Each device add received for the app id, as {"payload": body, "signature": header}.
     */
    public synchronized List<JSONObject> devices(String appId) {
        return new ArrayList<>(list(devices, appId));
    }

    /**
     * Adds an entry of messagesInfo, e.g. {"data": {...}}, sent to syncs after this moment.
     */
    public synchronized void addCampaign(String appId, JSONObject message) {
        list(campaigns, appId).add(new Object[]{System.currentTimeMillis(), message});
    }

    private static <T> List<T> list(Map<String, List<T>> map, String appId) {
        if (!map.containsKey(appId)) {
            map.put(appId, new ArrayList<T>());
        }
        return map.get(appId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 404;
        String answer = "";
        try {
            String path = exchange.getRequestURI().getPath();
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            JSONObject queryParams = body.optJSONObject("query_params");
            if (queryParams == null) {
                status = 400;
            } else if (path.startsWith(DEVICE_PATH)) {
                synchronized (this) {
                    list(devices, path.substring(DEVICE_PATH.length())).add(new JSONObject()
                            .put("payload", body)
                            .put("signature", exchange.getRequestHeaders().getFirst("signature")));
                }
                status = 200;
                answer = "{}";
            } else if (path.equals(INBOX_PATH)) {
                long lastUpdated = Long.parseLong(queryParams.optString("last_updated", "0"));
                JSONArray messages = new JSONArray();
                synchronized (this) {
                    for (Object[] campaign : list(campaigns, queryParams.optString("app_id"))) {
                        if ((Long) campaign[0] > lastUpdated) {
                            messages.put(campaign[1]);
                        }
                    }
                }
                status = 200;
                answer = new JSONObject().put("on_app_open", queryParams.optBoolean("on_app_open"))
                        .put("messagesInfo", messages).toString();
            }
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream output = exchange.getResponseBody();
        output.write(bytes);
        output.close();
    }

    private static String read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = input.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }
}
