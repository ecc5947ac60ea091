// Stand-in for the app's two backends (the Yz shop API and the Byn API) and for the H5 pages and
// files whose URLs the app opens. Not the real service: a small server on the JDK's own HTTP
// server, state in memory, seeded from the JSON files in stubs/server/seed. Each area's routes live
// in a *Routes class beside this one. An SMS "sent" here is printed on the console (it stands in for
// the phone network) and kept in sms for tests.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public class StubServer {
    /** The port that yz_domain and byn_domain in src/main/res/values/strings.xml name. */
    public static final int PORT = 18765;
    public static final String HOST = "http://127.0.0.1:" + PORT;

    public interface Route {
        Object handle(Req req);
    }

    /** A request: query, form and JSON body fields in params; the parsed JSON body in json. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public JsonObject json = new JsonObject();
        public byte[] body;
        public String contentType;
        public String path;

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** Thrown by a route: result 0 with the message, or HTTP 401 for a token it does not know. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(String msg) {
            this(200, msg);
        }

        public Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** Data with a message of its own. */
    public static class Result {
        final Object data;
        final String msg;

        public Result(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }
    }

    private static StubServer running;

    final Gson gson = new Gson();
    final Map<String, Route> yz = new HashMap<>();
    final Map<String, Route> byn = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private Runnable stop;

    /** Seed data: one entry per file in seed/, by file name without ".json". */
    public JsonObject data;
    /** Every SMS sent, as "mobile code". */
    public final List<String> sms = new CopyOnWriteArrayList<>();
    /** Members by mobile. */
    public final Map<String, JsonObject> members = new ConcurrentHashMap<>();
    /** Uploaded or served files by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Requests answered, by route. */
    public final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /** Routes that refuse every request, each with its message. */
    public final Map<String, String> failing = new ConcurrentHashMap<>();
    /** Requests being answered now. */
    public final AtomicInteger busy = new AtomicInteger();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(1000);

    public StubServer() {
        SettingRoutes.register(this);
        SearchRoutes.register(this);
        LoginRoutes.register(this);
        BynRoutes.register(this);
        UserRoutes.register(this);
        VideoRoutes.register(this);
        WatchRoutes.register(this);
        RegisterRoutes.register(this);
        reset();
    }

    /**
     * Starts the server once per class loader, or gives the running one back with its state reset.
     * A copy started by another class loader (another Robolectric sandbox) is stopped first, also
     * when it took over from this one.
     */
    public static synchronized StubServer start() throws IOException {
        Object stop = System.getProperties().get(StubServer.class.getName());
        if (running == null || stop != running.stop) {
            if (stop instanceof Runnable) {
                ((Runnable) stop).run();
            }
            StubServer server = new StubServer();
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.http.createContext("/", server::serve);
            server.http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
            server.http.start();
            server.stop = () -> server.http.stop(0);
            System.getProperties().put(StubServer.class.getName(), server.stop);
            running = server;
        } else {
            running.reset();
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on " + HOST);
    }

    /** Loads the seed files again and forgets members, codes, tokens and uploads. */
    public synchronized void reset() {
        data = new JsonObject();
        Path dir = Paths.get(System.getProperty("stub.seed", "stubs/server/seed"));
        try (Stream<Path> list = Files.list(dir)) {
            for (Path file : (Iterable<Path>) list::iterator) {
                String name = file.getFileName().toString();
                if (name.endsWith(".json")) {
                    String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{host}", HOST);
                    data.add(name.substring(0, name.length() - 5), JsonParser.parseString(text));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed: " + dir.toAbsolutePath(), e);
        }
        sms.clear();
        members.clear();
        files.clear();
        hits.clear();
        failing.clear();
        codes.clear();
        tokens.clear();
        nextUid.set(1000);
        if (data.has("members")) {
            for (JsonElement member : data.getAsJsonArray("members")) {
                addMember(member.getAsJsonObject().deepCopy());
            }
        }
    }

    // ---------------------------------------------------------------- members, tokens, codes

    /** Stores a member under its mobile, giving it a uid above all others when it has none. */
    public JsonObject addMember(JsonObject member) {
        if (member.has("uid")) {
            nextUid.accumulateAndGet(member.get("uid").getAsInt(), Math::max);
        } else {
            member.addProperty("uid", nextUid.incrementAndGet());
        }
        members.put(member.get("mobile").getAsString(), member);
        return member;
    }

    public JsonObject memberByUid(int uid) {
        return members.values().stream().filter(m -> m.get("uid").getAsInt() == uid).findFirst().orElse(null);
    }

    /** Issues a new token for the member. */
    public String issueToken(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member.get("mobile").getAsString());
        return token;
    }

    public void endToken(String token) {
        tokens.remove(token);
    }

    /** The member the token names, or HTTP 401. */
    public JsonObject member(String token) {
        String mobile = token == null ? null : tokens.get(token);
        if (mobile == null || !members.containsKey(mobile)) {
            throw new Fail(401, "登录已失效,请重新登录");
        }
        return members.get(mobile);
    }

    /** Generates and "sends" a six-digit code for the mobile and purpose. */
    public String sendCode(String mobile, String purpose) {
        if (mobile.isEmpty()) {
            throw new Fail("请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile + "/" + purpose, code);
        sms.add(mobile + " " + code);
        System.out.println("[stub sms] to " + mobile + ": " + code + " (" + purpose + ")");
        return code;
    }

    /** Checks a code sent for the mobile and purpose; it stays valid until a new one is sent. */
    public void checkCode(String mobile, String purpose, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile + "/" + purpose))) {
            throw new Fail("验证码错误");
        }
    }

    /** The code last sent to the mobile. */
    public String lastCode(String mobile) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).startsWith(mobile + " ")) {
                return sms.get(i).substring(mobile.length() + 1);
            }
        }
        return null;
    }

    public int hits(String route) {
        AtomicInteger count = hits.get(route);
        return count == null ? 0 : count.get();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        busy.incrementAndGet();
        try {
            Req req = read(exchange);
            Route route = null;
            String name = null;
            if (req.path.equals("/api.php")) {
                name = req.get("route");
                route = yz.get(name);
            } else if (req.path.startsWith("/byn/")) {
                name = req.path.substring(5);
                route = byn.get(name);
            }
            if (name == null) {
                serveFile(exchange, req.path);
                return;
            }
            hits.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
            JsonObject envelope = new JsonObject();
            int status = 200;
            if (route == null) {
                status = 404;
                envelope.addProperty("result", 0);
                envelope.addProperty("msg", "no route " + name);
            } else {
                try {
                    if (failing.containsKey(name)) {
                        throw new Fail(failing.get(name));
                    }
                    Object out = route.handle(req);
                    Result result = out instanceof Result ? (Result) out : new Result(out, "成功");
                    envelope.addProperty("result", 1);
                    envelope.addProperty("msg", result.msg);
                    envelope.add("data", gson.toJsonTree(result.data));
                } catch (Fail fail) {
                    status = fail.status;
                    envelope.addProperty("result", 0);
                    envelope.addProperty("msg", fail.getMessage());
                }
            }
            send(exchange, status, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            busy.decrementAndGet();
        }
    }

    /** Files stored in files, or a plain page for any path under /h5/. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] file = files.get(path);
        if (file != null) {
            send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", file);
        } else if (path.startsWith("/h5/")) {
            String page = "<html><head><title>" + path + "</title></head><body><h1>" + path
                    + "</h1><a href=\"" + path + "/more\">more</a></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Req read(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.path = exchange.getRequestURI().getPath();
        req.contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        req.body = exchange.getRequestBody().readAllBytes();
        parseForm(req, exchange.getRequestURI().getRawQuery());
        String text = new String(req.body, StandardCharsets.UTF_8);
        if (req.contentType.startsWith("application/json") && !text.isEmpty()) {
            req.json = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : req.json.entrySet()) {
                JsonElement value = field.getValue();
                req.params.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(req, text);
        }
        return req;
    }

    private static void parseForm(Req req, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
