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
        /** The session's customer, by the Bearer token (or, where the app sends none, an access_token parameter). */
        String customer() {
            String id = sessions.get(token.isEmpty() ? p("access_token") : token);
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
            System.out.println("stand-in: " + req.method + " " + exchange.getRequestURI());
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
            byte[] body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png"
                    : answer instanceof String && !answer.toString().startsWith("{") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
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

    /** Text parts become params; a file part becomes its file name (the upload itself is not kept); a name sent twice keeps both, joined by commas. */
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
            String got = file.find() ? file.group(1) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            into.merge(name.group(1), got, (before, after) -> before + "," + after);
        }
    }

    static JSONArray list(String name) throws JSONException {
        if (!db.has(name)) {
            db.put(name, new JSONArray());
        }
        return db.getJSONArray(name);
    }

    static java.util.List<String> strings(JSONArray array) throws JSONException {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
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
        if (key.equals("POST account/register")) {
            return register(req);
        }
        if (key.equals("POST account/device")) {
            list("devices").put(new JSONObject(req.params));
            return new JSONObject().put("response", true);
        }
        if (key.equals("GET account/address")) {
            return districts(req);
        }
        if (key.equals("GET account/account")) {
            JSONObject customer = find("customers", "customer_id", req.p("customer_info"));
            return customer == null || !req.customer().equals(customer.getString("customer_id"))
                    ? new JSONObject().put("response", false) : new JSONObject().put("response", true).put("result", account(customer));
        }
        if (key.equals("POST account/account")) {
            return updateAccount(req);
        }
        if (key.equals("POST account/setpassword")) {
            JSONObject customer = find("customers", "telephone", req.p("telephone"));
            if (customer == null || req.p("password").length() < 4 || !req.p("password").equals(req.p("confirm"))) {
                return new JSONObject().put("response", false).put("warning", "Mobile number not found or passwords differ");
            }
            customer.put("password", req.p("password"));
            return new JSONObject().put("response", true);
        }
        if (req.method.equals("GET") && req.path.matches("API/V1/[^/]+/(SMS|VOICE)/\\d+/\\d+")) {
            String[] parts = req.path.split("/");
            list("outbox").put(new JSONObject().put("mobile", parts[4]).put("otp", parts[5]).put("by", parts[3]));
            return new JSONObject().put("Status", "Success").put("Details", UUID.randomUUID().toString());
        }
        if (key.equals("GET outbox")) {
            JSONArray outbox = list("outbox");
            for (int i = outbox.length() - 1; i >= 0; i--) {
                if (outbox.getJSONObject(i).getString("mobile").equals(req.p("mobile"))) {
                    return outbox.getJSONObject(i);
                }
            }
            return new JSONObject();
        }
        if (key.equals("GET maps/api/place/autocomplete/json")) {
            JSONArray predictions = new JSONArray();
            JSONArray places = list("places");
            for (int i = 0; i < places.length(); i++) {
                if (places.getString(i).toLowerCase().startsWith(req.p("input").trim().toLowerCase())) {
                    predictions.put(new JSONObject().put("description", places.getString(i)));
                }
            }
            return new JSONObject().put("status", "OK").put("predictions", predictions);
        }
        if (req.path.startsWith("cart/product")) {
            return cart(req);
        }
        if (req.path.startsWith("checkout/") && !req.path.startsWith("checkout/bucket/")) {
            return checkout(req);
        }
        if (key.equals("GET account/order")) {
            JSONArray orders = new JSONArray();
            for (int i = 0; i < list("account_orders").length(); i++) {
                if (list("account_orders").getJSONObject(i).getString("customer_id").equals(req.customer())) {
                    orders.put(list("account_orders").getJSONObject(i));
                }
            }
            return new JSONObject().put("response", true).put("orders", orders);
        }
        if (key.equals("GET bucket/bucket") && req.params.containsKey("customer_id")) {
            JSONArray bucket = new JSONArray();
            for (int i = 0; i < list("orders").length(); i++) {
                JSONObject order = list("orders").getJSONObject(i);
                if (order.getString("customer_id").equals(req.customer()) && !order.optString("status").equals("awaiting_payment")
                        && (!req.p("status").equals("pending") || order.optString("status").equals("pending"))) {
                    bucket.put(bucketItem(order, lang(req)));
                }
            }
            return new JSONObject().put("response", true).put("bucket", bucket);
        }
        if (key.equals("DELETE bucket/bucket")) {
            JSONObject order = find("orders", "bucket_id", req.p("bucket_id"));
            if (order == null || !order.getString("customer_id").equals(req.customer())) {
                return new JSONObject().put("response", false);
            }
            order.put("customer_id", "deleted:" + order.getString("customer_id"));
            return new JSONObject().put("response", true);
        }
        if (key.equals("POST bucket/bucket") && req.params.containsKey("rating")) {
            JSONObject order = find("orders", "bucket_id", req.p("bucket_id"));
            if (order == null || !order.getString("customer_id").equals(req.customer())) {
                return new JSONObject().put("response", false);
            }
            order.put("rating", req.p("rating"));
            return new JSONObject().put("response", true).put("message", "Thank you for rating");
        }
        if (key.equals("GET bucket/bucket") && req.params.containsKey("plans")) {
            JSONArray plans = new JSONArray();
            for (int i = 0; i < list("plans").length(); i++) {
                JSONObject plan = list("plans").getJSONObject(i);
                plans.put(new JSONObject(plan.toString()).put("name", text(plan, "name", lang(req))));
            }
            return new JSONObject().put("response", true).put("plans", plans);
        }
        if (key.equals("GET bucket/bucket") && req.params.containsKey("loyalty_points")) {
            JSONArray products = new JSONArray();
            for (int i = 0; i < list("point_products").length(); i++) {
                JSONObject product = list("point_products").getJSONObject(i);
                products.put(new JSONObject(product.toString()).put("name", text(product, "name", lang(req)))
                        .put("description", text(product, "description", lang(req))));
            }
            return new JSONObject().put("response", true).put("products", products);
        }
        if (key.equals("POST bucket/bucket") && req.p("loyalty_points_order").equals("yes")) {
            return pointsOrder(req);
        }
        if (key.equals("POST bucket/bucket") && req.p("loyalty_order").equals("1")) {
            return payLaterOrder(req);
        }
        if (key.equals("POST bucket/bucket")) {
            return pickupOrder(req);
        }
        if (key.equals("POST bucket/bucket/action/generate_payumoney_checksum")) {
            return new JSONObject().put("result", payuHash(req));
        }
        if (key.equals("POST bucket/bucket/action/save_payu_response")) {
            JSONObject payment = find("payments", "ORDER_ID", req.p("txnid"));
            boolean paid = payment != null && req.p("status").equals("success")
                    && Double.parseDouble(payment.getString("TXN_AMOUNT")) == Double.parseDouble(req.p("amount"));
            if (paid) {
                payment.put("status", "paid");
                find("orders", "bucket_id", payment.getString("bucket_id")).put("status", "pending");
            }
            return new JSONObject().put("response", paid).put("txnid", req.p("txnid")).put("status", paid ? "success" : "failure");
        }
        if (key.equals("POST checkout/bucket/app_create_paytm_checksum")) {
            return paytmOrder(req);
        }
        if (key.equals("POST checkout/bucket/save_paytm_response")) {
            JSONObject payment = find("payments", "ORDER_ID", req.p("ORDERID"));
            boolean paid = payment != null && req.p("STATUS").equals("TXN_SUCCESS") && payment.getString("TXN_AMOUNT").equals(req.p("TXNAMOUNT"));
            if (paid) {
                payment.put("status", "paid").put("TXNID", req.p("TXNID"));
            }
            return new JSONObject().put("response", paid);
        }
        if (req.method.equals("POST") && req.path.endsWith("xenia/customer/new/YOUR_API_KEY")) {
            return upgrade(req);
        }
        if (key.equals("GET account/query")) {
            JSONArray queries = new JSONArray();
            JSONArray all = list("queries");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject query = all.getJSONObject(i);
                if (query.getString("customer_id").equals(req.customer())
                        && (req.params.containsKey("query_id") ? query.getString("query_id").equals(req.p("query_id")) : true)) {
                    queries.put(query);
                }
            }
            return new JSONObject().put("response", true).put("queries", queries);
        }
        if (key.equals("POST account/query")) {
            return askQuery(req);
        }
        if (key.equals("GET nahar/api/posts")) {
            return posts(req);
        }
        if (key.equals("POST nahar/api/post/comment/add") || key.equals("POST nahar/api/post/like/add")) {
            return react(req, req.path.contains("comment") ? "post_comments" : "post_likes");
        }
        if (key.equals("GET account/notification")) {
            JSONArray list = new JSONArray();
            JSONArray all = list("notifications");
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                if (item.getString("customer_id").equals(req.customer())) {
                    list.put(new JSONObject().put("type_id", item.getString("type_id")).put("query_id", item.getString("query_id"))
                            .put("title", text(item, "title", lang(req))));
                }
            }
            return new JSONObject().put("response", true).put("notifications", list);
        }
        if (req.method.equals("GET") && req.path.matches("(.*/)?image/.*")) {
            return image();
        }
        if (key.equals("GET product/category")) {
            return categories(req);
        }
        if (key.startsWith("GET product/category/")) {
            return categoryProducts(req, req.path.substring("product/category/".length()));
        }
        if (key.startsWith("GET product/product/") && req.path.endsWith("/retailer_stock_detail")) {
            return stockDetail(req, req.path.split("/")[2]);
        }
        if (key.startsWith("GET product/product/") && req.path.endsWith("/retailer_listings")) {
            return retailerListings(req, req.path.split("/")[2]);
        }
        if (key.startsWith("GET product/product/")) {
            return product(req, req.path.substring("product/product/".length()));
        }
        if (key.equals("GET anrp/api/verify.php")) {
            boolean known = strings(list("referral_codes")).contains(req.p("code"));
            return new JSONObject().put("response_code", known ? 1 : 0).put("response_message", known ? "OK" : "Invalid code");
        }
        if (key.equals("GET product/custom_search")) {
            return req.params.containsKey("problem_categories") ? problemCategories(req)
                    : req.params.containsKey("symptom") ? symptoms(req) : crops(req);
        }
        if (key.equals("POST product/custom_search")) {
            return possibleProblems(req);
        }
        if (key.equals("GET product/disease_description")) {
            return req.params.containsKey("id") ? diseaseDescription(req) : diseaseList(req);
        }
        if (key.equals("POST product/indentify_product")) {
            return identifyProducts(req);
        }
        if (key.equals("POST product/seed")) {
            return seeds(req);
        }
        return null;
    }

    static JSONArray cartOf(Req req) throws JSONException {
        JSONObject carts = db.getJSONObject("carts");
        if (!carts.has(req.customer())) {
            carts.put(req.customer(), new JSONArray());
        }
        return carts.getJSONArray(req.customer());
    }

    /** The session's cart: list it (GET), change quantities (PUT key=qty), or take an item out (DELETE cart/product/{key}). */
    static JSONObject cart(Req req) throws JSONException {
        JSONArray cart = cartOf(req);
        if (req.method.equals("DELETE")) {
            String key = req.path.substring(req.path.lastIndexOf('/') + 1);
            for (int i = 0; i < cart.length(); i++) {
                if (cart.getJSONObject(i).getString("key").equals(key)) {
                    cart.remove(i);
                    return new JSONObject().put("response", true);
                }
            }
            return new JSONObject().put("response", false);
        }
        String warning = "";
        for (int i = 0; i < cart.length(); i++) {
            JSONObject item = cart.getJSONObject(i);
            if (req.method.equals("PUT") && req.params.containsKey(item.getString("key"))) {
                int wanted = Integer.parseInt(req.p(item.getString("key")));
                item.put("quantity", String.valueOf(wanted));
            }
        }
        JSONArray products = new JSONArray();
        double total = 0;
        for (int i = 0; i < cart.length(); i++) {
            JSONObject item = cart.getJSONObject(i);
            JSONObject product = find("products", "product_id", item.getString("product_id"));
            int quantity = Integer.parseInt(item.getString("quantity"));
            double price = Double.parseDouble(product.getString("price"));
            boolean inStock = quantity <= Integer.parseInt(product.getString("stock"));
            if (!inStock) {
                warning = "Products marked are not available in the desired quantity or not in stock!";
            }
            total += price * quantity;
            products.put(new JSONObject().put("key", item.getString("key")).put("name", text(product, "model", lang(req)))
                    .put("model", product.getString("code")).put("thumb_image", product.getString("image")).put("quantity", String.valueOf(quantity))
                    .put("price", money(price)).put("total", money(price * quantity)).put("in_stock", inStock));
        }
        return new JSONObject().put("response", true).put("cart", new JSONObject().put("products", products)
                .put("total", money(total)).put("error_warning", warning));
    }

    static String money(double amount) {
        return String.format(java.util.Locale.US, "%.2f", amount);
    }

    /** The cart's checkout: shipping and payment methods, the address, then confirm and success (the order). */
    static Object checkout(Req req) throws JSONException {
        JSONObject session = db.has("checkout") ? db.getJSONObject("checkout") : db.put("checkout", new JSONObject()).getJSONObject("checkout");
        String step = req.path.substring("checkout/".length());
        String customer = req.customer();
        if (!session.has(customer)) {
            session.put(customer, new JSONObject());
        }
        JSONObject state = session.getJSONObject(customer);
        if (req.method.equals("GET") && step.equals("shipping_method")) {
            JSONArray methods = new JSONArray();
            for (int i = 0; i < list("shipping_methods").length(); i++) {
                JSONObject method = list("shipping_methods").getJSONObject(i);
                methods.put(new JSONObject().put("quote", new JSONArray().put(new JSONObject().put("code", method.getString("code"))
                        .put("title", text(method, "title", lang(req))).put("cost", method.getString("cost")))));
            }
            return new JSONObject().put("shipping_methods", methods);
        }
        if (step.equals("payment_address")) {
            boolean complete = true;
            for (String field : new String[]{"firstname", "lastname", "address_1", "city", "zone_id", "postcode"}) {
                complete &= !req.p(field).trim().isEmpty();
            }
            if (complete) {
                state.put("address", new JSONObject(req.params));
            }
            return new JSONObject().put("responce", complete);
        }
        if (req.method.equals("POST") && step.equals("shipping_method")) {
            boolean known = find("shipping_methods", "code", req.p("shipping_method")) != null && state.has("address");
            if (known) {
                state.put("shipping_method", req.p("shipping_method"));
            }
            return new JSONObject().put("responce", known);
        }
        if (req.method.equals("GET") && step.equals("payment_method")) {
            JSONArray methods = new JSONArray();
            for (int i = 0; i < list("payment_methods").length(); i++) {
                JSONObject method = list("payment_methods").getJSONObject(i);
                methods.put(new JSONObject().put("code", method.getString("code")).put("title", text(method, "title", lang(req))));
            }
            return new JSONObject().put("payment_methods", methods);
        }
        if (req.method.equals("POST") && step.equals("payment_method")) {
            boolean known = find("payment_methods", "code", req.p("payment_method")) != null && req.p("agree").equals("true");
            if (known) {
                state.put("payment_method", req.p("payment_method"));
            }
            return new JSONObject().put("responce", known);
        }
        if (step.equals("confirm")) {
            JSONArray products = cart(req).getJSONObject("cart").getJSONArray("products");
            boolean ready = state.has("address") && state.has("shipping_method") && state.has("payment_method") && products.length() > 0;
            return new JSONObject().put("order", new JSONObject().put("products", ready ? products : new JSONArray())
                    .put("needs_payment_now", ready && !state.getString("payment_method").equals("cod")));
        }
        if (step.equals("success")) {
            JSONObject current = cart(req).getJSONObject("cart");
            JSONArray products = current.getJSONArray("products");
            if (!state.has("payment_method") || !state.getString("payment_method").equals("cod") || products.length() == 0) {
                return new JSONObject().put("response", false);
            }
            JSONObject customerRecord = find("customers", "customer_id", customer);
            double total = Double.parseDouble(current.getString("total"))
                    + Double.parseDouble(find("shipping_methods", "code", state.getString("shipping_method")).getString("cost"));
            list("account_orders").put(new JSONObject().put("order_id", String.valueOf(1001 + list("account_orders").length()))
                    .put("customer_id", customer).put("name", customerRecord.getString("name")).put("status", "Pending")
                    .put("date_added", java.time.LocalDate.now().toString()).put("total", "₹ " + money(total)).put("products", String.valueOf(products.length())));
            db.getJSONObject("carts").put(customer, new JSONArray());
            session.remove(customer);
            return new JSONObject().put("response", true);
        }
        if (step.equals("pay")) {
            return "<html><body><h3>Online payment</h3><p>The payment gateway cannot be reached here: no payment was made.</p></body></html>";
        }
        return null;
    }

    /** A bucket order as the order list shows it: product, shop, quantity and rating. */
    static JSONObject bucketItem(JSONObject order, String lang) throws JSONException {
        JSONObject stock = find("stocks", "stock_id", order.getString("stock_id"));
        JSONObject product = stock != null ? find("products", "product_id", stock.getString("product_id")) : find("point_products", "stock_id", order.getString("stock_id"));
        return new JSONObject().put("bucket_id", order.getString("bucket_id")).put("quantity", order.getString("quantity"))
                .put("rating", order.optString("rating", "0"))
                .put("shop_name", stock != null ? find("retailers", "retailer_id", stock.getString("retailer_id")).getString("shop_name") : "NxtShop")
                .put("product_name", text(product, stock != null ? "model" : "name", lang)).put("product_image", product.getString("image"))
                .put("stock_id", order.getString("stock_id")).put("category_id", product.optString("category_id"));
    }

    /** An order of the session's customer, as posted (stock_id, quantity, ...), kept in the store: not yet rated. */
    static JSONObject newOrder(Req req, String status) throws JSONException {
        JSONObject order = new JSONObject(req.params).put("bucket_id", String.valueOf(list("orders").length() + 1))
                .put("customer_id", req.customer()).put("rating", "0").put("status", status);
        list("orders").put(order);
        return order;
    }

    /** An order to collect at the retailer's shop: the stock is held for the customer, or a warning says it is short. */
    static JSONObject pickupOrder(Req req) throws JSONException {
        JSONObject stock = find("stocks", "stock_id", req.p("stock_id"));
        if (stock == null || !req.p("quantity").matches("[1-9][0-9]*")) {
            return new JSONObject().put("response", false);
        }
        int left = Integer.parseInt(stock.getString("quantity")) - Integer.parseInt(req.p("quantity"));
        if (left < 0) {
            return new JSONObject().put("response", false).put("warning", new JSONObject()
                    .put("out_of_stock", "Only " + stock.getString("quantity") + " left in stock at this shop"));
        }
        stock.put("quantity", String.valueOf(left));
        double total = Double.parseDouble(stock.getString("price")) * Integer.parseInt(req.p("quantity"));
        JSONObject order = newOrder(req, "pending").put("final_total", money(total));
        JSONObject retailer = find("retailers", "retailer_id", stock.getString("retailer_id"));
        JSONObject pack = find("packs", "pack_id", stock.getString("pack_id"));
        return new JSONObject().put("response", true).put("result", new JSONObject().put("pickup_location", new JSONObject()
                .put("order_id", order.getString("bucket_id")).put("shop_name", retailer.getString("shop_name"))
                .put("product_name", text(find("products", "product_id", stock.getString("product_id")), "model", lang(req)))
                .put("pack_size", pack.getString("pack_size")).put("packing_unit", pack.getString("packing_unit"))
                .put("ordered_quantity", req.p("quantity")).put("final_total", total == 0 ? "0" : money(total))
                .put("address_1", retailer.getString("address_1")).put("city", retailer.getString("city"))
                .put("state", retailer.getString("state")).put("telephone", retailer.getString("telephone"))));
    }

    /** A retailer's stock with its retailer (rated by the orders placed there), product, category and manufacturer. */
    static JSONObject stockDetail(Req req, String id) throws JSONException {
        JSONObject stock = find("stocks", "stock_id", id);
        if (stock == null) {
            return new JSONObject().put("response", false);
        }
        JSONObject retailer = find("retailers", "retailer_id", stock.getString("retailer_id"));
        JSONObject product = find("products", "product_id", stock.getString("product_id"));
        JSONObject category = find("categories", "category_id", product.getString("category_id"));
        double ratings = 0;
        int rated = 0;
        for (int i = 0; i < list("orders").length(); i++) {
            JSONObject order = list("orders").getJSONObject(i);
            JSONObject ordered = find("stocks", "stock_id", order.getString("stock_id"));
            if (ordered != null && ordered.getString("retailer_id").equals(retailer.getString("retailer_id")) && !order.optString("rating", "0").equals("0")) {
                ratings += Double.parseDouble(order.getString("rating"));
                rated++;
            }
        }
        return new JSONObject().put("response", true).put("retailer_stock_information", new JSONObject()
                .put("stock_information", new JSONObject().put("stock_id", id).put("price", stock.getString("price"))
                        .put("quantity", stock.getString("quantity")).put("expiry", stock.getString("expiry")))
                .put("retailer_information", new JSONObject().put("retailer_id", retailer.getString("retailer_id"))
                        .put("shop_name", retailer.getString("shop_name")).put("email", retailer.getString("email"))
                        .put("telephone", retailer.getString("telephone")).put("shop_address", retailer.getString("address_1"))
                        .put("city", retailer.getString("city")).put("state", retailer.getString("state")).put("postcode", retailer.getString("postcode"))
                        .put("overall_rating", String.format(java.util.Locale.US, "%.1f", rated == 0 ? 0 : ratings / rated)).put("image", ""))
                .put("product_information", new JSONObject().put("product_id", product.getString("product_id"))
                        .put("product_name", text(product, "model", lang(req))).put("ingredients", product.getString("ingredients"))
                        .put("image", product.getString("image")))
                .put("category_information", new JSONObject().put("category_id", category.getString("category_id"))
                        .put("categories_name", text(category, "name", lang(req))).put("image", category.getString("thumb_image")))
                .put("manufacturer_information", new JSONObject().put("manufacturer_id", "")
                        .put("manufacturer_name", product.getString("manufacturer")).put("image", "")));
    }

    /** A Paytm order for a plan (or an order's amount): its id, amount and checksum, kept until the payment comes. */
    static JSONObject paytmOrder(Req req) throws JSONException {
        JSONObject customer = find("customers", "customer_id", req.p("CUST_ID"));
        JSONObject plan = find("plans", "plan_id", req.p("plan_id"));
        if (customer == null || plan == null) {
            return new JSONObject().put("response", false);
        }
        JSONObject payment = new JSONObject().put("ORDER_ID", "PLAN" + (list("payments").length() + 1001)).put("TXN_AMOUNT", plan.getString("price"))
                .put("MOBILE_NO", customer.getString("telephone")).put("customer_id", customer.getString("customer_id"))
                .put("plan_id", plan.getString("plan_id")).put("status", "pending");
        payment.put("CHECKSUMHASH", Integer.toHexString((payment.getString("ORDER_ID") + payment.getString("TXN_AMOUNT")).hashCode()));
        list("payments").put(payment);
        return new JSONObject(payment.toString()).put("response", true);
    }

    /** The plan bought: only an order of this customer and plan that Paytm reported paid makes the customer premium. */
    static JSONObject upgrade(Req req) throws JSONException {
        JSONObject payment = find("payments", "ORDER_ID", req.p("order_id"));
        if (payment == null || !payment.getString("status").equals("paid") || !payment.getString("customer_id").equals(req.p("custid"))
                || !payment.getString("plan_id").equals(req.p("plan_id"))) {
            return new JSONObject().put("response", false).put("message", "No payment for this plan");
        }
        payment.put("status", "used");
        JSONObject customer = find("customers", "customer_id", req.p("custid"));
        int points = Integer.parseInt(customer.getString("points")) + Integer.parseInt(find("plans", "plan_id", req.p("plan_id")).getString("points"));
        customer.put("usertype", "premium").put("points", String.valueOf(points));
        return new JSONObject().put("response", true).put("usertype", customer.getString("usertype")).put("points", String.valueOf(points));
    }

    /** An order paid with NxtCash: the points are taken from the customer's balance (and a retailer's stock, if any). */
    static JSONObject pointsOrder(Req req) throws JSONException {
        JSONObject customer = find("customers", "customer_id", req.customer());
        JSONObject stock = find("stocks", "stock_id", req.p("stock_id"));
        int cost = (int) Math.round(Double.parseDouble(req.p("final_total")));
        if (stock != null && Integer.parseInt(req.p("quantity")) > Integer.parseInt(stock.getString("quantity"))) {
            return new JSONObject().put("response", false).put("message", "Out of stock");
        }
        if (customer == null || customer.getString("usertype").equals("non_premium") || Integer.parseInt(customer.getString("points")) < cost) {
            return new JSONObject().put("response", false).put("message", "Not enough NxtCash");
        }
        customer.put("points", String.valueOf(Integer.parseInt(customer.getString("points")) - cost));
        JSONObject order = newOrder(req, "pending");
        JSONObject answer = new JSONObject().put("response", true).put("bucket_id", order.getString("bucket_id")).put("points", customer.getString("points"));
        if (stock != null) {
            stock.put("quantity", String.valueOf(Integer.parseInt(stock.getString("quantity")) - Integer.parseInt(req.p("quantity"))));
            JSONObject product = find("products", "product_id", stock.getString("product_id"));
            JSONObject pack = find("packs", "pack_id", stock.getString("pack_id"));
            answer.put("data", new JSONObject().put("order_id", order.getString("bucket_id")).put("product_name", text(product, "model", lang(req)))
                    .put("pack_size", pack.getString("pack_size")).put("unit_notation", pack.getString("unit_notation")).put("quantity", req.p("quantity"))
                    .put("final_total", req.p("final_total")).put("price_per_unit", req.p("price_per_unit"))
                    .put("product_image_url", "http://www.farmstore.example/image/").put("product_image", product.getString("image")));
        }
        return answer;
    }

    /** A direct-delivery order to pay online: kept awaiting payment, with a payment order for the gateway. */
    static JSONObject payLaterOrder(Req req) throws JSONException {
        JSONObject customer = find("customers", "customer_id", req.customer());
        JSONObject stock = find("stocks", "stock_id", req.p("stock_id"));
        if (customer == null || stock == null || Integer.parseInt(req.p("quantity")) > Integer.parseInt(stock.getString("quantity"))) {
            return new JSONObject().put("response", false).put("message", "Out of stock");
        }
        String bucketId = newOrder(req, "awaiting_payment").getString("bucket_id");
        JSONObject payment = new JSONObject().put("ORDER_ID", "ORD" + bucketId).put("TXN_AMOUNT", req.p("final_total"))
                .put("MOBILE_NO", customer.getString("telephone")).put("customer_id", req.customer()).put("bucket_id", bucketId).put("status", "pending");
        list("payments").put(payment);
        return new JSONObject(payment.toString()).put("response", true).put("payment_request_id", "PR" + bucketId);
    }

    /** PayUmoney's merchant hash: SHA-512 of key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||salt. */
    static String payuHash(Req req) throws Exception {
        String line = req.p("key") + "|" + req.p("txnid") + "|" + req.p("amount") + "|" + req.p("productInfo") + "|" + req.p("firstName") + "|"
                + req.p("email") + "|" + req.p("udf1") + "|" + req.p("udf2") + "|" + req.p("udf3") + "|" + req.p("udf4") + "|" + req.p("udf5")
                + "||||||" + db.getString("payu_salt");
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-512").digest(line.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A query to the experts, with its pictures, video and audio; a free user may ask only a few. */
    static JSONObject askQuery(Req req) throws JSONException {
        JSONObject customer = find("customers", "customer_id", req.customer());
        if (customer == null || !customer.getString("customer_id").equals(req.p("customer_id"))) {
            return new JSONObject().put("response", false).put("message", "Please log in again");
        }
        int asked = 0;
        for (int i = 0; i < list("queries").length(); i++) {
            asked += list("queries").getJSONObject(i).getString("customer_id").equals(req.customer()) ? 1 : 0;
        }
        if (customer.getString("usertype").equals("non_premium") && asked >= db.getInt("free_queries")) {
            return new JSONObject().put("response", false).put("message", "You have used your free queries. Upgrade to premium to ask more.");
        }
        java.util.List<String> files = new java.util.ArrayList<>();
        for (String name : new java.util.TreeSet<>(req.params.keySet())) {
            if (name.equals("image") || name.startsWith("images[")) {
                files.add(req.p(name));
            }
        }
        list("queries").put(new JSONObject().put("query_id", String.valueOf(list("queries").length() + 1)).put("customer_id", req.customer())
                .put("category_id", req.p("category_id")).put("query_title", req.p("query_title")).put("description", req.p("description"))
                .put("file", String.join(",", files)).put("video", req.p("video")).put("audio", req.p("audio")).put("status", "P")
                .put("solution_id", "").put("answer", "").put("latitude", req.p("latitude")).put("longitude", req.p("longitude")));
        return new JSONObject().put("response", true).put("message", "Query sent");
    }

    /** A feed post as the app reads it, with its comments and likes and their customers' names. */
    static JSONObject post(JSONObject post, String lang) throws JSONException {
        JSONObject out = new JSONObject().put("id", post.getString("id")).put("post_type", post.getString("post_type"))
                .put("title", text(post, "title", lang)).put("description", text(post, "description", lang)).put("image", post.getString("image"))
                .put("video", post.getString("video")).put("audio", post.getString("audio")).put("created_at", post.getString("created_at"));
        for (String kind : new String[]{"comments", "likes"}) {
            JSONArray list = new JSONArray();
            JSONArray all = list("post_" + kind);
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                if (item.getString("post_id").equals(post.getString("id"))) {
                    JSONObject customer = find("customers", "customer_id", item.getString("customer_id"));
                    list.put(new JSONObject(item.toString()).put("customer_name", customer.getString("name")).put("customer_image", customer.getString("image")));
                }
            }
            out.put(kind, list).put(kind + "_count", String.valueOf(list.length()));
        }
        return out;
    }

    /** One page of the feed, newest first; page 1 of an empty feed answers response:false. */
    static JSONObject posts(Req req) throws JSONException {
        int size = db.getInt("nahar_page_size");
        int page = req.p("page").isEmpty() ? 1 : Integer.parseInt(req.p("page"));
        JSONArray all = list("posts");
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            data.put(post(all.getJSONObject(i), lang(req)));
        }
        JSONArray ads = new JSONArray();
        for (int i = 0; i < list("ads").length(); i++) {
            ads.put(post(list("ads").getJSONObject(i), lang(req)));
        }
        return new JSONObject().put("response", page > 1 || data.length() > 0).put("data", data).put("ads", ads)
                .put("postImgPath", "http://www.farmfeed.example/image/nahar").put("postAudioPath", "http://www.farmfeed.example/audio/nahar")
                .put("customerImage", "http://www.farmapp.example/image/customer/").put("post_last_page", String.valueOf((all.length() + size - 1) / size));
    }

    /** A comment, or a like (one per customer and post), on a feed post. */
    static JSONObject react(Req req, String kind) throws JSONException {
        if (find("posts", "id", req.p("post_id")) == null || find("customers", "customer_id", req.p("customer_id")) == null
                || (kind.equals("post_comments") && req.p("description").trim().isEmpty())) {
            return new JSONObject().put("response", false);
        }
        JSONArray list = list(kind);
        for (int i = 0; kind.equals("post_likes") && i < list.length(); i++) {
            if (list.getJSONObject(i).getString("post_id").equals(req.p("post_id"))
                    && list.getJSONObject(i).getString("customer_id").equals(req.p("customer_id"))) {
                return new JSONObject().put("response", true);
            }
        }
        JSONObject item = new JSONObject().put("id", String.valueOf(list.length() + 1)).put("post_id", req.p("post_id"))
                .put("customer_id", req.p("customer_id")).put("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        if (kind.equals("post_comments")) {
            item.put("description", req.p("description").trim());
        }
        list.put(item);
        return new JSONObject().put("response", true);
    }

    /** Any picture the app loads (product, crop, feed...): a small green square. */
    static byte[] image() throws Exception {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = picture.getGraphics();
        graphics.setColor(new java.awt.Color(0x2E7D32));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    /** The top product categories, each with its sub-categories. */
    static JSONObject categories(Req req) throws JSONException {
        JSONArray top = new JSONArray();
        JSONArray all = list("categories");
        for (int i = 0; i < all.length(); i++) {
            JSONObject category = all.getJSONObject(i);
            if (!category.getString("parent").isEmpty()) {
                continue;
            }
            JSONArray subs = new JSONArray();
            for (int j = 0; j < all.length(); j++) {
                if (all.getJSONObject(j).getString("parent").equals(category.getString("category_id"))) {
                    subs.put(categoryView(all.getJSONObject(j), lang(req)));
                }
            }
            top.put(categoryView(category, lang(req)).put("categories", subs));
        }
        return new JSONObject().put("response", true).put("categories", top);
    }

    static JSONObject categoryView(JSONObject category, String lang) throws JSONException {
        return new JSONObject().put("category_id", category.getString("category_id")).put("name", text(category, "name", lang))
                .put("description", "").put("thumb_image", category.getString("thumb_image"));
    }

    /** The products of a category (or of its sub-categories), cheapest first. */
    static JSONObject categoryProducts(Req req, String id) throws JSONException {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        JSONArray all = list("products");
        for (int i = 0; i < all.length(); i++) {
            JSONObject product = all.getJSONObject(i);
            JSONObject category = find("categories", "category_id", product.getString("category_id"));
            if (product.getString("category_id").equals(id) || category.getString("parent").equals(id)) {
                found.add(product);
            }
        }
        found.sort((a, b) -> Double.compare(Double.parseDouble(a.optString("price")), Double.parseDouble(b.optString("price"))));
        JSONArray products = new JSONArray();
        for (JSONObject product : found) {
            products.put(new JSONObject().put("product_id", product.getString("product_id")).put("name", text(product, "model", lang(req)))
                    .put("price", product.getString("price")).put("thumb_image", "http://www.farmstore.example/image/" + product.getString("image"))
                    .put("description", text(product, "description", lang(req))).put("manufacturer", product.getString("manufacturer")));
        }
        return new JSONObject().put("response", true).put("category", new JSONObject().put("category_id", id).put("products", products));
    }

    /** A product with its images, summary and packs (a seed also with its crop, states and sowing dates). */
    static JSONObject product(Req req, String id) throws JSONException {
        JSONObject product = find("products", "product_id", id);
        JSONObject seed = product == null ? find("seeds", "product_id", id) : null;
        if (product == null && seed == null) {
            return new JSONObject().put("response", false);
        }
        String lang = lang(req);
        JSONObject out = new JSONObject().put("product_id", id).put("tax", "0.00").put("stock_status", "In Stock");
        JSONArray summary = new JSONArray();
        JSONArray packs = new JSONArray();
        if (product != null) {
            out.put("title", text(product, "model", lang)).put("image", product.getString("image")).put("description", text(product, "description", lang))
                    .put("price", product.getString("price")).put("manufacturer", product.getString("manufacturer")).put("all_images", product.getString("all_images"))
                    .put("is_seed", "0");
            for (int i = 0; i < product.getJSONArray("summary").length(); i++) {
                JSONObject item = product.getJSONArray("summary").getJSONObject(i);
                summary.put(new JSONObject().put("heading", text(item, "heading", lang)).put("description", text(item, "description", lang)));
            }
            for (int i = 0; i < list("packs").length(); i++) {
                JSONObject pack = list("packs").getJSONObject(i);
                if (pack.getString("product_id").equals(id)) {
                    packs.put(new JSONObject().put("product_id", pack.getString("pack_id")).put("pack_size", pack.getString("pack_size"))
                            .put("packing_unit", pack.getString("packing_unit")).put("unit_notation", pack.getString("unit_notation")));
                }
            }
        } else {
            JSONObject crop = find("crops", "crop_id", seed.getString("crop_id"));
            JSONArray states = new JSONArray();
            for (String state : strings(seed.getJSONArray("states"))) {
                states.put(text(db.getJSONObject("states"), state, lang));
            }
            out.put("title", text(seed, "seed_name", lang)).put("image", seed.getString("image")).put("description", text(seed, "description", lang))
                    .put("price", "0.00").put("manufacturer", seed.getString("manufacturer_name")).put("all_images", "").put("is_seed", "1")
                    .put("seed_info", new JSONObject().put("crop_name", text(crop, "name", lang)).put("state_names", states.join(", ").replace("\"", ""))
                            .put("sowing_start_date", seed.getString("sowing_from")).put("sowing_end_date", seed.getString("sowing_to"))
                            .put("crop_attributes", "").put("description2", text(seed, "description2", lang)));
        }
        return new JSONObject().put("response", true).put("product", out.put("summary", summary).put("packsizes", packs));
    }

    /** Distance in km between two positions on the earth. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The retailers holding a pack (or any pack of a product), each with its packs, nearest first from the position sent. */
    static JSONObject retailerListings(Req req, String id) throws JSONException {
        double lat = req.p("latitude").matches("-?[0-9.]+") ? Double.parseDouble(req.p("latitude")) : 0;
        double lon = req.p("longitude").matches("-?[0-9.]+") ? Double.parseDouble(req.p("longitude")) : 0;
        java.util.Map<String, JSONObject> found = new java.util.LinkedHashMap<>();
        JSONArray stocks = list("stocks");
        for (int i = 0; i < stocks.length(); i++) {
            JSONObject stock = stocks.getJSONObject(i);
            if (stock.getString("pack_id").equals(id) || stock.getString("product_id").equals(id)) {
                JSONObject retailer = find("retailers", "retailer_id", stock.getString("retailer_id"));
                double distance = km(lat, lon, retailer.getDouble("latitude"), retailer.getDouble("longitude"));
                JSONObject pack = find("packs", "pack_id", stock.getString("pack_id"));
                JSONObject pack_info = new JSONObject().put("product_id", pack.getString("pack_id")).put("stock_id", stock.getString("stock_id"))
                        .put("packing_unit", pack.getString("packing_unit")).put("pack_size", pack.getString("pack_size"))
                        .put("unit_notation", pack.getString("unit_notation")).put("price", stock.getString("price"))
                        .put("quantity", stock.getString("quantity")).put("loyalty_points", stock.getString("reward_point"));
                if (found.containsKey(retailer.getString("retailer_id"))) {
                    found.get(retailer.getString("retailer_id")).getJSONArray("pack_info").put(pack_info);
                    continue;
                }
                found.put(retailer.getString("retailer_id"), new JSONObject().put("stock_id", stock.getString("stock_id")).put("retailer_id", retailer.getString("retailer_id"))
                        .put("retailer_name", retailer.getString("retailer_name")).put("shop_name", retailer.getString("shop_name"))
                        .put("telephone", retailer.getString("telephone")).put("price", stock.getString("price")).put("quantity", stock.getString("quantity"))
                        .put("reward_point", stock.getString("reward_point")).put("pack_size", pack.getString("pack_size"))
                        .put("packing_unit", pack.getString("packing_unit")).put("product_name", text(find("products", "product_id", stock.getString("product_id")), "model", lang(req)))
                        .put("kilometer_distance", String.format(java.util.Locale.US, "%.1f", distance))
                        .put("miles_distance", String.format(java.util.Locale.US, "%.1f", distance / 1.609))
                        .put("pack_info", new JSONArray().put(pack_info)));
            }
        }
        java.util.List<JSONObject> nearest = new java.util.ArrayList<>(found.values());
        nearest.sort((a, b) -> Double.compare(Double.parseDouble(a.optString("kilometer_distance")), Double.parseDouble(b.optString("kilometer_distance"))));
        return new JSONObject().put("response", !nearest.isEmpty()).put("retailer_listings", new JSONArray(nearest));
    }

    /** The request's language: language_id hi or pb, else English. */
    static String lang(Req req) {
        String lang = req.p("language_id");
        return lang.equals("hi") || lang.equals("pb") ? lang : "en";
    }

    /** A field in the request's language: a plain string, or an object of en/hi/pb texts. */
    static String text(JSONObject item, String field, String lang) {
        JSONObject texts = item.optJSONObject(field);
        return texts == null ? item.optString(field) : texts.optString(lang, texts.optString("en"));
    }

    /** Whether a field, in any language, is the given text. */
    static boolean named(JSONObject item, String field, String name) {
        for (String lang : new String[]{"en", "hi", "pb"}) {
            if (text(item, field, lang).equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }

    static JSONObject problemCategories(Req req) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray categories = list("problem_categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            list.put(new JSONObject().put("category_id", category.getString("category_id")).put("name", text(category, "name", lang(req))));
        }
        return new JSONObject().put("response", true).put("category_list", list);
    }

    static JSONObject crops(Req req) throws JSONException {
        JSONArray crops = new JSONArray();
        JSONArray names = new JSONArray();
        JSONArray all = list("crops");
        for (int i = 0; i < all.length(); i++) {
            JSONObject crop = all.getJSONObject(i);
            if (req.params.containsKey("category_id") ? crop.getString("category_id").equals(req.p("category_id"))
                    : crop.getString("category_id").equals("1")) {
                names.put(text(crop, "name", lang(req)));
                crops.put(new JSONObject().put("crop_id", crop.getString("crop_id")).put("crop_name", text(crop, "name", lang(req)))
                        .put("image", crop.getString("image")));
            }
        }
        return new JSONObject().put("response", true).put("crops", crops).put("crops_name", names).put("crop_image", db.getString("crop_image"));
    }

    /** The diseases of a crop (given by id or by its name in any language), in a category if one is given. */
    static java.util.List<JSONObject> diseases(String cropId, String cropName, String categoryId) throws JSONException {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        JSONArray all = list("diseases");
        for (int i = 0; i < all.length(); i++) {
            JSONObject disease = all.getJSONObject(i);
            JSONObject crop = find("crops", "crop_id", disease.getString("crop_id"));
            if ((cropId == null || crop.getString("crop_id").equals(cropId)) && (cropName == null || named(crop, "name", cropName))
                    && (categoryId == null || categoryId.isEmpty() || disease.getString("category_id").equals(categoryId))) {
                found.add(disease);
            }
        }
        return found;
    }

    static JSONObject symptoms(Req req) throws JSONException {
        String cropName = new String(java.util.Base64.getMimeDecoder().decode(req.p("symptom")), StandardCharsets.UTF_8);
        JSONArray names = new JSONArray();
        for (JSONObject disease : diseases(null, cropName, req.params.get("category_id"))) {
            JSONArray symptoms = disease.getJSONArray("symptoms");
            for (int i = 0; i < symptoms.length(); i++) {
                names.put(symptoms.getJSONObject(i).optString(lang(req)));
            }
        }
        return new JSONObject().put("response", true).put("symptom_name", names);
    }

    static JSONObject possibleProblems(Req req) throws JSONException {
        JSONArray info = new JSONArray();
        for (JSONObject disease : diseases(null, req.p("crop"), null)) {
            JSONArray symptoms = disease.getJSONArray("symptoms");
            for (int i = 0; i < symptoms.length(); i++) {
                if (!symptomMatches(symptoms.getJSONObject(i), req.p("symptom"))) {
                    continue;
                }
                info.put(new JSONObject().put("disease_id", disease.getString("disease_id")).put("disease_name", text(disease, "name", lang(req)))
                        .put("description", text(disease, "description", lang(req))).put("image", disease.getString("image").split(",")[0])
                        .put("pest_type", text(disease, "pest_type", lang(req))));
                break;
            }
        }
        return new JSONObject().put("response", true).put("disease_info", info);
    }

    static boolean symptomMatches(JSONObject symptom, String typed) {
        for (String lang : new String[]{"en", "hi", "pb"}) {
            if (!typed.trim().isEmpty() && symptom.optString(lang).equalsIgnoreCase(typed.trim())) {
                return true;
            }
        }
        return false;
    }

    /** A disease as the disease screens read it: name, crop, pest, symptom1.., images. */
    static JSONObject disease(JSONObject disease, String lang) throws JSONException {
        JSONObject crop = find("crops", "crop_id", disease.getString("crop_id"));
        JSONObject category = find("problem_categories", "category_id", disease.getString("category_id"));
        JSONObject out = new JSONObject().put("disease_id", disease.getString("disease_id")).put("disease_name", text(disease, "name", lang))
                .put("crop_name", text(crop, "name", lang)).put("category_id", disease.getString("category_id"))
                .put("category_name", text(category, "name", lang)).put("pest_name", text(disease, "pest_name", lang))
                .put("pest_type", text(disease, "pest_type", lang)).put("description", text(disease, "description", lang))
                .put("cultural_control", text(disease, "cultural_control", lang)).put("ingredients", disease.getString("ingredients"));
        JSONArray symptoms = disease.getJSONArray("symptoms");
        for (int i = 1; i <= 5; i++) {
            out.put("symptom" + i, i <= symptoms.length() ? symptoms.getJSONObject(i - 1).optString(lang) : "");
        }
        String[] images = disease.getString("image").split(",");
        out.put("image", disease.getString("image"));
        for (int i = 2; i <= 4; i++) {
            out.put("image" + i, i <= images.length ? images[i - 1] : "");
        }
        return out;
    }

    static JSONObject diseaseList(Req req) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject found : diseases(req.p("crop_id"), null, req.params.get("category_id"))) {
            JSONObject item = disease(found, lang(req));
            item.put("image", found.getString("image").split(",")[0]);
            list.put(item);
        }
        return new JSONObject().put("response", true).put("disease_list", list);
    }

    static JSONObject diseaseDescription(Req req) throws JSONException {
        JSONObject found = find("diseases", "disease_id", req.p("id"));
        JSONArray list = new JSONArray();
        if (found != null) {
            list.put(disease(found, lang(req)));
        }
        return new JSONObject().put("response", found != null).put("disease_description", list);
    }

    /** Products having any of the posted active ingredients. */
    static JSONObject identifyProducts(Req req) throws JSONException {
        java.util.Set<String> wanted = new java.util.HashSet<>();
        for (String ingredient : req.p("ingredients").split(",")) {
            wanted.add(ingredient.trim().toLowerCase());
        }
        JSONArray found = new JSONArray();
        JSONArray products = list("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (wanted.contains(product.getString("ingredients").toLowerCase())) {
                found.put(new JSONObject().put("product_id", product.getString("product_id")).put("model", text(product, "model", lang(req)))
                        .put("ingredients", product.getString("ingredients")).put("price", product.getString("price"))
                        .put("manufacturer", product.getString("manufacturer")).put("image", product.getString("image")));
            }
        }
        return new JSONObject().put("identified_products", found);
    }

    /** Seeds of a crop for a state whose sowing window holds the date (yyyy-MM-dd), having every attribute asked for. */
    static JSONObject seeds(Req req) throws JSONException {
        String lang = lang(req);
        String day = req.p("sowing_date").length() >= 10 ? req.p("sowing_date").substring(5, 10) : "";
        java.util.List<String> attributes = new java.util.ArrayList<>();
        for (String attribute : req.p("attributes").split(",")) {
            if (!attribute.trim().isEmpty()) {
                attributes.add(attribute.trim());
            }
        }
        JSONArray found = new JSONArray();
        JSONArray seeds = list("seeds");
        for (int i = 0; i < seeds.length(); i++) {
            JSONObject seed = seeds.getJSONObject(i);
            java.util.List<String> has = strings(seed.getJSONArray("attributes"));
            if (seed.getString("crop_id").equals(req.p("crop_id")) && strings(seed.getJSONArray("states")).contains(req.p("state_id"))
                    && day.compareTo(seed.getString("sowing_from")) >= 0 && day.compareTo(seed.getString("sowing_to")) <= 0
                    && has.containsAll(attributes)) {
                found.put(new JSONObject().put("product_id", seed.getString("product_id")).put("manufacturer_id", seed.getString("manufacturer_id"))
                        .put("manufacturer_name", seed.getString("manufacturer_name")).put("seed_name", text(seed, "seed_name", lang))
                        .put("description", text(seed, "description", lang)).put("description2", text(seed, "description2", lang))
                        .put("description3", seed.getString("description3")).put("image", seed.getString("image")));
            }
        }
        if (found.length() == 0) {
            return new JSONObject().put("response", false);
        }
        JSONObject crop = find("crops", "crop_id", req.p("crop_id"));
        JSONObject states = db.getJSONObject("states");
        JSONArray attributeList = new JSONArray();
        JSONArray all = list("seed_attributes");
        for (int i = 0; i < all.length(); i++) {
            attributeList.put(new JSONObject().put("attribute_no", all.getJSONObject(i).getString("attribute_no"))
                    .put("name", text(all.getJSONObject(i), "name", lang)));
        }
        return new JSONObject().put("response", true).put("seeds", found).put("other_info", new JSONObject()
                .put("crop_name", text(crop, "name", lang)).put("state_name", text(states, req.p("state_id"), lang))
                .put("sowing_date", req.p("sowing_date")).put("attributes", attributeList));
    }

    /** A customer as the app reads an account: everything but the password. */
    static JSONObject account(JSONObject customer) throws JSONException {
        JSONObject account = new JSONObject(customer.toString());
        account.remove("password");
        return account;
    }

    /** A new customer from the sign-up form; the session that sent it now belongs to the new customer. */
    static JSONObject register(Req req) throws JSONException {
        if (find("customers", "telephone", req.p("telephone")) != null) {
            return new JSONObject().put("account", new JSONObject()).put("warning", "This mobile number is already registered");
        }
        JSONArray customers = list("customers");
        String id = String.valueOf(Integer.parseInt(customers.getJSONObject(customers.length() - 1).getString("customer_id")) + 1);
        JSONObject customer = new JSONObject().put("customer_id", id).put("name", req.p("name")).put("telephone", req.p("telephone"))
                .put("password", req.p("password")).put("age", req.p("age")).put("email", "").put("usertype", "non_premium").put("points", "0")
                .put("state", "").put("city", "").put("village", "").put("postcode", "").put("address", "").put("shipping_address", "")
                .put("crops", "").put("referrel_code", req.p("referrel_code")).put("lat_long_device", req.p("lat_long_device"))
                .put("image", req.p("image")).put("customer_image_url", "http://www.farmapp.example/image/customer/");
        customers.put(customer);
        if (sessions.containsKey(req.token)) {
            sessions.put(req.token, id);
        }
        return new JSONObject().put("account", account(customer));
    }

    static JSONObject districts(Req req) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray districts = db.getJSONObject("districts").optJSONArray(req.p("get_districts"));
        for (int i = 0; districts != null && i < districts.length(); i++) {
            list.put(new JSONObject().put("district_id", districts.getJSONObject(i).getString("district_id"))
                    .put("district_name", text(districts.getJSONObject(i), "name", lang(req))));
        }
        return new JSONObject().put("response", true).put("states", list);
    }

    /** The sign-up address step (form) or a profile update (multipart): the fields sent replace the stored ones. */
    static JSONObject updateAccount(Req req) throws JSONException {
        JSONObject customer = find("customers", "customer_id", req.p("customer_id"));
        if (customer == null || !req.customer().equals(customer.getString("customer_id"))) {
            return new JSONObject().put("response", false).put("warning", "Not logged in");
        }
        for (String field : new String[]{"name", "telephone", "age", "state", "city", "postcode", "village", "address_2",
                "adhaar_no", "lat_long_api", "lat_long_device", "crops", "image"}) {
            if (req.params.containsKey(field)) {
                customer.put(field, req.p(field));
            }
        }
        return new JSONObject().put("response", true).put("result", account(customer));
    }

    static JSONObject login(Req req) throws JSONException {
        JSONObject customer = find("customers", "telephone", req.p("telephone"));
        if (customer == null || !customer.optString("password").equals(req.p("password"))) {
            return new JSONObject().put("response", false).put("warning", "Wrong mobile number or password");
        }
        String token = req.token.isEmpty() || !sessions.containsKey(req.token) ? UUID.randomUUID().toString() : req.token;
        sessions.put(token, customer.getString("customer_id"));
        return new JSONObject().put("response", true).put("access_token", token).put("account", account(customer));
    }
}
