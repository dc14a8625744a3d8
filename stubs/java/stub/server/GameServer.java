/*
 * Stand-in for the game server (the hosts the SDK code names, reached through the manifest
 * meta-data bz_server_url): plain http on 127.0.0.1, everything in memory. It answers each
 * endpoint the SDK's API classes post to (JSON in, JSON out), the pay and notice pages, and the
 * pay channels' icons. A refusal is HTTP 200 with a `code` other than 200 and a `msg`; orders
 * stay unpaid.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class GameServer {

    /** One account. bind_phone / id_card: 1 = nothing asked, 2 = the login asks to bind it. */
    public static class Account {
        public String uid;
        public String uname;
        public String pwd;
        public String phone;
        public String device;
        public String token;
        public String accessToken;
        public int bindPhone;
        public int idCard;
        public boolean verified;
        public String realName;
        public String idNumber;
    }

    /** One order; status 1 = unpaid (what every order stays), 2 = paid. */
    public static class Order {
        public String orderId;
        public String uid;
        public String cpOrderId;
        public String productId;
        public String productName;
        public String price;
        public int status = 1;
    }

    /** One request as the server received it. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;

        Call(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    public final String url;
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final List<Map<String, String>> roleReports = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> playReports = Collections.synchronizedList(new ArrayList<>());
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    /** Paths answered with a refusal (code 403, msg "refused"). */
    public final Set<String> refused = ConcurrentHashMap.newKeySet();
    /** Paths answered with HTTP 500. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    /** Init's bind_idcard: 2 turns the SDK's real-name check (play-time reports) on. */
    public volatile int bindIdcard = 1;
    public volatile boolean noticeOpen = false;
    public volatile float payDiscount = 1f;
    /** Play-time allowance (s) of an unverified user; each report is answered with what is left. */
    public volatile int gameTime = 3600;
    /** bind_phone / id_card given to new accounts. */
    public volatile int newBindPhone = 1;
    public volatile int newIdCard = 1;

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private int nextUid = 100001;
    private int nextOrder = 1;

    private GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static GameServer start() {
        try {
            GameServer gameServer = new GameServer();
            gameServer.server.start();
            return gameServer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Account addAccount(String uname, String pwd) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.uname = uname;
        account.pwd = pwd;
        account.token = "tk" + Math.abs(random.nextLong());
        account.bindPhone = newBindPhone;
        account.idCard = newIdCard;
        accounts.put(uname, account);
        return account;
    }

    /** The params of the last request to path, or null. */
    public Map<String, String> last(String path) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).path.equals(path)) {
                    return calls.get(i).params;
                }
            }
        }
        return null;
    }

    public int count(String path) {
        int n = 0;
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.equals(path)) {
                    n++;
                }
            }
        }
        return n;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // the SDK's pay page address has a doubled slash ("//order/pay"), which URI would read
            // as a host, so the request target is split by hand
            String target = exchange.getRequestURI().toString();
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("^/+", "").replaceAll("/+", "/");
            Map<String, String> params = new LinkedHashMap<>(query(q < 0 ? null : target.substring(q + 1)));
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(body(exchange.getRequestBody()));
            }
            calls.add(new Call(path, params));
            if (failing.contains(path)) {
                send(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (refused.contains(path)) {
                json(exchange, refuse(403, "refused"));
                return;
            }
            if (path.equals("order/pay") || path.equals("order/page") || path.equals("sdk/agreement") || path.equals("notice/page")) {
                page(exchange, path, params);
                return;
            }
            if (path.startsWith("static/")) {
                send(exchange, 200, "image/png", icon(path));
                return;
            }
            Map<String, Object> reply = reply(path, params);
            if (reply == null) {
                send(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            json(exchange, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized Map<String, Object> reply(String path, Map<String, String> p) {
        switch (path) {
            case "sdk/init": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("switch_log", 1);
                data.put("bind_idcard", bindIdcard);
                data.put("pay_app_id", "800000001");
                data.put("h5_url", url + "sdk/agreement");
                return ok("init ok", data);
            }
            case "sdk/active":
                return ok("active ok", null);
            case "sdk/notice": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("is_open", noticeOpen ? "1" : "0");
                data.put("url", "notice/page");
                return ok("ok", data);
            }
            case "user/quick_login": {
                String device = p.getOrDefault("device_code", "");
                for (Account account : accounts.values()) {
                    if (device.equals(account.device)) {
                        return login(account, 1);
                    }
                }
                Account account = addAccount(freeName("fs"), String.valueOf(100000 + random.nextInt(900000)));
                account.device = device;
                return login(account, 0);
            }
            case "user/login":
            case "user/oauth_login": {
                Account account = accounts.get(p.getOrDefault("uname", ""));
                if (account == null || !account.pwd.equals(p.get("pwd"))) {
                    return refuse(400, "账号或密码错误");
                }
                return login(account, 1);
            }
            case "user/register": {
                String uname = p.getOrDefault("uname", "");
                if (uname.isEmpty() || p.getOrDefault("pwd", "").isEmpty()) {
                    return refuse(400, "账号或密码不能为空");
                }
                if (accounts.containsKey(uname)) {
                    return refuse(400, "账号已存在");
                }
                return login(addAccount(uname, p.get("pwd")), 0);
            }
            case "sms/login_code":
            case "sms/bind_code":
            case "sms/modify_code": {
                String phone = p.getOrDefault("phone", "");
                if (phone.length() != 11) {
                    return refuse(400, "手机号格式错误");
                }
                if (path.equals("sms/modify_code") && byPhone(phone) == null) {
                    return refuse(400, "该手机号未绑定账号");
                }
                if (path.equals("sms/bind_code") && byUid(p.get("uid")) == null) {
                    return refuse(401, "请先登录");
                }
                smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
                return ok("验证码已发送", null);
            }
            case "user/phone_login": {
                String phone = p.getOrDefault("phone", "");
                if (!codeMatches(phone, p.get("code"))) {
                    return refuse(400, "验证码错误");
                }
                Account account = byPhone(phone);
                if (account != null) {
                    return login(account, 1);
                }
                account = addAccount(phone, String.valueOf(100000 + random.nextInt(900000)));
                account.phone = phone;
                account.bindPhone = 1;
                return login(account, 0);
            }
            case "user/bind_phone": {
                Account account = byUid(p.get("uid"));
                if (account == null) {
                    return refuse(401, "请先登录");
                }
                if (!codeMatches(p.getOrDefault("phone", ""), p.get("code"))) {
                    return refuse(400, "验证码错误");
                }
                account.phone = p.get("phone");
                account.bindPhone = 1;
                return ok("绑定成功", null);
            }
            case "user/bind_card": {
                Account account = byUid(p.get("uid"));
                if (account == null) {
                    return refuse(401, "请先登录");
                }
                String name = p.getOrDefault("name", "");
                String number = p.getOrDefault("id_card", "");
                if (name.isEmpty() || !number.matches("\\d{17}[\\dXx]")) {
                    return refuse(400, "身份信息有误");
                }
                account.realName = name;
                account.idNumber = number;
                account.verified = true;
                account.idCard = 1;
                return ok("实名认证成功", null);
            }
            case "user/modify_password": {
                Account account = byPhone(p.getOrDefault("phone", ""));
                if (account == null || !codeMatches(account.phone, p.get("code"))) {
                    return refuse(400, "验证码错误");
                }
                if (p.getOrDefault("pwd", "").length() < 6) {
                    return refuse(400, "密码至少6位");
                }
                account.pwd = p.get("pwd");
                return ok("密码修改成功", null);
            }
            case "role/report":
                if (byUid(p.get("uid")) == null) {
                    return refuse(401, "请先登录");
                }
                roleReports.add(p);
                return ok("ok", null);
            case "auth/bzgame":
                return auth(p.getOrDefault("ext", ""));
            case "auth/online": {
                Account account = byUid(p.get("uid"));
                if (account == null) {
                    return refuse(401, "请先登录");
                }
                long left = Math.max(0, gameTime - played(account.uid));
                playReports.add(p);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id_code", account.verified ? "1" : "0");
                data.put("game_time", account.verified ? 0 : left);
                return ok("ok", data);
            }
            case "order/check_auth":
                if (byUid(p.get("uid")) == null) {
                    return refuse(401, "请先登录");
                }
                return ok("ok", null);
            case "order/create": {
                Account account = byUid(p.get("uid"));
                if (account == null) {
                    return refuse(401, "请先登录");
                }
                Order order = new Order();
                order.orderId = "SDK" + System.currentTimeMillis() + (nextOrder++);
                order.uid = account.uid;
                order.cpOrderId = p.get("cp_order_id");
                order.productId = p.get("product_id");
                order.productName = p.get("product_name");
                order.price = p.get("price");
                orders.put(order.orderId, order);
                List<Map<String, Object>> channels = new ArrayList<>();
                channels.add(channel("alipay", "支付宝"));
                channels.add(channel("wxpay", "微信支付"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("order_id", order.orderId);
                data.put("pay_discount", payDiscount);
                data.put("pay_channel", channels);
                return ok("下单成功", data);
            }
            case "order/check": {
                Order order = orders.get(p.getOrDefault("order_id", ""));
                if (order == null) {
                    return refuse(404, "订单不存在");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("order_id", order.orderId);
                data.put("status", order.status);
                Map<String, Object> reply = order.status == 2 ? ok("支付成功", data) : refuse(402, "订单未支付");
                reply.put("data", data);
                return reply;
            }
            default:
                return null;
        }
    }

    private Map<String, Object> auth(String ext) {
        Map<String, String> payload;
        try {
            payload = gson.fromJson(ext, new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception e) {
            payload = null;
        }
        if (payload == null) {
            return refuse(400, "登录信息有误");
        }
        Account account;
        if (payload.containsKey("userId")) {
            // a channel login: the channel SDK has checked the user, its id names the account
            String uname = "qy_" + payload.get("userId");
            account = accounts.get(uname);
            if (account == null) {
                account = addAccount(uname, "");
            }
        } else {
            account = byUid(payload.get("uid"));
            if (account == null || !account.token.equals(payload.get("token"))) {
                return refuse(401, "登录已失效");
            }
        }
        account.accessToken = "at" + Math.abs(random.nextLong());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("suc", true);
        data.put("uid", Integer.parseInt(account.uid));
        data.put("uname", account.uname);
        data.put("access_token", account.accessToken);
        return ok("ok", data);
    }

    private Map<String, Object> login(Account account, int exists) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", account.uid);
        data.put("uname", account.uname);
        data.put("pwd", account.pwd);
        data.put("token", account.token);
        data.put("exists", exists);
        data.put("bind_phone", account.bindPhone);
        data.put("id_card", account.idCard);
        return ok(exists == 0 ? "注册成功" : "登录成功", data);
    }

    private Map<String, Object> channel(String paytype, String name) {
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("paytype", paytype);
        channel.put("pay_name", name);
        channel.put("ico_url", url + "static/" + paytype + ".png");
        return channel;
    }

    private void page(HttpExchange exchange, String path, Map<String, String> p) throws IOException {
        if (path.equals("order/pay") && "alipay".equals(p.get("paytype"))) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ali_url", url + "order/page?paytype=alipay&order_id=" + p.getOrDefault("order_id", ""));
            json(exchange, ok("ok", data));
            return;
        }
        String text;
        if (path.startsWith("order/")) {
            Order order = orders.get(p.getOrDefault("order_id", ""));
            text = order == null ? "订单不存在" : "订单 " + order.orderId + " (" + p.get("paytype") + ")：待支付";
        } else if (path.equals("sdk/agreement")) {
            text = "用户协议";
        } else {
            text = "公告";
        }
        String html = "<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private byte[] icon(String path) throws IOException {
        int rgb = path.contains("alipay") ? 0x1677FF : 0x07C160;
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String freeName(String prefix) {
        String name;
        do {
            name = prefix + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(name));
        return name;
    }

    private Account byUid(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Seconds uid has played: every session (its start_time) up to its latest closing report
     * (end_time not 0).
     */
    private long played(String uid) {
        Map<String, Long> sessions = new LinkedHashMap<>();
        synchronized (playReports) {
            for (Map<String, String> report : playReports) {
                long end = Long.parseLong(report.getOrDefault("end_time", "0"));
                if (uid.equals(report.get("uid")) && end != 0) {
                    sessions.merge(report.get("start_time"), end - Long.parseLong(report.get("start_time")), Math::max);
                }
            }
        }
        long played = 0;
        for (long session : sessions.values()) {
            played += session;
        }
        return played;
    }

    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** A refusal: the code and msg, and the msg again in data.msg (where the price check reads it). */
    private static Map<String, Object> refuse(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", Collections.singletonMap("msg", msg));
        return reply;
    }

    private Map<String, String> body(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        if (text.trim().isEmpty()) {
            return params;
        }
        Map<String, Object> map = gson.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return params;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private void json(HttpExchange exchange, Map<String, Object> reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
