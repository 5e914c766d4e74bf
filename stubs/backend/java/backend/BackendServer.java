// Stand-in for the app's backend server, its storefront (flash deals, product media) and its S3 image
// host: one small HTTP server on 127.0.0.1 answering every call from catalog.json (a test resource)
// and from what was sent. Standalone: mvn -q -B test-compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.classpathScope=test
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

public class BackendServer {
    static final String S3 = "/s3/", STORE = "/store", MEDIA = STORE + "/media/catalog/product";
    private static final ObjectMapper M = new ObjectMapper();
    private static BackendServer shared;

    private final HttpServer http;
    private final JsonNode catalog;
    private final Map<String, JsonNode> products = new LinkedHashMap<>(), categories = new LinkedHashMap<>();
    private final Map<String, String> parents = new HashMap<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private final Map<String, String> registrations = new LinkedHashMap<>(), codes = new HashMap<>();
    private final List<Map<String, String>> clicks = new ArrayList<>();
    private final Map<String, Map<String, Integer>> carts = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextCart = 1, nextOrder = 100001;
    /** For tests: bodies that the next calls to a path prefix get in turn (FAIL: a server error, PASS: the usual reply). */
    public static final String FAIL = "\0fail", PASS = "\0pass";
    private final Map<String, Deque<String>> scripted = new HashMap<>();

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/catalog.json")) {
            catalog = M.readTree(in);
        }
        index(catalog.get("categories"), null);
        for (JsonNode p : catalog.get("products")) {
            products.put(p.get("id").asText(), p);
            stock.put(p.get("id").asText(), p.get("qty").asInt());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            shared.pointApp();
        }
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Points the app's URLs class (when loaded after this) at this server. */
    public void pointApp() {
        System.setProperty("backend.url", url() + "/");
        System.setProperty("storefront.url", url() + STORE);
        System.setProperty("images.url", url() + S3);
    }

    public synchronized Map<String, String> registrations() { return new LinkedHashMap<>(registrations); }
    public synchronized List<Map<String, String>> clicks() { return new ArrayList<>(clicks); }
    public synchronized Map<String, Map<String, Object>> orders() { return new LinkedHashMap<>(orders); }
    public synchronized String codeFor(String orderId) { return codes.get(orderId); }
    public synchronized int stock(String productId) { return stock.getOrDefault(productId, 0); }
    public synchronized void script(String pathPrefix, String... bodies) { scripted.computeIfAbsent(pathPrefix, k -> new ArrayDeque<>()).addAll(List.of(bodies)); }
    public synchronized void clearScripts() { scripted.clear(); }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + s.url() + " (app settings: -Dbackend.url=" + s.url() + "/ -Dstorefront.url="
                + s.url() + STORE + " -Dimages.url=" + s.url() + S3 + ")");
    }

    private void index(JsonNode list, String parent) {
        for (JsonNode c : list == null ? M.createArrayNode() : list) {
            categories.put(c.get("id").asText(), c);
            if (parent != null) parents.put(c.get("id").asText(), parent);
            index(c.get("children"), c.get("id").asText());
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(1), route = path.replaceAll("/+$", "");
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String tail = path.substring(path.indexOf('/') + 1);
            for (Map.Entry<String, Deque<String>> s : scripted.entrySet()) {
                if (!path.startsWith(s.getKey()) || s.getValue().isEmpty()) continue;
                String body = s.getValue().poll();
                if (body == FAIL) { send(ex, 503, "text/plain", new byte[0]); return; }
                if (body != PASS) { send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8)); return; }
                break;
            }
            // Every path ending in .png, .jpg, .jpeg or .gif gets a generated 64-pixel square of
            // one colour, always sent as image/png. S3 instead returns the stored object with its
            // own content type.
            if (route.matches("(?i).*\\.(png|jpe?g|gif)")) send(ex, 200, "image/png", png(route));
            else if (route.equals("get_catree")) json(ex, M.createObjectNode().set("Catagory", tree(catalog.get("categories"), 1)));
            else if (route.equals("cms/getourcategories")) json(ex, cms("ourCategories"));
            else if (route.equals("cms/getourdeals")) json(ex, cms("ourDeals"));
            else if (route.equals("banners/get_from_brand_name_prod_detail")) json(ex, banners());
            else if (route.equals("cms/get_latest_notification")) json(ex, notification());
            else if (route.equals("cms/notificaiton_response")) {
                clicks.add(p);
                json(ex, M.createObjectNode().put("status", "success"));
            } else if (route.equals("cms/register")) {
                boolean ok = p.get("registration_id") != null && !p.get("registration_id").isEmpty();
                if (ok) registrations.put(p.getOrDefault("android_id", ""), p.get("registration_id"));
                json(ex, M.createArrayNode().add(M.createObjectNode().put("status_code", ok ? "1" : "0")));
            } else if (route.startsWith("store/index.php/pk/vendor/mobile/catprod/id/")) json(ex, flashDeals());
            else if (route.startsWith("get_catprods/")) json(ex, categoryProducts(tail, p.get("version")));
            else if (route.startsWith("getDealProducts/")) json(ex, dealProducts(tail));
            else if (route.startsWith("get_prodinfo/")) json(ex, productInfo(tail));
            else if (route.equals("search")) json(ex, search(p.getOrDefault("query", "")));
            else if (route.startsWith("get_tocart/")) json(ex, toCart(tail));
            else if (route.startsWith("create_order/")) text(ex, createOrder(URLDecoder.decode(tail, StandardCharsets.UTF_8)));
            else if (route.startsWith("orderverification/")) text(ex, verify(tail.replaceAll("^/+", "").split("/")));
            else send(ex, 404, "text/plain", ("No such call: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 400, "text/plain", ("Bad request: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private ArrayNode tree(JsonNode list, int level) {
        ArrayNode out = M.createArrayNode();
        for (JsonNode c : list) {
            ObjectNode o = out.addObject().put("CategoryID", c.get("id").asText()).put("Name", c.get("name").asText());
            if (level == 3) continue;
            boolean sub = c.has("children");
            o.put("isItem", sub ? "1" : "0");
            if (sub) o.set(level == 1 ? "SubCategories" : "SubCategories2", tree(c.get("children"), level + 1));
        }
        return out;
    }

    private ArrayNode cms(String key) {
        ArrayNode out = M.createArrayNode();
        for (JsonNode c : catalog.get(key)) {
            String cat = c.get("categoryId").asText();
            out.addObject().put("category_name", categories.get(cat).get("name").asText()).put("categoryId", cat)
                    .put("id", c.get("id").asText()).put("image_path", url() + S3 + c.get("image").asText());
        }
        return out;
    }

    private ObjectNode banners() {
        ObjectNode out = M.createObjectNode();
        ArrayNode response = out.putArray("response"), details = out.putArray("prod_detail");
        for (JsonNode b : catalog.get("banners")) {
            response.addObject().put("cat_id", b.get("cat_id").asInt()).put("prod_id", b.get("prod_id").asInt())
                    .put("image_url", b.get("image").asText()).put("position", b.get("position").asInt());
            if (b.get("prod_id").asInt() != 0) details.add(upper(products.get(b.get("prod_id").asText())));
        }
        return out;
    }

    private ObjectNode notification() {
        JsonNode n = catalog.get("notification");
        ObjectNode out = M.createObjectNode().put("status", "success");
        out.putObject("response").put("id", n.get("id").asText()).put("prod_id", n.get("prod_id").asInt())
                .put("cat_id", n.get("cat_id").asInt()).put("brand_id", n.get("brand_id").asInt()).put("url", n.get("url").asText())
                .put("message", n.get("message").asText()).put("title", n.get("title").asText());
        if (n.get("prod_id").asInt() != 0) out.set("prod_detail", upper(products.get(n.get("prod_id").asText())));
        return out;
    }

    private String flashEnd() {
        long end = System.currentTimeMillis() + catalog.get("flashDeals").get("hoursLeft").asLong() * 3600_000L;
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(end));
    }

    private ArrayNode flashDeals() {
        ArrayNode out = M.createArrayNode();
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), end = flashEnd();
        int position = 1;
        for (JsonNode id : catalog.get("flashDeals").get("products")) {
            JsonNode p = products.get(id.asText());
            ObjectNode o = out.addObject().put("product_id", id.asText()).put("type", "simple").put("set", "4")
                    .put("sku", p.get("sku").asText()).put("position", String.valueOf(position++)).put("name", p.get("name").asText())
                    .put("price", p.get("price").asText()).put("Sprice", p.get("special").asText()).put("image_url", image(p))
                    .put("created_date", created).put("flash_deal_date", end).put("mif", p.has("months") ? "1" : null);
            for (String m : new String[]{"3", "6", "12", "18"}) o.put("months_percentage_" + m, p.path("months").path(m).textValue());
        }
        return out;
    }

    /** Capitalised product keys, as get_catprods without version=2 and the banner/notification details use. */
    private ObjectNode upper(JsonNode p) {
        ObjectNode o = M.createObjectNode().put("ProductId", p.get("id").asText()).put("Name", p.get("name").asText())
                .put("SKU", p.get("sku").asText()).put("Price", p.get("price").asText()).put("SpecialPrice", p.get("special").asText())
                .put("ImageURL", image(p)).put("Time", p.get("time").asText());
        return months(o, p);
    }

    /** Lower-case product keys, as version=2 objects, deal products and search use. */
    private ObjectNode lower(JsonNode p) {
        ObjectNode o = M.createObjectNode().put("productid", p.get("id").asText()).put("product_name", p.get("name").asText())
                .put("product_sku", p.get("sku").asText()).put("price", p.get("price").asText())
                .put("specialprice", p.get("special").asText()).put("updatetime", p.get("time").asText())
                .put("s3_path", p.has("s3") ? url() + S3 + p.get("s3").asText() : "").put("base_image", image(p));
        return months(o, p);
    }

    private static ObjectNode months(ObjectNode o, JsonNode p) {
        p.path("months").fields().forEachRemaining(m -> o.put("months_percentage_" + m.getKey(), m.getValue().asText()));
        return o;
    }

    private String image(JsonNode p) {
        return url() + MEDIA + p.get("images").get(0).asText();
    }

    private List<String> subtree(String id) {
        List<String> out = new ArrayList<>(List.of(id));
        for (String c : categories.keySet()) if (id.equals(parents.get(c))) out.addAll(subtree(c));
        return out;
    }

    private List<JsonNode> productsIn(String category) {
        List<String> ids = subtree(category);
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode p : products.values()) if (ids.contains(p.get("cat").asText())) out.add(p);
        return out;
    }

    /** Without version=2, or for a top-level category without subcategories: an array with capitalised keys.
     *  Otherwise an object keyed by the ids below the category (or by its own id when it has none), each
     *  with the products placed in that very category (the app gathers a subtree from these keys). */
    private JsonNode categoryProducts(String id, String version) {
        List<String> all = subtree(id), below = all.subList(1, all.size());
        if (!"2".equals(version) || (categories.containsKey(id) && !parents.containsKey(id) && below.isEmpty())) {
            ArrayNode out = M.createArrayNode();
            productsIn(id).forEach(p -> out.add(upper(p)));
            return out;
        }
        ObjectNode out = M.createObjectNode();
        for (String key : below.isEmpty() ? List.of(id) : below) {
            ArrayNode list = out.putArray(key);
            for (JsonNode p : products.values()) if (p.get("cat").asText().equals(key)) list.add(lower(p));
        }
        return out;
    }

    private ArrayNode dealProducts(String categoryId) {
        ArrayNode out = M.createArrayNode();
        for (JsonNode d : catalog.get("ourDeals"))
            if (d.get("categoryId").asText().equals(categoryId)) d.get("products").forEach(id -> out.add(lower(products.get(id.asText()))));
        return out;
    }

    private ArrayNode productInfo(String id) {
        ArrayNode out = M.createArrayNode();
        JsonNode p = products.get(id);
        if (p == null) return out;
        ObjectNode o = out.addObject().put("QTY", String.valueOf(stock(id))).put("ProdDesc", p.path("desc").asText("0"));
        ArrayNode images = o.putArray("Images");
        p.get("images").forEach(i -> images.add(url() + MEDIA + i.asText()));
        o.put("specialOffer", "0");
        if (p.has("offer")) {
            JsonNode free = products.get(p.get("offer").asText());
            o.put("specialOffer", "1").put("specialOfferId", free.get("id").asText()).put("specialOfferSku", free.get("sku").asText());
            o.putObject("specialProduct").put("name", free.get("name").asText()).put("small_image", free.get("images").get(0).asText());
        }
        return out;
    }

    private ArrayNode search(String query) {
        ArrayNode out = M.createArrayNode();
        String q = query.trim().toLowerCase(Locale.ROOT), end = flashEnd();
        Set<String> deals = new HashSet<>(), flash = new HashSet<>();
        catalog.get("ourDeals").forEach(d -> d.get("products").forEach(id -> deals.add(id.asText())));
        catalog.get("flashDeals").get("products").forEach(id -> flash.add(id.asText()));
        for (JsonNode p : products.values()) {
            if (q.isEmpty() || !p.get("name").asText().toLowerCase(Locale.ROOT).contains(q)) continue;
            int id = p.get("id").asInt();
            ObjectNode o = lower(p).put("id", id).put("productid", id).put("prod_desc", p.path("desc").asText(""))
                    .put("magento_categoryid", p.get("cat").asInt()).put("magento_brand", "JC").put("isDeal", deals.contains(p.get("id").asText()) ? 1 : 0)
                    .put("flash_deal_date", flash.contains(p.get("id").asText()) ? end : null);
            for (String m : new String[]{"3", "6", "12", "18"}) if (!o.has("months_percentage_" + m)) o.putNull("months_percentage_" + m);
            out.add(o);
        }
        return out;
    }

    /** ids,qtys → a cart id, or the items whose stock is short with what is left. */
    private ObjectNode toCart(String idsQtys) {
        String[] f = idsQtys.split(",");
        Map<String, Integer> cart = new LinkedHashMap<>();
        for (int i = 0; i + 1 < f.length; i += 2) cart.merge(f[i].trim(), Integer.parseInt(f[i + 1].trim()), Integer::sum);
        ArrayNode short_ = M.createArrayNode();
        cart.forEach((id, qty) -> {
            if (qty > stock(id)) short_.addObject().put("ItemID", id).put("Qty", String.valueOf(stock(id)));
        });
        if (cart.isEmpty() || short_.size() > 0) {
            ObjectNode out = M.createObjectNode().put("Response", "Error");
            out.set("Results", short_);
            return out;
        }
        String id = String.valueOf(nextCart++);
        carts.put(id, cart);
        return M.createObjectNode().put("Response", id);
    }

    /** The order names a cart made by get_tocart; its items leave stock and a verification code is issued. */
    @SuppressWarnings("unchecked")
    private String createOrder(String json) throws IOException {
        JsonNode order = M.readTree(json).get(0);
        String cartId = order == null ? null : order.path("cartid").asText();
        Map<String, Integer> cart = carts.get(cartId);
        if (cart == null) return "Failed";
        for (Map.Entry<String, Integer> e : cart.entrySet()) if (e.getValue() > stock(e.getKey())) return "Failed";
        carts.remove(cartId);
        cart.forEach((id, qty) -> stock.put(id, stock(id) - qty));
        String id = String.valueOf(nextOrder++), code = String.valueOf(1000 + random.nextInt(9000));
        Map<String, Object> record = M.convertValue(order, LinkedHashMap.class);
        record.put("items", cart);
        record.put("verified", false);
        orders.put(id, record);
        codes.put(id, code);
        System.out.println("BackendServer: order " + id + " placed, verification code " + code);
        return id;
    }

    private String verify(String[] idAndCode) {
        if (idAndCode.length < 2 || !idAndCode[1].equals(codes.get(idAndCode[0]))) return "Failed";
        orders.get(idAndCode[0]).put("verified", true);
        return "Success";
    }

    /** A tiny PNG of one colour, picked from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, JsonNode body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", M.writeValueAsBytes(body));
    }

    private static void text(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
