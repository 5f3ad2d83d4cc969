/*
 * Stand-in for the SDK's outside servers, for the example run: the config host, the analytics
 * address, the whois address and the ad images. The SDK's addresses stay as they are: the JVM's
 * http.proxyHost/http.proxyPort settings bring its requests here, with their full URLs.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telnodex.zyadaggregate.ZYAGSecurity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StandInServer implements HttpHandler {
    private final HttpServer server;
    // config.json and the ad images
    private final File folder;
    private final Map<String, String> citiesByAddress;
    private final List<String> analyticsRequests = Collections.synchronizedList(new ArrayList<String>());

    public StandInServer(File folder, Map<String, String> citiesByAddress) throws IOException {
        this.folder = folder;
        this.citiesByAddress = citiesByAddress;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<String> getAnalyticsRequests() {
        return analyticsRequests;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        try {
            if (path.endsWith("/GetPolymerizationInfo")) {
                // The config file's version; a client that has it already gets no zones.
                JSONObject config = new JSONObject(read("config.json"));
                config.put("code", 0);
                if (config.getInt("configVersion") <= Integer.parseInt(queryParameter(uri, "v"))) {
                    config.remove("zones");
                }
                respond(exchange, 200, "application/octet-stream",
                        ZYAGSecurity.encryptData(config.toString().getBytes(StandardCharsets.UTF_8)));
            } else if (path.endsWith("/collectStatisticsInfo")) {
                analyticsRequests.add(uri.toString());
                respond(exchange, 200, "application/json; charset=utf-8", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/ipJson.jsp")) {
                String address = exchange.getRemoteAddress().getAddress().getHostAddress();
                String city = citiesByAddress.containsKey(address) ? citiesByAddress.get(address) : "";
                JSONObject whois = new JSONObject().put("ip", address).put("city", city);
                respond(exchange, 200, "application/json; charset=utf-8", whois.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/ad/") && new File(folder, path.substring(4)).isFile()) {
                respond(exchange, 200, "image/png", Files.readAllBytes(new File(folder, path.substring(4)).toPath()));
            } else {
                respond(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException | RuntimeException e) {
            respond(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
    }

    private static String queryParameter(URI uri, String name) {
        for (String pair : uri.getQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static void respond(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
