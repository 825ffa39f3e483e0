// 信易客后台的替身（不属于 app，只随测试编译）：127.0.0.1 上的小 HTTP 服务，数据来自 stubs/server/data.json
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** 一个路径的处理：拿到表单字段，返回 result 或 Ans */
    public interface Route {
        Object handle(Map<String, String> form);
    }

    /** 一个 func 的处理：拿到 params，返回 result 或 Ans */
    public interface Fn {
        Object call(JsonObject p);
    }

    public static class Ans {
        int code;
        String message;
        Object result;

        Ans(int code, String message, Object result) {
            this.code = code;
            this.message = message;
            this.result = result;
        }
    }

    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    static final Map<String, Fn> FUNCS = new ConcurrentHashMap<>();
    static JsonObject db;
    private static final int RAW = -1;
    private static HttpServer server;

    public static synchronized int start(int port) {
        if (server != null) return server.getAddress().getPort();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            reset();
        } catch (Exception e) {
            if (server != null) server.stop(0);
            server = null;
            throw new IllegalStateException("后台替身启动失败", e);
        }
        ROUTES.put("/service", Service::call);
        Service.register();
        Customers.register();
        Complaints.register();
        Pay.register();
        PayHost.register();
        Home.register();
        Mine.register();
        Zone.register();
        Loans.register();
        server.createContext("/", Backend::exchange);
        server.start();
        return server.getAddress().getPort();
    }

    /** 状态回到 data.json 的起始数据（测试类之间互不影响） */
    public static synchronized void reset() throws Exception {
        // data.json 里的 {root} 换成本服务的根地址，图片、下载等链接都指向这里
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        db = JsonParser.parseString(data.replace("{root}", "http://127.0.0.1:" + server.getAddress().getPort() + "/")).getAsJsonObject();
    }

    /** 该用户登录后的 UserBean（与 1002 的结果相同） */
    public static String login(String userId) {
        return GSON.toJson(Service.bean(find("users", "userId", userId)));
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("信易客后台替身已启动：http://127.0.0.1:" + port + "/service");
    }

    /** 短信网关：最近一次发给该手机号、尚未用掉的验证码 */
    public static String lastCode(String phone) {
        return Service.CODES.get(phone);
    }

    static Ans ok(String message, Object result) {
        return new Ans(0, message, result);
    }

    /** 外部接口的替身：result 原样作为回答，不包成 {code,message,result} */
    static Ans raw(Object body) {
        return new Ans(RAW, null, body);
    }

    static Fail fail(String message) {
        return new Fail(message);
    }

    private static void exchange(HttpExchange ex) {
        Ans ans;
        byte[] raw = null;
        try {
            Route route = ROUTES.get(ex.getRequestURI().getPath());
            if (route == null) throw fail("未知的接口");
            Map<String, String> form = new HashMap<>();
            decode(ex.getRequestURI().getRawQuery(), form);
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) multipart(body, type, form);
            else if (type != null && type.startsWith("application/json")) form.put("json", new String(body, StandardCharsets.UTF_8));
            else decode(new String(body, StandardCharsets.UTF_8), form);
            Object r;
            synchronized (Backend.class) {
                r = route.handle(form);
            }
            if (r instanceof byte[]) raw = (byte[]) r;
            ans = r instanceof Ans ? (Ans) r : ok("成功", r);
        } catch (Fail f) {
            ans = new Ans(1, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            ans = new Ans(500, "服务器异常", null);
        }
        try {
            // 结果是字节时原样送回（上传的文件）
            byte[] out = raw != null ? raw : GSON.toJson(ans.code == RAW ? ans.result : ans).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", raw != null ? "application/octet-stream" : "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void decode(String s, Map<String, String> form) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) form.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** 文件字段按 ISO-8859-1 存原始字节，普通字段按 UTF-8 */
    private static void multipart(byte[] body, String type, Map<String, String> form) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || part.length() < h + 6) continue;
            String head = part.substring(0, h);
            Matcher m = name.matcher(head);
            if (!m.find()) continue;
            String v = part.substring(h + 4, part.length() - 2);
            form.put(m.group(1), head.contains("filename=") ? v : new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    // ---- 状态读取的小工具 ----

    static List<JsonObject> list(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject find(String list, String key, String value) {
        for (JsonObject o : list(list)) if (value != null && value.equals(s(o, key))) return o;
        return null;
    }

    static String s(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        return null;
    }

    static int i(JsonObject o, String key, int def) {
        String v = s(o, key);
        return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
    }

    static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }
}
