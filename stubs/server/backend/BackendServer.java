/*
 * Stand-in for the app's backend: the 22 API endpoints the app calls (keyed by path, whatever the host), with
 * in-memory state seeded at start, plus the photos and the update package it serves. It listens on 127.0.0.1;
 * tests and the app's start command start it in-process, main() starts it alone. Test class path only.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    static final String SERVICE_PHONE = "4001234567";
    static final String APK_PATH = "/download/passenger.apk";
    private static final int PAGE = 10;

    /** Added to the system clock for all the server dates: departures (is_send), the bus position, orders. */
    public volatile long clockOffsetMillis;
    /** The version record /api/member/versions answers (the app's own versionName is 1.0.0). */
    public volatile String versionName = "1.0.1";

    // id, name, and two stops: name, lat, lng
    private static final Object[][] CITIES = {
        {"1", "杭州", "杭州客运中心", 30.3129, 120.2155, "杭州东站", 30.2907, 120.2126},
        {"2", "上海", "上海长途客运总站", 31.2495, 121.4560, "上海虹桥站", 31.1947, 121.3205},
        {"3", "宁波", "宁波汽车南站", 29.8549, 121.5286, "宁波东站", 29.8755, 121.6010},
        {"4", "苏州", "苏州汽车北站", 31.3274, 120.6140, "苏州园区站", 31.3150, 120.7100},
    };
    // from, to, hours, base price, middle stop, its lat, lng, departures
    private static final Object[][] ROUTES = {
        {"1", "2", "2.5", 60, "嘉兴服务区", 30.7460, 120.7550,
            "07:00,08:00,09:00,10:00,11:00,12:00,13:00,14:00,15:00,16:00,17:00,18:00"},
        {"2", "1", "2.5", 60, "嘉兴服务区", 30.7460, 120.7550, "08:00,13:30,18:30"},
        {"1", "3", "2.0", 55, "绍兴服务区", 30.0000, 120.5800, "08:00,13:30,18:30"},
        {"3", "1", "2.0", 55, "绍兴服务区", 30.0000, 120.5800, "08:00,13:30,18:30"},
        {"2", "4", "1.5", 40, "昆山服务区", 31.3850, 120.9800, "08:00,13:30,18:30"},
        {"4", "2", "1.5", 40, "昆山服务区", 31.3850, 120.9800, "08:00,13:30,18:30"},
    };
    private static final String[] STEWARDS = {"王丽", "李娜", "张敏", "刘洋", "陈静", "杨帆"};
    private static final String[] MOTORCADES = {"第一车队", "第二车队", "第三车队"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Random random = new Random();

    private final Map<String, JSONObject> members = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JSONObject> contacts = new LinkedHashMap<>();
    private final JSONArray cities = new JSONArray();
    private final Map<String, JSONObject> shifts = new LinkedHashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final JSONArray feedback = new JSONArray();
    private final JSONArray articles = new JSONArray();
    private int nextMember = 1;
    private int nextContact = 1;
    private int nextOrder = 1001;
    private int nextTicket = 1;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        // All state lives in memory and is seeded from the fixed tables for eight days from the
        // server clock each time the server starts. Nothing is kept between runs.
        seed();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("[backend] listening on http://127.0.0.1:" + server.port());
        new CountDownLatch(1).await();
    }

    // ---- clock and test hooks (test code only) ----

    public long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    public void setNow(long epochMillis) {
        clockOffsetMillis = epochMillis - System.currentTimeMillis();
    }

    /** The last SMS code sent for that purpose ("login", "register", "forgot") and mobile, or null. */
    public synchronized String smsCode(String purpose, String mobile) {
        return smsCodes.get(purpose + ":" + mobile);
    }

    /** What the billing service would report: the order paid by WeChat (status 2, pay_mode "1"). */
    public void setOrderPaid(String orderId) {
        setOrderPaid(orderId, "1");
    }

    /** The order paid with that pay_mode ("1" WeChat, "2" Alipay): status 2. */
    public synchronized void setOrderPaid(String orderId, String payMode) {
        JSONObject o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        o.put("status", 2);
        o.put("pay_mode", payMode);
    }

    /** The member id registered for that mobile, or null. */
    public synchronized String memberId(String mobile) {
        JSONObject m = memberByMobile(mobile);
        return m == null ? null : m.getString("id");
    }

    /** A copy of the order as order_detail answers it, or null. */
    public synchronized JSONObject order(String orderId) {
        JSONObject o = orders.get(orderId);
        return o == null ? null : copy(orderView(o));
    }

    /** A copy of the shift as classes_info answers it (with is_send, seat, current, next by the clock), or null. */
    public synchronized JSONObject shift(String shiftId) {
        JSONObject s = shifts.get(shiftId);
        return s == null ? null : copy(shiftView(s));
    }

    /** A copy of the feedback received: member_id, mobile, content, time. */
    public synchronized JSONArray feedback() {
        return (JSONArray) copy(feedback);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/index.php/")) {
                path = path.substring("/index.php".length());
            }
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                byte[] png = Assets.image(path.substring(5, path.length() - 4));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            if (path.equals(APK_PATH)) {
                send(ex, 200, "application/vnd.android.package-archive", Assets.apk(versionName));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            JSONObject r;
            synchronized (this) {
                r = api(path, p);
            }
            int status = 200;
            if (r == null) {
                status = 404;
                r = fail(404, "没有请求资源");
            }
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + r.get("code"));
            send(ex, status, "application/json;charset=UTF-8",
                    JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                if (!k.isEmpty()) {
                    into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject ok(String message, Object data) {
        return obj("code", 200, "status", "OK", "message", message, "data", data);
    }

    private static JSONObject fail(int code, String message) {
        return obj("code", code, "status", "FAILURE", "message", message);
    }

    private static Object copy(Object o) {
        return JSON.parse(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
    }

    private static JSONObject copy(JSONObject o) {
        return (JSONObject) copy((Object) o);
    }

    /** The record without its server-only keys (those starting with "_"). */
    private static JSONObject pub(JSONObject src) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : src.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                o.put(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int intParam(Map<String, String> p, String name, int def) {
        try {
            return Integer.parseInt(p.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    // ---- the API ----

    private JSONObject api(String path, Map<String, String> p) {
        String mobile = p.get("mobile");
        switch (path) {
            case "/api/login/login_send_sms":
                return memberByMobile(mobile) == null ? fail(404, "该手机号未注册") : sendSms("login", mobile);
            case "/api/register/reg_send_sms":
                return memberByMobile(mobile) != null ? fail(400, "该手机号已注册") : sendSms("register", mobile);
            case "/api/login/forgot_send_sms":
                return memberByMobile(mobile) == null ? fail(404, "该手机号未注册") : sendSms("forgot", mobile);
            case "/api/login/login":
                return login(p);
            case "/api/register/register":
            case "/api/login/forgot_password":
                return setPassword(path.endsWith("register"), p);
            case "/api/member/versions":
                return ok("获取成功", obj("version", versionName, "info", "1. 修复已知问题\n2. 优化购票流程", "url", base + APK_PATH));
            case "/api/index/get_city":
                return ok("获取成功", cities);
            case "/api/index/classes":
                return classes(p);
            case "/api/index/classes_info": {
                JSONObject s = shifts.get(p.get("id"));
                return s == null ? fail(404, "班次不存在") : ok("获取成功", shiftView(s));
            }
            case "/api/baidu/searchRouteMatrix":
                return distance(p);
            case "/api/index/article":
                return ok("获取成功", articles);
            default:
        }
        if (!path.startsWith("/api/member/") && !path.startsWith("/api/order/") && !path.equals("/api/pay/get_pay")) {
            return null;
        }
        JSONObject member = members.get(p.get("member_id"));
        if (member == null) {
            return path.equals("/api/pay/get_pay") ? payFail(p, 401, "请先登录") : fail(401, "请先登录");
        }
        String memberId = member.getString("id");
        switch (path) {
            case "/api/member/feedback":
                if (empty(p.get("content"))) {
                    return fail(400, "请输入反馈内容");
                }
                feedback.add(obj("member_id", memberId, "mobile", mobile, "content", p.get("content").trim(),
                        "time", format("yyyy-MM-dd HH:mm:ss", now())));
                return ok("提交成功", null);
            case "/api/member/passenger": {
                JSONArray list = new JSONArray();
                for (JSONObject c : contacts.values()) {
                    if (memberId.equals(c.getString("_member"))) {
                        list.add(pub(c));
                    }
                }
                return ok("获取成功", list);
            }
            case "/api/member/del_passenger": {
                JSONObject c = contacts.get(p.get("id"));
                if (c == null || !memberId.equals(c.getString("_member"))) {
                    return fail(404, "乘客不存在");
                }
                contacts.remove(c.getString("id"));
                return ok("删除成功", null);
            }
            case "/api/member/edit_passenger":
                return editPassenger(memberId, p);
            case "/api/order/create_order":
                return createOrder(memberId, p);
            case "/api/order/lists":
                return lists(memberId, p);
            default:
        }
        JSONObject order = orders.get(p.get("order_id"));
        if (order == null || !memberId.equals(order.getString("_member"))) {
            return path.equals("/api/pay/get_pay") ? payFail(p, 404, "订单不存在") : fail(404, "订单不存在");
        }
        expire(order);
        switch (path) {
            case "/api/order/order_detail":
                return ok("获取成功", orderView(order));
            case "/api/pay/get_pay":
                return pay(order, p);
            case "/api/order/refund":
                return refund(order);
            case "/api/order/updata_status":
                return board(order, p.get("ids"));
            default:
                return null;
        }
    }

    private JSONObject memberByMobile(String mobile) {
        for (JSONObject m : members.values()) {
            if (m.getString("mobile").equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    private JSONObject sendSms(String purpose, String mobile) {
        // No SMS is sent. The six-digit code, zero-padded from a random number below 1000000, is
        // only printed to standard output and kept under "purpose:mobile". smsCode reads it from
        // there, and login or setPassword removes it once it has been used.
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + mobile, code);
        System.out.println("[backend] SMS " + purpose + " code for " + mobile + ": " + code);
        return ok("验证码已发送", null);
    }

    private JSONObject login(Map<String, String> p) {
        JSONObject m = memberByMobile(p.get("mobile"));
        if (m == null) {
            return fail(404, "该手机号未注册");
        }
        String code = p.get("code");
        if (!empty(code)) {
            if (!code.equals(smsCodes.get("login:" + m.getString("mobile")))) {
                return fail(400, "验证码错误");
            }
            smsCodes.remove("login:" + m.getString("mobile"));
        } else if (!m.getString("password").equals(p.get("password"))) {
            return fail(400, "密码错误");
        }
        return ok("登录成功", obj("id", m.getString("id"), "mobile", m.getString("mobile"), "avatar", m.getString("avatar")));
    }

    /** register (a new member) or forgot_password (a new password), both with the SMS code of their purpose. */
    private JSONObject setPassword(boolean register, Map<String, String> p) {
        String mobile = p.get("mobile");
        String purpose = register ? "register" : "forgot";
        JSONObject m = memberByMobile(mobile);
        if (register && m != null) {
            return fail(400, "该手机号已注册");
        }
        if (!register && m == null) {
            return fail(404, "该手机号未注册");
        }
        String code = smsCodes.get(purpose + ":" + mobile);
        if (code == null || !code.equals(p.get("code"))) {
            return fail(400, "验证码错误");
        }
        if (empty(p.get("password"))) {
            return fail(400, "请输入密码");
        }
        smsCodes.remove(purpose + ":" + mobile);
        if (register) {
            String id = String.valueOf(nextMember++);
            members.put(id, obj("id", id, "mobile", mobile, "password", p.get("password"), "avatar", base + "/img/avatar.png"));
            return ok("注册成功", null);
        }
        m.put("password", p.get("password"));
        return ok("密码修改成功", null);
    }

    private JSONObject editPassenger(String memberId, Map<String, String> p) {
        String mobile = p.get("mobile");
        String identity = p.get("identity");
        if (mobile == null || !mobile.matches("\\d{11}")) {
            return fail(400, "请输入正确的手机号码");
        }
        if (identity == null || !identity.matches("\\d{17}[0-9Xx]")) {
            return fail(400, "请输入正确的身份证号码");
        }
        if (empty(p.get("realname"))) {
            return fail(400, "请输入乘客姓名");
        }
        String id = p.get("id");
        JSONObject c;
        if (empty(id)) {
            id = String.valueOf(nextContact++);
            c = obj("id", id);
            contacts.put(id, c);
        } else {
            c = contacts.get(id);
            if (c == null || !memberId.equals(c.getString("_member"))) {
                return fail(404, "乘客不存在");
            }
        }
        c.put("realname", p.get("realname").trim());
        c.put("mobile", mobile);
        c.put("identity", identity);
        c.put("_member", memberId);
        return ok("提交成功", null);
    }

    // ---- shifts ----

    private JSONObject classes(Map<String, String> p) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : shifts.values()) {
            if ((empty(p.get("start_city")) || p.get("start_city").equals(s.getString("_from")))
                    && (empty(p.get("arrive_city")) || p.get("arrive_city").equals(s.getString("_to")))
                    && (empty(p.get("date")) || p.get("date").equals(s.getString("date")))) {
                found.add(s);
            }
        }
        final boolean byPrice = intParam(p, "sort", 1) == 2;
        Collections.sort(found, (a, b) -> {
            int c = byPrice ? Double.compare(a.getDoubleValue("price"), b.getDoubleValue("price")) : 0;
            return c != 0 ? c : Long.compare(a.getLongValue("_dep"), b.getLongValue("_dep"));
        });
        int page = Math.max(1, intParam(p, "page", 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            data.add(shiftView(found.get(i)));
        }
        return ok("获取成功", data);
    }

    private JSONObject shiftView(JSONObject s) {
        JSONObject o = pub(s);
        o.put("seat", String.valueOf(freeSeats(s).size()));
        o.put("is_send", now() >= s.getLongValue("_dep") ? 1 : 0);
        JSONArray via = s.getJSONArray("via");
        int k = (int) busAt(s)[2];
        o.put("current", k < 0 ? null : via.getJSONObject(k).getString("via"));
        o.put("next", k + 1 < via.size() ? via.getJSONObject(k + 1) : null);
        return o;
    }

    /** The shift's free seats in the order the app shows the map (rows of 5, as ShiftDetailsActivity orders them). */
    private static List<JSONObject> freeSeats(JSONObject s) {
        JSONArray data = s.getJSONArray("seat_data");
        int low = data.size() / 5;
        List<JSONObject> free = new ArrayList<>();
        for (int row = 0; row < low; row++) {
            for (int col = 4; col >= 0; col--) {
                JSONObject seat = data.getJSONObject(col * low + row);
                if (seat.getIntValue("status") != 1 && !"2".equals(seat.getString("type"))) {
                    free.add(seat);
                }
            }
        }
        return free;
    }

    private static JSONObject seat(JSONObject s, String num) {
        for (Object o : s.getJSONArray("seat_data")) {
            JSONObject seat = (JSONObject) o;
            if (num.equals(seat.getString("num")) && !"2".equals(seat.getString("type"))) {
                return seat;
            }
        }
        return null;
    }

    /**
     * Where the bus is by the server's clock: {lat, lng, k}, moving at an even pace along the stops between
     * departure and arrival. k is the last stop passed: -1 before departure (at the first stop), the last
     * index once arrived.
     */
    private double[] busAt(JSONObject s) {
        JSONArray via = s.getJSONArray("via");
        int n = via.size();
        double[] cum = new double[n];
        for (int i = 1; i < n; i++) {
            cum[i] = cum[i - 1] + meters(lat(via, i - 1), lng(via, i - 1), lat(via, i), lng(via, i));
        }
        long dep = s.getLongValue("_dep");
        long arr = s.getLongValue("_arr");
        long now = now();
        if (now < dep) {
            return new double[]{lat(via, 0), lng(via, 0), -1};
        }
        if (now >= arr) {
            return new double[]{lat(via, n - 1), lng(via, n - 1), n - 1};
        }
        double d = cum[n - 1] * (now - dep) / (arr - dep);
        int k = 0;
        while (k < n - 2 && cum[k + 1] <= d) {
            k++;
        }
        double t = cum[k + 1] > cum[k] ? (d - cum[k]) / (cum[k + 1] - cum[k]) : 0;
        return new double[]{lat(via, k) + t * (lat(via, k + 1) - lat(via, k)),
                lng(via, k) + t * (lng(via, k + 1) - lng(via, k)), k};
    }

    private static double lat(JSONArray via, int i) {
        return Double.parseDouble(via.getJSONObject(i).getString("lat"));
    }

    private static double lng(JSONArray via, int i) {
        return Double.parseDouble(via.getJSONObject(i).getString("lng"));
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** searchRouteMatrix: from the steward's bus (on its latest shift to have left, else the next one) to a point. */
    private JSONObject distance(Map<String, String> p) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(p.get("destination_lat"));
            lng = Double.parseDouble(p.get("destination_lng"));
        } catch (RuntimeException e) {
            return fail(400, "目的地坐标不正确");
        }
        long now = now();
        JSONObject best = null;
        for (JSONObject s : shifts.values()) {
            if (!s.getString("steward_mobile").equals(p.get("mobile"))) {
                continue;
            }
            if (best == null || rank(s, now) < rank(best, now)) {
                best = s;
            }
        }
        if (best == null) {
            return fail(404, "未找到车辆位置");
        }
        double[] bus = busAt(best);
        int m = (int) Math.round(meters(bus[0], bus[1], lat, lng));
        String text = m < 1000 ? m + "米" : String.format(Locale.US, "%.1f公里", m / 1000.0);
        return ok("获取成功", obj("text", text, "value", m, "mobile", p.get("mobile"), "update_time", (int) (now / 1000)));
    }

    /** Lower is better: the latest shift to have left (under way, or arrived and waiting there), else the soonest. */
    private static double rank(JSONObject s, long now) {
        long dep = s.getLongValue("_dep");
        return now >= dep ? now - dep : 1e15 + (dep - now);
    }

    // ---- orders ----

    private JSONObject createOrder(String memberId, Map<String, String> p) {
        JSONObject s = shifts.get(p.get("class_id"));
        if (s == null) {
            return fail(404, "班次不存在");
        }
        if (now() >= s.getLongValue("_dep")) {
            return fail(400, "该班次已发车，不能购票");
        }
        List<JSONObject> passengers = new ArrayList<>();
        for (String id : split(p.get("passenger"))) {
            JSONObject c = contacts.get(id);
            if (c == null || !memberId.equals(c.getString("_member"))) {
                return fail(400, "乘客信息不存在，请重新选择乘客");
            }
            passengers.add(c);
        }
        if (passengers.isEmpty()) {
            return fail(400, "请选择乘客");
        }
        List<JSONObject> free = freeSeats(s);
        if (free.size() < passengers.size()) {
            return fail(400, "余票不足，剩余" + free.size() + "张");
        }
        List<JSONObject> seats = new ArrayList<>();
        List<String> nums = split(p.get("seat"));
        if (nums.isEmpty()) {
            seats.addAll(free.subList(0, passengers.size()));
        } else {
            if (nums.size() != passengers.size()) {
                return fail(400, "座位数与乘客数不符");
            }
            for (String num : nums) {
                JSONObject seat = seat(s, num);
                if (seat == null) {
                    return fail(400, num + "号座位不存在");
                }
                if (seat.getIntValue("status") == 1 || seats.contains(seat)) {
                    return fail(400, num + "号座位已被占用，请重新选座");
                }
                seats.add(seat);
            }
        }
        String id = String.valueOf(nextOrder++);
        long now = now();
        JSONArray tickets = new JSONArray();
        for (int i = 0; i < passengers.size(); i++) {
            JSONObject c = passengers.get(i);
            seats.get(i).put("status", 1);
            tickets.add(obj("id", String.valueOf(nextTicket++), "realname", c.getString("realname"),
                    "mobile", c.getString("mobile"), "identity", c.getString("identity"),
                    "number", seats.get(i).getString("num"), "_boarded", false));
        }
        JSONObject o = obj("id", id, "order_no", format("yyyyMMddHHmmss", now) + id, "create_time",
                format("yyyy-MM-dd HH:mm:ss", now), "status", 3,
                "price", String.format(Locale.US, "%.2f", s.getDoubleValue("price") * passengers.size()),
                "classes_id", s.getString("id"));
        for (String k : new String[]{"date", "departure_time", "duration", "number", "steward", "steward_mobile",
                "images", "start_city", "arrive_city"}) {
            o.put(k, s.get(k));
        }
        o.put("start_site", p.get("start_site"));
        o.put("arrive_site", p.get("arrive_site"));
        o.put("total_start_site", s.getString("start_site"));
        o.put("total_arrive_site", s.getString("arrive_site"));
        o.put("pick", p.get("pick"));
        o.put("pick_mobile", p.get("pick_mobile"));
        o.put("pick_identity", p.get("pick_identity"));
        o.put("notes", p.get("notes"));
        o.put("service", SERVICE_PHONE);
        o.put("ticket", tickets);
        o.put("_member", memberId);
        orders.put(id, o);
        JSONObject r = ok("下单成功", id);
        r.put("date", id);
        return r;
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) {
            for (String part : csv.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    /** An unpaid order whose shift has left is no longer valid (status -1). */
    private void expire(JSONObject o) {
        JSONObject s = shifts.get(o.getString("classes_id"));
        if (o.getIntValue("status") == 3 && now() >= s.getLongValue("_dep")) {
            o.put("status", -1);
        }
    }

    private JSONObject orderView(JSONObject o) {
        expire(o);
        JSONObject v = pub(o);
        JSONArray tickets = new JSONArray();
        for (Object t : o.getJSONArray("ticket")) {
            tickets.add(pub((JSONObject) t));
        }
        v.put("ticket", tickets);
        return v;
    }

    private JSONObject lists(String memberId, Map<String, String> p) {
        int status = intParam(p, p.containsKey("status") ? "status" : "statusView", 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (memberId.equals(o.getString("_member")) && (status == 0 || orderView(o).getIntValue("status") == status)) {
                found.add(0, o);
            }
        }
        int page = Math.max(1, intParam(p, "page", 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            data.add(orderView(found.get(i)));
        }
        return ok("获取成功", data);
    }

    private JSONObject refund(JSONObject o) {
        if (o.getIntValue("status") != 2) {
            return fail(400, "该订单当前状态不能退票");
        }
        JSONObject s = shifts.get(o.getString("classes_id"));
        for (Object t : o.getJSONArray("ticket")) {
            String num = ((JSONObject) t).getString("number");
            JSONObject seat = num == null ? null : seat(s, num);
            if (seat != null) {
                seat.put("status", 0);
            }
        }
        o.put("status", 4);
        return ok("退票成功", null);
    }

    private JSONObject board(JSONObject o, String ids) {
        if (o.getIntValue("status") != 2) {
            return fail(400, "该订单当前状态不能确认上车");
        }
        Map<String, JSONObject> tickets = new HashMap<>();
        for (Object t : o.getJSONArray("ticket")) {
            tickets.put(((JSONObject) t).getString("id"), (JSONObject) t);
        }
        List<String> list = split(ids);
        if (list.isEmpty() || !tickets.keySet().containsAll(list)) {
            return fail(400, "车票信息不正确");
        }
        for (String id : list) {
            tickets.get(id).put("_boarded", true);
        }
        o.put("status", 1);
        return ok("上车确认成功", null);
    }

    private JSONObject payFail(Map<String, String> p, int code, String message) {
        JSONObject r = fail(code, message);
        if ("2".equals(p.get("pay_mode"))) {
            // The app's Alipay branch reads data.data without checking the code.
            r.put("data", obj("data", ""));
        }
        return r;
    }

    /** get_pay: the parameters the payment SDK needs. It changes nothing: only the billing service marks paid. */
    private JSONObject pay(JSONObject o, Map<String, String> p) {
        int mode = intParam(p, "pay_mode", 0);
        if (mode != 1 && mode != 2) {
            return payFail(p, 400, "请选择支付方式");
        }
        if (o.getIntValue("status") != 3) {
            return payFail(p, 400, "该订单当前状态不能支付");
        }
        String timestamp = String.valueOf(now() / 1000);
        if (mode == 1) {
            String nonce = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            JSONObject wx = obj("appid", "wx0000000000000000", "noncestr", nonce, "package", "Sign=WXPay",
                    "partnerid", "1900000000", "prepayid", "wx" + format("yyyyMMddHHmmss", now()) + o.getString("order_no"),
                    "timestamp", timestamp);
            StringBuilder signed = new StringBuilder();
            for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
                signed.append(k).append('=').append(wx.getString(k)).append('&');
            }
            wx.put("sign", md5(signed.append("key=stand-in").toString()).toUpperCase(Locale.US));
            return ok("获取成功", obj("data", wx));
        }
        try {
            String biz = obj("out_trade_no", o.getString("order_no"), "total_amount", o.getString("price"),
                    "subject", "车票 " + o.getString("start_city") + "-" + o.getString("arrive_city")).toJSONString();
            // The Alipay order string uses a fixed app_id and is signed with a plain MD5 of the
            // unsigned string, with no key. It is built here rather than obtained from a payment
            // service.
            String unsigned = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=MD5&timestamp=" + timestamp + "&version=1.0";
            return ok("获取成功", obj("data", unsigned + "&sign=" + md5(unsigned)));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- seed ----

    private void seed() {
        Map<String, Object[]> city = new HashMap<>();
        for (Object[] c : CITIES) {
            city.put((String) c[0], c);
            cities.add(obj("id", c[0], "name", c[1]));
        }
        articles.add(obj("id", "1", "title", "用户服务协议",
                "content", "<p>欢迎使用本班车服务。购票即表示您同意遵守乘车规定，文明乘车，服从乘务员安排。</p>"));
        articles.add(obj("id", "2", "title", "购票说明",
                "content", "<p>1. 每个订单最多可为3位乘客购票，乘客须实名登记手机号码和身份证号。</p>"
                        + "<p>2. 下单后请在发车前完成支付，发车时仍未支付的订单自动失效。</p>"
                        + "<p>3. 已支付未出行的订单可在订单详情中退票，座位随即释放。</p>"
                        + "<p>4. 请提前15分钟到达上车点，上车时向乘务员出示订单二维码确认上车。</p>"));
        SimpleDateFormat dayTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        long today = now();
        int nextShift = 101;
        for (int day = 0; day < 8; day++) {
            String date = format("yyyy-MM-dd", today + day * 86400000L);
            int slot = 0;
            for (Object[] route : ROUTES) {
                Object[] from = city.get((String) route[0]);
                Object[] to = city.get((String) route[1]);
                JSONArray via = new JSONArray();
                via.add(stop(from, 2));
                via.add(stop(from, 5));
                via.add(obj("via", route[4], "lat", String.valueOf(route[5]), "lng", String.valueOf(route[6])));
                via.add(stop(to, 5));
                via.add(stop(to, 2));
                String[] times = ((String) route[7]).split(",");
                for (int t = 0; t < times.length; t++, slot++) {
                    long dep;
                    try {
                        dep = dayTime.parse(date + " " + times[t]).getTime();
                    } catch (ParseException e) {
                        throw new IllegalStateException(e);
                    }
                    double hours = Double.parseDouble((String) route[2]);
                    double price = (Integer) route[3] + ((slot * 37) % 5 - 2) * 5;
                    String id = String.valueOf(nextShift++);
                    Set<Integer> sold = new HashSet<>(Arrays.asList((slot * 3) % 21 + 1, (slot * 7 + 5) % 21 + 1));
                    if (route == ROUTES[ROUTES.length - 1] && t == times.length - 1) {
                        for (int n = 3; n <= 21; n++) {
                            sold.add(n); // the last shift of the last route is nearly full: 2 seats left
                        }
                        sold.removeAll(Arrays.asList(1, 2));
                    }
                    shifts.put(id, obj("id", id, "date", date, "departure_time", times[t], "duration", route[2],
                            "start_city", from[1], "arrive_city", to[1],
                            "start_site", via.getJSONObject(0).getString("via"),
                            "arrive_site", via.getJSONObject(4).getString("via"),
                            "price", String.format(Locale.US, "%.2f", price),
                            "number", String.format(Locale.US, "浙A%05d", 20000 + slot * 113),
                            "motorcade", MOTORCADES[slot % MOTORCADES.length],
                            "steward", STEWARDS[slot % STEWARDS.length],
                            "steward_mobile", String.format(Locale.US, "1390000%04d", 100 + slot),
                            "remark", times[t].compareTo("18:00") >= 0 ? "夜间班次，请提前15分钟到达上车点。" : "",
                            "images", new String[]{base + "/img/bus" + (slot % 3 + 1) + ".png", base + "/img/seats.png"},
                            "via", via, "seat_data", seatMap(sold),
                            "_from", route[0], "_to", route[1], "_dep", dep, "_arr", dep + (long) (hours * 3600000)));
                }
            }
        }
    }

    private static JSONObject stop(Object[] city, int at) {
        return obj("via", city[at], "lat", String.valueOf(city[at + 1]), "lng", String.valueOf(city[at + 2]));
    }

    /**
     * 5 rows of 5 as the app lays them out (item col * rows + row shows at row, column 4 - col): an aisle
     * (type "2") in the middle of the first 4 rows and a full back row; 21 seats numbered along the rows.
     */
    private static JSONArray seatMap(Set<Integer> sold) {
        JSONArray data = new JSONArray(new ArrayList<Object>(Collections.nCopies(25, null)));
        int num = 0;
        for (int row = 0; row < 5; row++) {
            for (int shown = 0; shown < 5; shown++) {
                JSONObject seat;
                if (row < 4 && shown == 2) {
                    seat = obj("num", "", "status", 0, "type", "2");
                } else {
                    num++;
                    seat = obj("num", String.valueOf(num), "status", sold.contains(num) ? 1 : 0, "type", "1");
                }
                data.set((4 - shown) * 5 + row, seat);
            }
        }
        return data;
    }
}
