/*
 * Stand-in for the app's back end, which can't be had: a small working HTTP server on 127.0.0.1
 * (com.sun.net.httpserver), state in memory, catalogue content read from a seed data file
 * (stubs/server/seed.json and each area's stubs/server/seed-*.json, or -Dbackend.seed for the
 * folder). The app reaches it unchanged through the JVM proxy properties http.proxyHost/http.proxyPort
 * (and https.proxyHost/https.proxyPort, see tunnel()), which start() sets; requests are routed on the path, whatever *.example host they name. Answers use
 * the envelope {"code":1|0|-1,"msg":..,"result":..}. The account paths are answered here; each other
 * area (shop, orders, services, ...) is a class beside this one, registered in the constructor, that
 * shares this one state.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class Backend {
    static final Gson GSON = new Gson();
    /** User fields that user/modify may change; "nickname" is the shown name, so it sets name too. */
    static final String[] EDITABLE = {"name", "nickname", "gender", "age", "email", "img", "image", "idCard", "fullname"};

    /** One part of the back end: answers its own paths, or null for a path that isn't its. */
    public interface Area {
        JsonObject answer(String action, Map<String, String> p, JsonObject me);

        /** The catalogue item of that body_type and id (a favourite's row), or null when not this area's. */
        default JsonObject item(int bodyType, long id) {
            return null;
        }

        /** Adds this area's part of the user's order hub (order/orders_togather) to the answer. */
        default void hub(JsonObject me, JsonObject into) {
        }
    }

    private final HttpServer server;
    /** The https proxy: CONNECT opens a TLS tunnel to this same server (see tunnel). */
    private final ServerSocket https;
    private final File keyStore;
    final JsonObject seed = new JsonObject();
    final SecureRandom random = new SecureRandom();
    final List<JsonObject> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    final List<Area> areas = new ArrayList<>();
    /** The home area, which keeps the favourites: home.focused(me, bodyType, id) tells an item's isfocus. */
    Home home;
    /** Every change of a user's balance: {id, user_id, money (signed), remark, type 1, registtime}. */
    final List<JsonObject> moneyHistory = new ArrayList<>();
    /** Messages to users: {id, user_id, kind "system" or "order", title, content, createtime, read, order}. */
    final List<JsonObject> messages = new ArrayList<>();
    private long nextId = 10001;

    private Backend(int port) throws IOException {
        File dir = new File(System.getProperty("backend.seed", "stubs/server"));
        File[] seeds = dir.listFiles((d, name) -> name.matches("seed(-.+)?\\.json"));
        Arrays.sort(seeds);
        for (File f : seeds) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) seed.add(e.getKey(), e.getValue());
        }
        // each area's class, one line each: areas.add(new Shop(this));
        areas.add(new Shop(this));
        areas.add(home = new Home(this));
        areas.add(new Orders(this));
        areas.add(new Account(this));
        areas.add(new Score(this));
        areas.add(new Messages(this));
        areas.add(new Services(this));
        areas.add(new HeartShop(this));
        areas.add(new Host(this));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        https = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        keyStore = new File(dir, "backend.p12");
    }

    /**
     * Answers https requests: the client asks the proxy to CONNECT, then speaks TLS (a certificate
     * for the https hosts the code names, stubs/server/backend.p12, which the build's test JVM trusts)
     * to what it takes for that host; the plain requests inside go on to this server.
     */
    private void tunnel() {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(Files.newInputStream(keyStore.toPath()), "backend".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "backend".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            while (!https.isClosed()) {
                Socket client = https.accept();
                daemon(() -> {
                    try (Socket c = client) {
                        StringBuilder head = new StringBuilder();
                        InputStream in = c.getInputStream();
                        for (int ch; !head.toString().endsWith("\r\n\r\n") && (ch = in.read()) >= 0; ) head.append((char) ch);
                        if (!head.toString().startsWith("CONNECT ")) return;
                        c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(c, "127.0.0.1", c.getPort(), true);
                        secure.setUseClientMode(false);
                        try (Socket plain = new Socket("127.0.0.1", port())) {
                            daemon(() -> pipe(secure, plain));
                            pipe(plain, secure);
                        }
                    } catch (IOException ignored) {
                    }
                });
            }
        } catch (Exception e) {
            if (!https.isClosed()) e.printStackTrace();
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = from.getInputStream().read(buf)) > 0; ) to.getOutputStream().write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "backend-tls");
        t.setDaemon(true);
        t.start();
    }

    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            daemon(b::tunnel);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(b.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(b.https.getLocalPort()));
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try {
            https.close();
        } catch (IOException ignored) {
        }
    }

    /** The registered area of that class, for tests that read its state. */
    public <A extends Area> A area(Class<A> cls) {
        for (Area a : areas) {
            if (cls.isInstance(a)) return cls.cast(a);
        }
        return null;
    }

    /** The verification code last sent to that mobile, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** A copy of the user record (User's JSON fields) with that mobile, or null. */
    public synchronized JsonObject user(String mobile) {
        JsonObject u = find("mobile", mobile);
        return u == null ? null : u.deepCopy();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (path.startsWith("f/d/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring(4));
                }
                send(ex, data != null ? data : placeholder(path.substring(4)), data != null ? "application/octet-stream" : "image/png");
                return;
            }
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type, p);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            String action = path.startsWith("service/yqyy/") ? path.substring(13)
                    : path.startsWith("service/") ? path.substring(8) : path;
            JsonObject answer;
            synchronized (this) {
                answer = answer(action, p);
            }
            send(ex, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, GSON.toJson(envelope(0, "服务器错误", null)).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        }
    }

    private JsonObject answer(String action, Map<String, String> p) {
        String mobile = p.get("mobile"), code = p.get("code"), password = p.get("password");
        JsonObject me = p.get("access_token") == null ? null : find("access_token", p.get("access_token"));
        if (action.equals("search/search_content") && "2".equals(p.get("body_type"))) return ok(searchGoods(p));
        switch (action) {
            case "f/u/": {
                if (p.get("file") == null) return envelope(0, "没有上传文件", null);
                JsonObject stored = ok(p.get("file"));
                stored.addProperty("shorturl", p.get("file"));
                return stored;
            }
            case "user/sendcode": {
                if (mobile == null || !mobile.matches("1\\d{10}")) return envelope(0, "请输入正确的手机号", null);
                String way = String.valueOf(p.get("way"));
                boolean taken = find("mobile", mobile) != null;
                if (taken && (way.equals("1") || way.equals("3"))) return envelope(0, "该手机号已注册", null);
                if (!taken && way.equals("2")) return envelope(0, "该手机号未注册", null);
                codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return ok(null);
            }
            case "user/checkcode":
                return codeMatches(mobile, code) ? ok(null) : envelope(0, "验证码错误", null);
            case "user/regist": {
                if (mobile == null || password == null || password.isEmpty()) return envelope(0, "手机号和密码不能为空", null);
                if (code != null && !codeMatches(mobile, code)) return envelope(0, "验证码错误", null);
                if (find("mobile", mobile) != null) return envelope(0, "该手机号已注册", null);
                codes.remove(mobile);
                JsonObject u = new JsonObject();
                long id = nextId();
                u.addProperty("id", id);
                u.addProperty("uid", String.valueOf(id));
                u.addProperty("mobile", mobile);
                u.addProperty("name", p.containsKey("name") ? p.get("name") : mobile);
                u.addProperty("nickname", p.containsKey("name") ? p.get("name") : mobile);
                u.addProperty("gender", p.containsKey("gender") ? Integer.parseInt(p.get("gender")) : -1);
                u.addProperty("password", hash(password));
                u.addProperty("access_token", token());
                u.addProperty("registtime", now());
                u.addProperty("score", 0);
                u.addProperty("money", 0.0);
                users.add(u);
                return ok(u);
            }
            case "user/login": {
                JsonObject u = mobile == null ? null : find("mobile", mobile);
                if (u == null || password == null || !hash(password).equals(u.get("password").getAsString()))
                    return envelope(0, "手机号或密码错误", null);
                return ok(u);
            }
            case "user/resetpassword": {
                JsonObject u = mobile == null ? null : find("mobile", mobile);
                if (u == null) return envelope(0, "该手机号未注册", null);
                if (!codeMatches(mobile, code)) return envelope(0, "验证码错误", null);
                if (password == null || password.isEmpty()) return envelope(0, "密码不能为空", null);
                codes.remove(mobile);
                u.addProperty("password", hash(password));
                return ok(u);
            }
            case "user/userInfo": {
                if (me == null || !p.containsKey("userId")) return me == null ? loginFirst() : ok(me);
                JsonObject u = userById((long) number(p.get("userId"), 0)); // another user's profile (the staff inbox)
                return u == null ? envelope(0, "用户不存在", null) : ok(Messages.profile(u));
            }
            case "user/userInfos": { // the listed users' profiles, ids joined by ","
                if (me == null) return loginFirst();
                JsonArray found = new JsonArray();
                for (String id : String.valueOf(p.get("userId")).split(",")) {
                    JsonObject u = userById((long) number(id, 0));
                    if (u != null) found.add(Messages.profile(u));
                }
                return ok(found);
            }
            case "user/modify": {
                if (me == null) return loginFirst();
                for (String f : EDITABLE) {
                    String v = p.get(f);
                    if (v == null) continue;
                    if (f.equals("gender") || f.equals("age")) me.addProperty(f, Integer.parseInt(v.trim()));
                    else me.addProperty(f, v);
                    if (f.equals("nickname")) me.addProperty("name", v);
                }
                return ok(me);
            }
            case "user/remobile": {
                if (me == null) return loginFirst();
                if (mobile == null || !codeMatches(mobile, code)) return envelope(0, "验证码错误", null);
                if (password != null && !hash(password).equals(me.get("password").getAsString())) return envelope(0, "密码错误", null);
                JsonObject other = find("mobile", mobile);
                if (other != null && other != me) return envelope(0, "该手机号已注册", null);
                codes.remove(mobile);
                me.addProperty("mobile", mobile);
                return ok(me);
            }
            default:
                for (Area area : areas) {
                    JsonObject answer = area.answer(action, p, me);
                    if (answer != null) return answer;
                }
                return seed.has(action) ? ok(seed.get(action)) : envelope(0, "unknown path", null);
        }
    }

    /** A new id, unique across the whole back end. */
    synchronized long nextId() {
        return nextId++;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Changes the user's balance by delta (negative to pay) and records it in the balance history. */
    synchronized void money(JsonObject user, double delta, String remark) {
        user.addProperty("money", user.get("money").getAsDouble() + delta);
        JsonObject h = new JsonObject();
        h.addProperty("id", nextId());
        h.addProperty("user_id", user.get("id").getAsLong());
        h.addProperty("money", delta);
        h.addProperty("remark", remark);
        h.addProperty("type", 1);
        h.addProperty("registtime", now());
        moneyHistory.add(h);
    }

    /**
     * The oldest 20 of the user's messages of the kind ("system" or "order") not yet delivered,
     * returned newest first, so each delivery is newer than the one before (the app puts it above
     * what it holds); each is delivered once, the app keeps them (and their read marks) in its cache.
     */
    synchronized JsonArray deliver(JsonObject user, String kind) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < messages.size() && out.size() < 20; i++) {
            JsonObject m = messages.get(i);
            if (m.get("read").getAsInt() == 0 && m.get("kind").getAsString().equals(kind)
                    && m.get("user_id").getAsLong() == user.get("id").getAsLong()) {
                out.add(m.deepCopy());
                m.addProperty("read", 1); // delivered
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) newestFirst.add(out.get(i));
        return newestFirst;
    }

    /** Adds a message for the user; kind is "system" or "order"; order may be null. */
    synchronized void message(JsonObject user, String kind, String title, String content, JsonObject order) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId());
        m.addProperty("user_id", user.get("id").getAsLong());
        m.addProperty("kind", kind);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("createtime", now());
        m.addProperty("read", 0);
        if (order != null) m.add("order", order);
        messages.add(m);
    }

    /** The page'th page (1-based; 0 or less counts as 1) of size rows of the list. */
    static JsonArray page(List<? extends JsonElement> list, String page, int size) {
        int from = (Math.max(1, (int) number(page, 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(from + size, list.size()); i++) out.add(list.get(i));
        return out;
    }

    /** The user record with that id, or null. */
    JsonObject userById(long id) {
        return byId(users, id);
    }

    /** The row with that id, or null. */
    static JsonObject byId(List<JsonObject> list, long id) {
        for (JsonObject o : list) {
            if (o.get("id").getAsLong() == id) return o;
        }
        return null;
    }

    /** The rows of the seed's array under that key. */
    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /**
     * Goods search (ScreenBean rows of the seed "goods"): key in the name, sort_id, brand, price
     * "min~max" or "min"; ordered by the sort code (1 as listed, 2 sales, 3 price high, 4 price low);
     * pages of 20.
     */
    private JsonArray searchGoods(Map<String, String> p) {
        String key = p.getOrDefault("key", "").trim();
        String[] price = p.getOrDefault("price", "").split("~");
        double min = number(price[0], 0), max = price.length > 1 ? number(price[1], Double.MAX_VALUE) : Double.MAX_VALUE;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            double at = g.get("price").getAsDouble();
            if (!g.get("name").getAsString().contains(key) || at < min || at > max) continue;
            if (p.containsKey("sort_id") && !p.get("sort_id").equals(g.get("sort_id").getAsString())) continue;
            if (p.containsKey("brand") && !(g.has("brand") && p.get("brand").equals(g.get("brand").getAsString()))) continue;
            found.add(g);
        }
        String sort = String.valueOf(p.get("sort"));
        Comparator<JsonObject> order = Comparator.comparingLong(g -> g.get("id").getAsLong());
        if (sort.equals("2")) order = Comparator.comparingInt((JsonObject g) -> g.get("buys").getAsInt()).reversed();
        else if (sort.equals("3")) order = Comparator.comparingDouble((JsonObject g) -> g.get("price").getAsDouble()).reversed();
        else if (sort.equals("4")) order = Comparator.comparingDouble(g -> g.get("price").getAsDouble());
        found.sort(order);
        return page(found, p.get("page"), 20);
    }

    static double number(String s, double otherwise) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private boolean codeMatches(String mobile, String code) {
        return mobile != null && code != null && code.equals(codes.get(mobile));
    }

    JsonObject find(String field, String value) {
        for (JsonObject u : users) {
            if (u.has(field) && u.get(field).getAsString().equals(value)) return u;
        }
        return null;
    }

    String token() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    static String hash(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer to a user-scoped path without a valid access_token. */
    static JsonObject loginFirst() {
        return envelope(-1, "请先登录", null);
    }

    static JsonObject ok(Object result) {
        return envelope(1, "成功", result);
    }

    static JsonObject envelope(int code, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (result != null) o.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        return o;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            try {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException ignored) {
            }
        }
    }

    /** Text parts go into the parameters; a file part is stored and its stored name put under the field name. */
    private void parseMultipart(byte[] body, String type, Map<String, String> p) {
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Pattern name = Pattern.compile("name=\"([^\"]*)\""), fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int i = part.indexOf("\r\n\r\n");
            if (i < 0) continue;
            String headers = part.substring(0, i);
            byte[] data = part.substring(i + 4, Math.max(i + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher n = name.matcher(headers), f = fileName.matcher(headers);
            if (!n.find()) continue;
            if (f.find()) {
                String ext = f.group(1).contains(".") ? f.group(1).substring(f.group(1).lastIndexOf('.')) : "";
                String stored = String.format("%016x", random.nextLong()) + ext;
                synchronized (this) {
                    files.put(stored, data);
                }
                p.put(n.group(1), stored);
            } else {
                p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A 64x64 PNG of one solid colour taken from the name, for image names the server doesn't hold. */
    static byte[] placeholder(String name) throws IOException {
        int h = name.hashCode(), size = 64;
        byte[] row = new byte[1 + size * 3];
        for (int x = 0; x < size; x++) {
            row[1 + x * 3] = (byte) (0x40 + (h >> 16 & 0x7f));
            row[2 + x * 3] = (byte) (0x40 + (h >> 8 & 0x7f));
            row[3 + x * 3] = (byte) (0x40 + (h & 0x7f));
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) z.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        int4(png, data.length);
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        int4(png, crc.getValue());
    }

    private static void int4(ByteArrayOutputStream out, long v) {
        out.write((int) (v >> 24));
        out.write((int) (v >> 16));
        out.write((int) (v >> 8));
        out.write((int) v);
    }
}
