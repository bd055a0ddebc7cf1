/*
 * Stand-in for the app's PHP backend, which cannot be reached from here (not part of the app:
 * compiled with the tests). A small HTTP server on a loopback port: the app's requests reach it
 * through the JVM's http proxy settings, so each one names its host and path, and that picks the
 * handler. Its data lives in memory, loaded from a seed JSON file; every answer is computed from
 * that data and the form fields sent, and every write changes it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    /** Answers a request's form fields with JSON text, or with the bytes of a file. */
    public interface Handler {
        Object handle(Map<String, String> form) throws JSONException, IOException;
    }

    public final JSONObject data;
    public final Map<String, Handler> routes = new HashMap<>();
    /** host and path of each form posted over plain http, not through the https handler that runs set. */
    public final List<String> plain = new ArrayList<>();
    private HttpServer server;

    public Backend(String seedFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        Members.register(this);
        Distributors.register(this);
        Rounds.register(this);
        Earnings.register(this);
        Spins.register(this);
        Store.register(this);
    }

    /** hostPath as the app's URL names it, without the scheme: "backend.example/app/stateList.php". */
    public void route(String hostPath, Handler handler) {
        routes.put(hostPath, handler);
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Handler handler = routes.get(host + uri.getPath());
        int code = 200;
        byte[] body;
        try {
            if (handler == null) {
                code = 404;
                body = ("no such page: " + host + uri.getPath()).getBytes(StandardCharsets.UTF_8);
            } else {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if ("POST".equals(exchange.getRequestMethod()) && exchange.getRequestHeaders().getFirst("X-Forwarded-Proto") == null) {
                    plain.add(host + uri.getPath());
                }
                Object answer;
                synchronized (this) {
                    answer = handler.handle(parse(form));
                }
                body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException | JSONException e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    // ---- shared reads over the data ----

    /** The seed's list under that name, made empty where the seed has none. */
    public JSONArray list(String name) throws JSONException {
        if (!data.has(name)) {
            data.put(name, new JSONArray());
        }
        return data.getJSONArray(name);
    }

    /** The first object of the list whose key holds that value (compared as text), or null. */
    public JSONObject find(String list, String key, Object value) throws JSONException {
        JSONArray items = list(list);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.has(key) && item.get(key).toString().equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    /** The member stored under that nuserId, or null. */
    public JSONObject member(String nuserId) throws JSONException {
        return find("members", "nuserId", nuserId);
    }

    /** The members whose sponsor is one of the given members. */
    public List<JSONObject> below(List<JSONObject> sponsors) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray members = list("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            for (JSONObject s : sponsors) {
                if (m.optInt("sponsor") == s.getInt("nuserId")) {
                    found.add(m);
                }
            }
        }
        return found;
    }

    /** The members that many levels below this one (1: the direct referrals). */
    public List<JSONObject> level(JSONObject member, int levels) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        found.add(member);
        for (int i = 0; i < levels; i++) {
            found = below(found);
        }
        return found;
    }

    /** One object answered as the one-element array that the screens read. */
    public static String one(JSONObject object) {
        return new JSONArray().put(object).toString();
    }
}
