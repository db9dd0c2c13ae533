/*
 * Stand-in for GarvoBex's backend (and for the outside web services the app calls over HTTP).
 * Not the real server: a small program that answers the requests the app makes, on an in-memory
 * store loaded from data.json, over http (:80) and https (:443) for every host name of the app
 * (the JVM running the app maps those names to 127.0.0.1 with a hosts file). See README.md here.
 *
 * Run: java -cp <android-all jar, for org.json> Server.java data.json keystore.p12 password
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

    /** The store: one JSON object of named lists, loaded from data.json. */
    static JSONObject db;
    /** access_token -> customer_id ("" while no one is logged in with it). */
    static final Map<String, String> sessions = new HashMap<>();

    public static void main(String[] args) throws Exception {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", Server::handle);
            server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
            server.start();
        }
        System.out.println("GarvoBex stand-in server on 127.0.0.1:80 and :443");
    }

    /** One request: method, API path (the part after api/v1/, or the route), query and body params. */
    static class Req {
        String method, path;
        Map<String, String> params = new HashMap<>();
        String customer() {
            String id = sessions.get(token);
            return id == null ? "" : id;
        }
        String token;
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    static synchronized void handle(HttpExchange exchange) {
        Object answer;
        int status = 200;
        try {
            Req req = read(exchange);
            answer = route(req);
            if (answer == null) {
                status = 404;
                answer = new JSONObject().put("response", false).put("warning", "no such request: " + req.method + " " + req.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = "{\"response\":false,\"warning\":\"" + e + "\"}";
        }
        try {
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof String && !answer.toString().startsWith("{")
                    ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Req read(HttpExchange exchange) throws Exception {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        String raw = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        parseForm(query, req.params);
        int api = raw.indexOf("/api/v1/");
        int nahar = raw.indexOf("nahar/api/");
        if (api >= 0) {
            req.path = raw.substring(api + 8);
        } else if (nahar >= 0) {
            req.path = raw.substring(nahar);
        } else if (req.params.containsKey("route")) {
            req.path = req.params.get("route");
        } else {
            req.path = raw.substring(1);
        }
        while (req.path.endsWith("/")) {
            req.path = req.path.substring(0, req.path.length() - 1);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        req.token = auth == null ? "" : auth.replaceFirst("^Bearer ", "").trim();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req.params);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> into) throws Exception {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts become params; a file part becomes its file name (the upload itself is not kept). */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value = part.substring(end + 4).replaceFirst("\r\n$", "");
            into.put(name.group(1), file.find() ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static JSONArray list(String name) throws JSONException {
        if (!db.has(name)) {
            db.put(name, new JSONArray());
        }
        return db.getJSONArray(name);
    }

    /** The first item of a list whose field equals the value, or null. */
    static JSONObject find(String list, String field, String value) throws JSONException {
        JSONArray items = list(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(field).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    static Object route(Req req) throws Exception {
        String key = req.method + " " + req.path;
        if (key.equals("POST oauth2/token")) {
            String token = UUID.randomUUID().toString();
            sessions.put(token, "");
            return new JSONObject().put("access_token", token);
        }
        if (key.equals("POST account/login")) {
            return login(req);
        }
        return null;
    }

    static JSONObject login(Req req) throws JSONException {
        JSONObject customer = find("customers", "telephone", req.p("telephone"));
        if (customer == null || !customer.optString("password").equals(req.p("password"))) {
            return new JSONObject().put("response", false).put("warning", "Wrong mobile number or password");
        }
        String token = req.token.isEmpty() || !sessions.containsKey(req.token) ? UUID.randomUUID().toString() : req.token;
        sessions.put(token, customer.getString("customer_id"));
        JSONObject account = new JSONObject(customer.toString());
        account.remove("password");
        return new JSONObject().put("response", true).put("access_token", token).put("account", account);
    }
}
