/*
 * Serves a JSON API on the loopback address with the JDK HTTP server. A POST to /api/<name> looks
 * up a Route in the map that registerRoutes fills, parses the body, then under the object's lock
 * finds the User by userid, resets that user's daily counters through rollDay and lets the route
 * build the status_code/status_msg/data envelope. GET /download/ returns a book's chapters as JSON
 * rows, or a small byte body for other names, and GET /img/ returns a one-colour PNG for names the
 * data file knows. Replies are built from the data file, read once in the constructor, and from
 * User objects held in memory while the server runs; a RuntimeException during handling becomes a
 * 400 reply carrying the exception text. Call start before baseUrl, which reads the running
 * server's port; stop takes the server reference under the lock but shuts it down outside it.
 */
package stub.zeroreader;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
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

import javax.imageio.ImageIO;

/**
 * Stand-in for the zeroreader app's JSON API server, which cannot be had. Plain JDK HTTP server on
 * 127.0.0.1. Every route is POST /api/&lt;method&gt; with the app's request body as JSON (the same
 * names as the app's ApiService); replies are computed from the data file
 * (stubs/zeroreader-api/zeroreader-api.json: books with chapters, categories, welfare rules,
 * withdrawal amounts, competitions, turntable, VIP menu) and from the state of this run (users and
 * tourist logins, coins, claims, withdrawals, reading history). Signatures are not checked.
 * Envelope: {"status_code": 1 on success, "status_msg", "data"}.
 * <p>
 * Run: {@code java stub.zeroreader.ZeroReaderApiServer [port] [data file]} (default port 8808), and
 * point the app at it with -Dzeroreader.api=http://127.0.0.1:PORT/ .
 */
public class ZeroReaderApiServer {

    interface Route {
        JsonObject handle(JsonObject body, User user);
    }

    /** One account: a tourist (device uid) until it logs in with a phone or WeChat. */
    static class User {
        int id;
        String uid = "";
        String nick;
        String sex = "0";
        String headimg = "";
        String phone = "";
        String wechat;
        String alipay = "";
        String realName = "";
        String tel = "";
        String channel = "";
        long created = System.currentTimeMillis() / 1000;
        long updated = created;
        int tourist = 1;
        int coins;
        int todayCoins;
        String day = "";
        int readSeconds;
        int videos;
        Set<Integer> loginDays = new HashSet<>();
        Set<Integer> levels = new HashSet<>();
        boolean preferenceRewarded;
        String lable = "";
        String vipUntil = "";
        List<JsonObject> vipRecords = new ArrayList<>();
        List<JsonObject> withdrawals = new ArrayList<>();
        Map<String, JsonObject> history = new LinkedHashMap<>();
        Map<String, JsonObject> shelf = new LinkedHashMap<>();
        /** Competitions entered: id to days signed. */
        Map<Integer, Integer> competitionSigns = new HashMap<>();
        /** Competitions entered: id to the epoch day of the last sign, or of the entry before any. */
        Map<Integer, Long> competitionLast = new HashMap<>();
        /** Coin changes, newest first: moneyChange, reason (the app's WalletResponseBody codes), stime. */
        List<JsonObject> coinLog = new ArrayList<>();
        String lastGift = "";
        /** The day's gift is not yet told in a gold-centre reply (isFirstDaySign). */
        boolean giftUntold;
        int turntableUsed;
        int redpackCoins;
        int redpackAds;
        int redpackWithdrawals;
        boolean redpackWechat;
    }

    private final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> byUid = new HashMap<>();
    private final Map<String, String> phoneCodes = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> noticeClicks = new ArrayList<>();
    private final List<JsonObject> findBookRequests = new ArrayList<>();
    private final Map<String, String> activations = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;
    private int nextUserId = 10001;

    public ZeroReaderApiServer(File dataFile) throws IOException {
        Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8);
        try {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        registerRoutes();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8808;
        File file = new File(args.length > 1 ? args[1] : "stubs/zeroreader-api/zeroreader-api.json");
        ZeroReaderApiServer s = new ZeroReaderApiServer(file);
        s.start(port);
        System.out.println("zeroreader API stand-in on " + s.baseUrl());
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Stops without holding the lock that a request in flight waits for. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The SMS code last sent to a phone (what the user would read on the phone). */
    public synchronized String lastPhoneCode(String phone) {
        return phoneCodes.get(phone);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/download/")) {
                String name = path.substring("/download/".length());
                JsonObject book = name.matches("book\\d+\\.txt") ? book(Integer.parseInt(name.replaceAll("\\D", ""))) : null;
                if (book != null) {
                    // A book for offline reading: its chapters as the reader's ContentData rows.
                    JsonArray rows = new JsonArray();
                    JsonArray chapters = book.getAsJsonArray("chapters");
                    for (int i = 0; i < chapters.size(); i++) {
                        JsonObject ch = chapters.get(i).getAsJsonObject();
                        rows.add(obj("book_id", book.get("bookId").getAsString(), "menu_id", i + 1,
                                "menu_name", ch.get("title").getAsString(), "menu_content", ch.get("content").getAsString()));
                    }
                    send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(rows).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                byte[] apk = ("zeroreader " + name).getBytes(StandardCharsets.UTF_8);
                send(exchange, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/img/")) {
                image(exchange, path.substring("/img/".length()));
                return;
            }
            Route route = path.startsWith("/api/") ? routes.get(path.substring(5)) : null;
            if (route == null || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            JsonObject reply;
            synchronized (this) {
                User user = users.get(num(body, "userid", -1));
                if (user != null) {
                    rollDay(user);
                }
                reply = route.handle(body, user);
            }
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** img/<bookId>.jpg (a cover), img/category_<ftypeId>.png and the images the data names (img/...): a plain PNG
     *  of one colour made from the name; 404 for what the data does not hold. */
    private void image(HttpExchange exchange, String name) throws IOException {
        boolean known;
        synchronized (this) {
            known = name.matches("\\d+\\.jpg") && book(Integer.parseInt(name.replaceAll("\\D", ""))) != null;
            for (JsonElement e : data.getAsJsonArray("ftypes")) {
                known |= name.equals("category_" + e.getAsJsonObject().get("ftypeId").getAsInt() + ".png");
            }
            known |= data.toString().contains("\"img/" + name + "\"");
        }
        if (!known) {
            send(exchange, 404, "text/plain", ("no image " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | name.hashCode() & 0xBFBFBF));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject ok(Object payload) {
        return envelope(1, "ok", payload);
    }

    private static JsonObject fail(String msg, Object payload) {
        return envelope(0, msg, payload);
    }

    private static JsonObject envelope(int code, String msg, Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("status_msg", msg);
        o.add("data", payload == null ? JsonNull.INSTANCE : new Gson().toJsonTree(payload));
        return o;
    }

    /** A data object carrying only msg (and code when given), as failures return it. */
    private static JsonObject msg(String msg, Integer code) {
        JsonObject o = new JsonObject();
        if (code != null) {
            o.addProperty("code", code);
        }
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject notFound() {
        return fail("用户不存在", msg("用户不存在", 0));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key, int def) {
        String s = str(o, key).trim();
        if (s.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String k = (String) keyValues[i];
            if (v == null) {
                o.add(k, JsonNull.INSTANCE);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private void rollDay(User u) {
        if (!today().equals(u.day)) {
            u.day = today();
            u.todayCoins = 0;
            u.readSeconds = 0;
            u.videos = 0;
            u.levels.clear();
            u.turntableUsed = 0;
            u.redpackAds = 0;
            u.redpackWithdrawals = 0;
        }
    }

    private int ratio() {
        return data.get("coinsPerYuan").getAsInt();
    }

    private String yuan(int coins) {
        return String.format(Locale.US, "%.2f", coins / (double) ratio());
    }

    private void addCoins(User u, int coins, String reason) {
        u.coins += coins;
        u.todayCoins += coins;
        logCoins(u, coins, reason);
    }

    private void logCoins(User u, int change, String reason) {
        if (change != 0) {
            u.coinLog.add(0, obj("moneyChange", (change > 0 ? "+" : "") + change, "reason", reason, "stime", now()));
        }
    }

    private JsonObject welfare() {
        return data.getAsJsonObject("welfare");
    }

    private User newUser(String uid, String channel) {
        User u = new User();
        u.id = nextUserId++;
        u.uid = uid;
        u.nick = "游客" + u.id;
        u.channel = channel;
        rollDay(u);
        users.put(u.id, u);
        return u;
    }

    private User userBy(String field, String value) {
        for (User u : users.values()) {
            String v = "phone".equals(field) ? u.phone : u.wechat;
            if (value.equals(v)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject book(int bookId) {
        for (JsonElement e : data.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("bookId").getAsInt() == bookId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> books() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("books")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private int wordSum(JsonObject book) {
        int n = 0;
        for (JsonElement c : book.getAsJsonArray("chapters")) {
            n += c.getAsJsonObject().get("content").getAsString().length();
        }
        return n;
    }

    private JsonObject category(int stypeId) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("stypeId").getAsInt() == stypeId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The list fields the store screens show for a book. */
    private JsonObject bookItem(JsonObject b) {
        return obj("bookId", b.get("bookId").getAsInt(), "bookImg", baseUrl() + "img/" + b.get("bookId").getAsInt() + ".jpg",
                "bookName", b.get("bookName").getAsString(), "bookStatus", b.get("bookStatus").getAsInt(),
                "detail", b.get("detail").getAsString(), "score", b.get("score").getAsString(),
                "tags", b.get("tags").getAsString(), "wordSum", wordSum(b));
    }

    /**
     * Ranking entries: the list fields plus author and category name, isNewHot (1 new: the book is
     * still updating, 2 not) and rankHotWord (how many users have read it).
     */
    private JsonArray rankItems(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject b : list) {
            JsonObject item = bookItem(b);
            item.addProperty("authorName", b.get("authorName").getAsString());
            item.addProperty("ftypeName", category(b.get("stypeId").getAsInt()).get("stypeName").getAsString());
            item.addProperty("isNewHot", b.get("updated").getAsBoolean() ? 1 : 2);
            int readers = 0;
            for (User x : users.values()) {
                readers += x.history.containsKey(b.get("bookId").getAsString()) ? 1 : 0;
            }
            item.addProperty("rankHotWord", readers + "人在读");
            a.add(item);
        }
        return a;
    }

    private JsonArray bookItems(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject b : list) {
            a.add(bookItem(b));
        }
        return a;
    }

    private JsonObject page(List<JsonObject> list, int pn, int ps) {
        int size = ps > 0 ? ps : 15;
        int page = Math.max(pn, 1);
        int from = Math.min((page - 1) * size, list.size());
        int to = Math.min(from + size, list.size());
        return obj("bookList", bookItems(list.subList(from, to)), "isLastPage", to >= list.size() ? 1 : 0, "page", page);
    }

    private JsonObject userInfo(User u) {
        return obj("code", 1, "msg", "", "id", u.id, "show_id", String.valueOf(u.id), "nick_name", u.nick,
                "headimg_url", u.headimg, "phone", u.phone, "sex", u.sex, "channel", u.channel,
                "create_time", u.created, "update_time", u.updated, "user_money", yuan(u.coins),
                "user_coin", String.valueOf(u.coins), "today_coin", String.valueOf(u.todayCoins),
                "today_readtime", u.readSeconds / 60, "had_wechat", u.wechat == null ? 0 : 1,
                "had_phone", u.phone.isEmpty() ? 0 : 1, "alipay_account", u.alipay, "is_tourist", u.tourist,
                "is_vip", u.vipUntil.compareTo(today()) >= 0 ? 1 : 0, "expires_time", u.vipUntil,
                "banner_imgurl", "", "banner_jumpurl", "", "banner_jumptitle", "", "banner_jumptype", 0,
                "activity_is_open", data.getAsJsonArray("competitions").size() > 0 ? 1 : 0);
    }

    // ---------------------------------------------------------------- welfare

    private boolean isNewUser(User u) {
        long days = (System.currentTimeMillis() / 1000 - u.created) / 86400;
        return days < welfare().get("newUserDays").getAsInt();
    }

    /** Seven-day gift: 1 claimed, 3 claimable now (the next day, once a day), 2 still ahead. */
    private int dayStatus(User u, int day) {
        if (u.loginDays.contains(day)) {
            return 1;
        }
        return day == u.loginDays.size() + 1 && !signedToday(u) ? 3 : 2;
    }

    private boolean signedToday(User u) {
        return today().equals(u.lastGift);
    }

    private void creditReadLevels(User u) {
        JsonArray levels = welfare().getAsJsonArray("readLevels");
        for (int i = 0; i < levels.size(); i++) {
            JsonObject l = levels.get(i).getAsJsonObject();
            if (u.readSeconds / 60 >= l.get("time").getAsInt() && u.levels.add(i)) {
                addCoins(u, l.get("coin").getAsInt(), "3");
            }
        }
    }

    private JsonObject mission(String title, String subtitle, String tip, int state) {
        return obj("title", title, "subtitle", subtitle, "tip", tip, "buttonState", state);
    }

    private JsonObject goldCenter(User u) {
        boolean login = u.tourist == 0;
        JsonObject w = welfare();
        JsonArray noob = new JsonArray();
        if (isNewUser(u)) {
            // GoldCenterFragment words the entries by position (1 login, 2 the day row, 3 claim)
            noob.add(mission("登录账号", "登录后金币不丢失", "", login ? 1 : 2));
            JsonArray days = new JsonArray();
            JsonArray coins = w.getAsJsonArray("loginDays");
            for (int d = 1; d <= coins.size(); d++) {
                days.add(obj("coin", coins.get(d - 1).getAsInt(), "is_receive", dayStatus(u, d)));
            }
            JsonObject row = mission("七日登录红包", "连续登录领金币", "", 0);
            row.add("day", days);
            noob.add(row);
            noob.add(mission("设置阅读偏好", "推荐更合口味", "+" + w.get("preferenceCoin").getAsInt(), u.preferenceRewarded ? 1 : login ? 3 : 2));
        }
        JsonArray read = new JsonArray();
        read.add(mission("阅读赚金币", "今日已读" + u.readSeconds / 60 + "分钟", "", 5));
        JsonArray levels = new JsonArray();
        JsonArray rules = w.getAsJsonArray("readLevels");
        for (int i = 0; i < rules.size(); i++) {
            JsonObject l = rules.get(i).getAsJsonObject();
            levels.add(obj("coin", l.get("coin").getAsInt(), "is_receive", u.levels.contains(i) ? 1 : 0, "time", l.get("time").getAsInt()));
        }
        JsonObject levelRow = mission("阅读红包", "", "", 0);
        levelRow.add("level", levels);
        read.add(levelRow);
        JsonArray daily = new JsonArray();
        boolean canClaimDay = false;
        for (int d = 1; d <= w.getAsJsonArray("loginDays").size(); d++) {
            canClaimDay |= dayStatus(u, d) == 3;
        }
        daily.add(mission("每日签到", "签到领金币", "", signedToday(u) ? 1 : login ? (canClaimDay ? 4 : 6) : 2));
        int perDay = w.get("videoPerDay").getAsInt();
        daily.add(mission("看视频领金币", "今日还可观看" + (perDay - u.videos) + "次", "+" + w.get("videoCoin").getAsInt(), u.videos >= perDay ? 1 : 7));
        JsonArray groups = new JsonArray();
        groups.add(noob);
        groups.add(read);
        groups.add(daily);
        JsonObject money = obj("isLogin", login ? 1 : 0, "isFirstDaySign", u.giftUntold && signedToday(u) && u.loginDays.size() == 1 ? 1 : 0,
                "isNewUser", isNewUser(u) ? 1 : 0, "money", u.loginDays.isEmpty() ? 0 : w.getAsJsonArray("loginDays").get(u.loginDays.size() - 1).getAsInt(),
                "user_coin", String.valueOf(u.coins), "user_money", yuan(u.coins));
        u.giftUntold = false;
        return obj("msg", "", "welfare_centre", groups, "moneyList", money);
    }

    // ---------------------------------------------------------------- withdrawal

    private JsonObject withdrawInit(User u) {
        JsonArray notices = new JsonArray();
        for (JsonElement e : data.getAsJsonObject("withdraw").getAsJsonArray("notice")) {
            JsonObject n = e.getAsJsonObject();
            String text = n.get("text").getAsString();
            String key = n.get("key").getAsString();
            notices.add(obj("text", text, "key_pos", text.indexOf(key), "key_len", key.length()));
        }
        return obj("msg", "", "moneylist", data.getAsJsonObject("withdraw").getAsJsonArray("moneylist"), "notice", notices,
                "pay_type", obj("alipay_is_use", 1, "weixin_is_use", 1), "user_id", u.id,
                "userinfo", obj("alipay_account", u.alipay, "read_time", u.readSeconds / 60, "real_name", u.realName,
                        "tel_number", u.tel, "user_coin", String.valueOf(u.coins), "user_money", yuan(u.coins),
                        "had_wechat", u.wechat == null ? 0 : 1));
    }

    private JsonObject withdraw(JsonObject b, User u) {
        double money = Double.parseDouble(str(b, "money").isEmpty() ? "0" : str(b, "money"));
        boolean allowed = false;
        for (JsonElement e : data.getAsJsonObject("withdraw").getAsJsonArray("moneylist")) {
            allowed |= Math.abs(e.getAsDouble() - money) < 1e-6;
        }
        if (!allowed) {
            return fail("提现金额不可用", msg("提现金额不可用", 0));
        }
        int payType = num(b, "pay_type", 0);
        if (payType == 1 && u.wechat == null) {
            return fail("请先绑定微信", msg("请先绑定微信", 504));
        }
        if (payType == 2) {
            if (!str(b, "alipay_account").isEmpty()) {
                u.alipay = str(b, "alipay_account");
                u.realName = str(b, "real_name");
                u.tel = str(b, "tel_number");
            }
            if (u.alipay.isEmpty()) {
                return fail("请填写支付宝账号", msg("请填写支付宝账号", 0));
            }
        }
        int cost = (int) Math.round(money * ratio());
        if (u.coins < cost) {
            return fail("余额不足", msg("余额不足", 0));
        }
        u.coins -= cost;
        logCoins(u, -cost, "2");
        u.withdrawals.add(0, obj("detail", "提现" + (payType == 1 ? "到微信 " : "到支付宝 ") + money + "元",
                "errMsg", "", "status", "审核中", "stime", now()));
        return ok(msg("提现申请已提交", 1));
    }

    // ---------------------------------------------------------------- competitions

    private JsonObject competitionData(int id) {
        for (JsonElement e : data.getAsJsonArray("competitions")) {
            if (e.getAsJsonObject().get("activityid").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int enrolled(int id) {
        int n = 0;
        for (User u : users.values()) {
            n += u.competitionSigns.containsKey(id) ? 1 : 0;
        }
        return n;
    }

    private static long day() {
        return LocalDate.now().toEpochDay();
    }

    /** A user's round: 0 not entered, 1 running, 2 failed (a day went unsigned), 3 done (every day signed). */
    private int round(User u, JsonObject c) {
        int id = c.get("activityid").getAsInt();
        if (u == null || !u.competitionSigns.containsKey(id)) {
            return 0;
        }
        if (u.competitionSigns.get(id) >= c.get("aims_sign").getAsInt()) {
            return 3;
        }
        return day() - u.competitionLast.get(id) > 1 ? 2 : 1;
    }

    private boolean signedToday(User u, int id) {
        return u != null && u.competitionSigns.containsKey(id) && u.competitionSigns.get(id) > 0 && u.competitionLast.get(id) == day();
    }

    private JsonObject competition(JsonObject c, User u) {
        int id = c.get("activityid").getAsInt();
        Integer signs = u == null ? null : u.competitionSigns.get(id);
        int aims = c.get("aims_sign").getAsInt();
        int round = round(u, c);
        LocalDateTime now = LocalDateTime.now();
        return obj("aims_sign", aims, "currently_played", signs == null ? 0 : signs, "first_id", c.get("first_type").getAsInt(),
                "had_sign", signs == null ? 0 : signs, "is_over", round == 3 ? 1 : round == 2 ? 2 : 0,
                "is_sign", signedToday(u, id) ? 1 : 0, "lave_time", (int) now.until(now.toLocalDate().plusDays(1).atStartOfDay(), ChronoUnit.SECONDS),
                "msg", "", "status", signs == null ? 0 : 1, "threshold", c.get("threshold").getAsInt(),
                "today_read_time", u == null ? 0 : u.readSeconds / 60, "all_enrollment", enrolled(id),
                "all_reward", String.valueOf(enrolled(id) * c.get("reward_per_user").getAsInt()),
                "multiple", c.get("multiple").getAsInt(), "title", c.get("title").getAsString(),
                "last_activity", c.get("last_activity"));
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        routes.put("getTouristLoginData", (b, u) -> {
            String uid = str(b, "uid");
            if (uid.isEmpty()) {
                return fail("缺少设备标识", null);
            }
            User t = byUid.get(uid);
            if (t == null) {
                t = newUser(uid, str(b, "channel"));
                byUid.put(uid, t);
            }
            return ok(obj("id", String.valueOf(t.id), "nick_name", t.nick, "sex", t.sex, "headimg_url", t.headimg,
                    "create_time", t.created, "update_time", t.updated, "channel", t.channel));
        });
        routes.put("getUserInfo", (b, u) -> u == null ? notFound() : ok(userInfo(u)));
        routes.put("getSendPhoneCodeData", (b, u) -> {
            String phone = str(b, "openid");
            if (!phone.matches("1\\d{10}")) {
                return fail("手机号格式不正确", msg("手机号格式不正确", 0));
            }
            phoneCodes.put(phone, String.format(Locale.US, "%04d", random.nextInt(10000)));
            return ok(msg("验证码已发送", 1));
        });
        routes.put("getOtherLoginData", (b, u) -> {
            int type = num(b, "type", 0);
            String openid = str(b, "openid");
            User target;
            if (type == 3) {
                if (!str(b, "code").equals(phoneCodes.get(openid))) {
                    return fail("验证码错误", obj("msg", "验证码错误", "sendStatus", 0));
                }
                phoneCodes.remove(openid);
                target = userBy("phone", openid);
            } else if (type == 1) {
                if (openid.isEmpty()) {
                    return fail("微信授权失败", obj("msg", "微信授权失败", "sendStatus", 0));
                }
                target = userBy("wechat", openid);
            } else {
                return fail("不支持的登录方式", obj("msg", "不支持的登录方式", "sendStatus", 0));
            }
            boolean first = target == null;
            if (first) {
                target = u != null && u.tourist == 1 ? u : newUser("", str(b, "channel"));
                if (type == 3) {
                    target.phone = openid;
                } else {
                    target.wechat = openid;
                    target.nick = str(b, "nick_name").isEmpty() ? target.nick : str(b, "nick_name");
                    target.sex = str(b, "sex").isEmpty() ? target.sex : str(b, "sex");
                    target.headimg = str(b, "headimg_url");
                }
            }
            target.tourist = 0;
            target.updated = System.currentTimeMillis() / 1000;
            int reward = first ? welfare().get("signCoin").getAsInt() : 0;
            addCoins(target, reward, "1099");
            return ok(obj("id", String.valueOf(target.id), "sendStatus", first ? 1 : 0, "reason", first ? "首次登录奖励" : "",
                    "money", reward, "msg", "登录成功"));
        });
        routes.put("bindingPhone", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            String phone = str(b, "phone");
            if (!str(b, "code").equals(phoneCodes.get(phone))) {
                return fail("验证码错误", msg("验证码错误", 0));
            }
            User other = userBy("phone", phone);
            if (other != null && other != u) {
                return fail("该手机号已绑定其他账号", msg("该手机号已绑定其他账号", 0));
            }
            phoneCodes.remove(phone);
            u.phone = phone;
            return ok(msg("绑定成功", 1));
        });
        routes.put("bindingWechat", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            String openid = str(b, "openid");
            User other = userBy("wechat", openid);
            if (other != null && other != u) {
                if (num(b, "force", 0) != 1) {
                    return fail("该微信已绑定其他账号", msg("该微信已绑定其他账号，是否改绑到当前账号？", 504));
                }
                other.wechat = null;
            }
            u.wechat = openid;
            if (!str(b, "headimg_url").isEmpty()) {
                u.headimg = str(b, "headimg_url");
            }
            return ok(msg("绑定成功", 1));
        });
        routes.put("modifySex", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            String sex = str(b, "sex");
            if (!"1".equals(sex) && !"2".equals(sex)) {
                return fail("性别无效", msg("性别无效", 0));
            }
            u.sex = sex;
            return ok(msg("修改成功", 1));
        });
        routes.put("modifyUserName", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            String name = str(b, "name").trim();
            if (name.isEmpty() || name.length() > 24) {
                return fail("昵称需为1到24个字", msg("昵称需为1到24个字", 0));
            }
            u.nick = name;
            return ok(msg("修改成功", 1));
        });
        routes.put("modifyAlipay", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            if (str(b, "alipay_account").isEmpty() || str(b, "real_name").isEmpty()) {
                return fail("请填写完整", msg("请填写完整", 0));
            }
            u.alipay = str(b, "alipay_account");
            u.realName = str(b, "real_name");
            u.tel = str(b, "tel_number");
            return ok(msg("保存成功", 1));
        });
        routes.put("sendPreferenceData", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            u.lable = str(b, "lable");
            int coin = welfare().get("preferenceCoin").getAsInt();
            boolean reward = !u.preferenceRewarded;
            if (reward) {
                u.preferenceRewarded = true;
                addCoins(u, coin, "1099");
            }
            return ok(obj("errorMsg", "", "money", reward ? String.valueOf(coin) : "0",
                    "reason", reward ? "设置阅读偏好" : "", "sendStatus", reward ? 1 : 0));
        });
        routes.put("getFeedBackData", (b, u) -> {
            if (str(b, "content").trim().isEmpty()) {
                return fail("反馈内容不能为空", null);
            }
            feedback.add(obj("userid", str(b, "userid"), "content", str(b, "content"), "time", now()));
            return ok(null);
        });
        routes.put("getCheckNewData", (b, u) -> {
            JsonObject app = data.getAsJsonObject("app");
            boolean newer = app.get("versionCode").getAsInt() > num(b, "versioncode", 0);
            // SettingActivity reads isMustUpdate 1 as "a newer version is out"
            return ok(obj("isMustUpdate", newer ? 1 : 0,
                    "msg", newer ? app.get("updateMsg").getAsString() : "已是最新版本",
                    "updateUrl", newer ? baseUrl() + app.get("updateUrl").getAsString() : ""));
        });
        routes.put("foreceUpdateVersion", (b, u) -> {
            JsonObject app = data.getAsJsonObject("app");
            boolean newer = app.get("versionCode").getAsInt() > num(b, "versioncode", 0);
            return ok(obj("newVerson", newer ? app.get("newVerson").getAsString() : str(b, "versionname"),
                    "dayNumberTime", app.get("dayNumberTime").getAsInt(), "isMustUpdate", newer ? app.get("isMustUpdate").getAsInt() : 0,
                    "updateMsg", newer ? app.get("updateMsg").getAsString() : "",
                    "updateUrl", newer ? baseUrl() + app.get("updateUrl").getAsString() : ""));
        });
        routes.put("foreceUpdateUpload", (b, u) -> {
            activations.put("version:" + str(b, "uid"), str(b, "new_verson"));
            return ok(null);
        });
        routes.put("activeData", (b, u) -> {
            boolean first = !activations.containsKey(str(b, "oaid"));
            activations.put(str(b, "oaid"), str(b, "uid"));
            return ok(obj("first", first ? 1 : 0));
        });
        routes.put("getADConfig", (b, u) -> {
            JsonArray info = new JsonArray();
            JsonArray slots = data.getAsJsonArray("adSlots");
            JsonObject companies = data.getAsJsonObject("adCompanies");
            for (int i = 0; i < slots.size(); i++) {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> c : companies.entrySet()) {
                    list.add(obj("advertising_company", c.getKey(), "advertising_id", c.getValue().getAsString() + i));
                }
                // the slot's own switches (start_chapter, is_display, show_frequency, protection_day, defult_ad)
                JsonObject slot = slots.get(i).getAsJsonObject().deepCopy();
                slot.add("advertising_companys", list);
                slot.addProperty("version", str(b, "versionname"));
                slot.addProperty("platform_id", String.valueOf(i));
                slot.addProperty("app_id", "zeroreader");
                slot.addProperty("slot_id", String.valueOf(i));
                info.add(slot);
            }
            return ok(obj("info", info));
        });
        routes.put("updateBookrack2", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            JsonArray rows = JsonParser.parseString(str(b, "datas").isEmpty() ? "[]" : str(b, "datas")).getAsJsonArray();
            // a book the data does not hold is refused, and the shelf stays as it was
            for (JsonElement e : rows) {
                if (book(num(e.getAsJsonObject(), "bookid", -1)) == null) {
                    return fail("书籍不存在", obj("count", u.shelf.size()));
                }
            }
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                u.shelf.put(str(row, "bookid"), row);
            }
            return ok(obj("count", u.shelf.size()));
        });
        routes.put("goldCenterInitData", (b, u) -> u == null ? notFound() : ok(goldCenter(u)));
        routes.put("getWelfare", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            int type = num(b, "type", 0);
            JsonObject w = welfare();
            if (type == 3) {
                int day = num(b, "day", 0);
                if (dayStatus(u, day) != 3) {
                    return fail("今天已领取或不可领取", obj("msg", "今天已领取或不可领取"));
                }
                int coin = w.getAsJsonArray("loginDays").get(day - 1).getAsInt();
                u.loginDays.add(day);
                u.lastGift = today();
                u.giftUntold = true;
                addCoins(u, coin, "1");
                return ok(obj("money", coin, "msg", "领取成功", "reason", "第" + day + "天登录红包"));
            }
            if (type == 5) {
                if (u.videos >= w.get("videoPerDay").getAsInt()) {
                    return fail("今日视频奖励已领完", obj("msg", "今日视频奖励已领完"));
                }
                u.videos++;
                int coin = w.get("videoCoin").getAsInt();
                addCoins(u, coin, "1099");
                return ok(obj("money", coin, "msg", "领取成功", "reason", "看视频奖励"));
            }
            return fail("未知的福利类型", obj("msg", "未知的福利类型"));
        });
        routes.put("initWithDraw", (b, u) -> u == null ? notFound() : ok(withdrawInit(u)));
        routes.put("initGoldWithDraw", (b, u) -> u == null ? notFound() : ok(withdrawInit(u)));
        routes.put("withDraw", (b, u) -> u == null ? notFound() : withdraw(b, u));
        routes.put("goldWithDraw", (b, u) -> u == null ? notFound() : withdraw(b, u));
        routes.put("getWithDrawRecord", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            JsonArray list = new JsonArray();
            for (JsonObject r : u.withdrawals) {
                list.add(r);
            }
            return ok(obj("list", list));
        });
        // the wallet: balance and the coin changes, 20 a page, newest first
        routes.put("getWallet", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            int from = Math.min((Math.max(num(b, "pn", 1), 1) - 1) * 20, u.coinLog.size());
            int to = Math.min(from + 20, u.coinLog.size());
            JsonArray list = new JsonArray();
            for (JsonObject r : u.coinLog.subList(from, to)) {
                list.add(r);
            }
            return ok(obj("user_coin", u.coins, "user_money", u.coins / (double) ratio(), "list", list, "isLastPage", to >= u.coinLog.size() ? 1 : 0));
        });
        routes.put("getClassifyFilterData", (b, u) -> {
            JsonArray stype = new JsonArray();
            int ftype = num(b, "ftype_id", 0);
            // led by 全部: the requested parent category with no sub-type (stypeId 0)
            stype.add(obj("ftypeId", String.valueOf(ftype), "stypeId", "0", "stypeName", "全部"));
            for (JsonElement e : data.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (ftype == 0 || c.get("ftypeId").getAsInt() == ftype) {
                    stype.add(obj("ftypeId", c.get("ftypeId").getAsString(), "stypeId", c.get("stypeId").getAsString(), "stypeName", c.get("stypeName").getAsString()));
                }
            }
            return ok(obj("bookStatus", data.get("bookStatus"), "stype", stype, "wordSum", data.get("wordSum")));
        });
        routes.put("getClassifyData", (b, u) -> {
            int stype = num(b, "stype_id", 0);
            int ftype = num(b, "ftype_id", 0);
            int status = num(b, "book_status", 0);
            int words = num(b, "word_type", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject book : books()) {
                JsonObject c = category(book.get("stypeId").getAsInt());
                boolean match = (stype == 0 || book.get("stypeId").getAsInt() == stype)
                        && (ftype == 0 || (c != null && c.get("ftypeId").getAsInt() == ftype))
                        && (status == 0 || book.get("bookStatus").getAsInt() == status)
                        && (words == 0 || words == Math.min(3, wordSum(book) / 500000 + 1));
                if (match) {
                    list.add(book);
                }
            }
            return ok(page(list, num(b, "pn", 1), num(b, "ps", 15)));
        });
        routes.put("getCategory", (b, u) -> {
            JsonArray boy = new JsonArray();
            JsonArray girl = new JsonArray();
            // the category screen lists the parent types: the app hands their id on as ftype_id
            for (JsonElement e : data.getAsJsonArray("ftypes")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = obj("stypeId", c.get("ftypeId").getAsInt(), "stypeName", c.get("ftypeName").getAsString(),
                        "img", baseUrl() + "img/category_" + c.get("ftypeId").getAsInt() + ".png");
                ("boy".equals(c.get("channel").getAsString()) ? boy : girl).add(item);
            }
            return ok(obj("boy", boy, "girl", girl));
        });
        routes.put("getBookDetail", (b, u) -> {
            JsonObject book = book(num(b, "bookid", -1));
            if (book == null) {
                return fail("书籍不存在", null);
            }
            JsonArray chapters = book.getAsJsonArray("chapters");
            JsonObject first = chapters.get(0).getAsJsonObject();
            JsonObject last = chapters.get(chapters.size() - 1).getAsJsonObject();
            JsonObject c = category(book.get("stypeId").getAsInt());
            JsonObject info = bookItem(book);
            info.addProperty("authorName", book.get("authorName").getAsString());
            info.addProperty("astCid", chapters.size());
            info.addProperty("ftypeName", c == null ? "" : c.get("stypeName").getAsString());
            info.addProperty("lastUpdateMenuName", last.get("title").getAsString());
            info.addProperty("lastUpdateTime", today());
            int readers = 0;
            for (User x : users.values()) {
                readers += x.history.containsKey(book.get("bookId").getAsString()) ? 1 : 0;
            }
            info.addProperty("allhit", String.valueOf(readers));
            int collect = 0;
            for (User x : users.values()) {
                collect += x.shelf.containsKey(book.get("bookId").getAsString()) ? 1 : 0;
            }
            info.addProperty("allCollect", String.valueOf(collect));
            JsonArray like = new JsonArray();
            for (JsonObject other : books()) {
                if (other != book && like.size() < 3) {
                    like.add(bookItem(other));
                }
            }
            return ok(obj("bookList", info, "likeThisBook", like,
                    "menuList", obj("content", first.get("content").getAsString(), "menuId", 1, "menuTitle", first.get("title").getAsString()),
                    "notice", data.getAsJsonObject("app").get("notice")));
        });
        routes.put("getChapterById", (b, u) -> {
            JsonObject book = book(num(b, "bookid", -1));
            int index = num(b, "chapter_id", 0);
            if (book == null || index < 1 || index > book.getAsJsonArray("chapters").size()) {
                return fail("章节不存在", null);
            }
            JsonObject ch = book.getAsJsonArray("chapters").get(index - 1).getAsJsonObject();
            return ok(obj("menu_id", index, "menu_name", ch.get("title").getAsString(), "menu_content", ch.get("content").getAsString()));
        });
        routes.put("getCatalugue", (b, u) -> {
            JsonObject book = book(num(b, "bookid", -1));
            if (book == null) {
                return fail("书籍不存在", null);
            }
            JsonArray all = book.getAsJsonArray("chapters");
            int size = num(b, "page_size", -1);
            int from = size < 0 ? 0 : Math.max(num(b, "page_index", 1) - 1, 0) * size;
            int to = size < 0 ? all.size() : Math.min(from + size, all.size());
            JsonArray dirs = new JsonArray();
            for (int i = from; i < to; i++) {
                dirs.add(obj("chapName", all.get(i).getAsJsonObject().get("title").getAsString()));
            }
            return ok(obj("dirs", dirs));
        });
        Route uploadRecord = (b, u) -> {
            if (u == null) {
                return notFound();
            }
            for (JsonElement e : JsonParser.parseString(str(b, "datas").isEmpty() ? "[]" : str(b, "datas")).getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                String id = str(row, "bookid");
                if (num(row, "status", 1) == -1) {
                    u.history.remove(id);
                } else if (book(num(row, "bookid", -1)) != null) {
                    u.history.remove(id);
                    row.addProperty("updateTime", now());
                    u.history.put(id, row);
                }
            }
            return ok(obj("totalBook", u.history.size()));
        };
        routes.put("uploadReadRecord", uploadRecord);
        routes.put("getBookRecord", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            List<JsonObject> rows = new ArrayList<>(u.history.values());
            Collections.reverse(rows);
            int size = Math.max(num(b, "page_size", 100), 1);
            int pageIndex = Math.max(num(b, "page_index", 1), 1);
            int total = Math.max((rows.size() + size - 1) / size, 1);
            JsonArray list = new JsonArray();
            for (int i = (pageIndex - 1) * size; i < Math.min(pageIndex * size, rows.size()); i++) {
                JsonObject r = rows.get(i);
                JsonObject book = book(num(r, "bookid", -1));
                JsonArray chapters = book.getAsJsonArray("chapters");
                int last = Math.min(Math.max(num(r, "my_lastcid", 1), 1), chapters.size());
                list.add(obj("astCid", chapters.size(), "bookId", book.get("bookId").getAsInt(), "bookImg", baseUrl() + "img/" + book.get("bookId").getAsInt() + ".jpg",
                        "bookName", book.get("bookName").getAsString(), "bookStatus", book.get("bookStatus").getAsInt(),
                        "myLastcid", last, "myLastcidName", chapters.get(last - 1).getAsJsonObject().get("title").getAsString(),
                        "updateTime", str(r, "updateTime")));
            }
            return ok(obj("currentPage", pageIndex, "totalPage", total, "bookList", list, "totalBook", rows.size()));
        });
        routes.put("uploadReadTime", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            int seconds = num(b, "read_time", 0);
            if (seconds < 0) {
                return fail("阅读时长无效", null);
            }
            String date = str(b, "read_time_date");
            if (date.isEmpty() || date.startsWith(today())) {
                u.readSeconds += seconds;
                creditReadLevels(u);
            }
            return ok(obj("today_readtime", u.readSeconds / 60));
        });
        routes.put("reportNoticeClick", (b, u) -> {
            noticeClicks.add(obj("device_token", str(b, "device_token"), "msg_id", str(b, "msg_id"), "time", now()));
            return ok(new JsonArray());
        });
        // search
        routes.put("getSearchInit", (b, u) -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : data.getAsJsonArray("hotSearch")) {
                JsonObject book = book(id.getAsInt());
                list.add(obj("bookId", id.getAsInt(), "bookName", book.get("bookName").getAsString()));
            }
            return ok(obj("bookList", list));
        });
        routes.put("getSearchHint", (b, u) -> {
            String key = str(b, "keyword").trim();
            JsonArray list = new JsonArray();
            for (JsonObject book : books()) {
                if (!key.isEmpty() && (book.get("bookName").getAsString().contains(key) || book.get("authorName").getAsString().contains(key))) {
                    list.add(obj("bookId", book.get("bookId").getAsInt(), "bookName", book.get("bookName").getAsString()));
                }
            }
            return ok(obj("bookList", list));
        });
        routes.put("getSearchResult", (b, u) -> {
            String key = str(b, "keyword").trim();
            if (key.isEmpty()) {
                return fail("请输入关键词", null);
            }
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject book : books()) {
                if (book.get("bookName").getAsString().contains(key) || book.get("authorName").getAsString().contains(key)
                        || book.get("tags").getAsString().contains(key)) {
                    hits.add(book);
                }
            }
            // type 1: matches found; type 2: no match, the list holds recommendations by the lable
            int type = hits.isEmpty() ? 2 : 1;
            if (hits.isEmpty()) {
                for (JsonObject book : books()) {
                    if (!str(b, "lable").isEmpty() && str(b, "lable").contains(category(book.get("stypeId").getAsInt()).get("stypeName").getAsString())) {
                        hits.add(book);
                    }
                }
            }
            return ok(obj("bookList", bookItems(hits), "type", type));
        });
        routes.put("findBook", (b, u) -> {
            if (str(b, "book_name").trim().isEmpty()) {
                return fail("请填写书名", obj("msg", "请填写书名"));
            }
            findBookRequests.add(obj("book_name", str(b, "book_name"), "author_name", str(b, "author_name"), "userid", str(b, "userid")));
            return ok(obj("msg", "已收到，第" + findBookRequests.size() + "条找书请求"));
        });
        // book ranking: the books of one channel (sex 1 boy, else girl) by score, best first; the first
        // three are the top list, the books still updating the new list, the rest the more list
        routes.put("getBookRank", (b, u) -> {
            String channel = num(b, "sex", 1) == 1 ? "boy" : "girl";
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject book : books()) {
                if (category(book.get("stypeId").getAsInt()).get("channel").getAsString().equals(channel)) {
                    ranked.add(book);
                }
            }
            ranked.sort((x, y) -> Double.compare(Double.parseDouble(y.get("score").getAsString()),
                    Double.parseDouble(x.get("score").getAsString())));
            List<JsonObject> top = ranked.subList(0, Math.min(3, ranked.size()));
            List<JsonObject> fresh = new ArrayList<>();
            for (JsonObject book : ranked) {
                if (book.get("updated").getAsBoolean()) {
                    fresh.add(book);
                }
            }
            return ok(obj("pn", 1, "rankType", num(b, "rankType", 0), "sex", num(b, "sex", 1),
                    "rankOne", rankItems(top), "rankTwo", rankItems(fresh),
                    "rankMore", rankItems(ranked.subList(top.size(), ranked.size()))));
        });
        // store page: its sections computed from the books, best score first; heavy holds the boy
        // channel, weekSee the girl channel, like the categories named in the reader's lable (every
        // book without a match)
        routes.put("getSelection", (b, u) -> {
            List<JsonObject> all = books();
            all.sort((x, y) -> Double.compare(Double.parseDouble(y.get("score").getAsString()),
                    Double.parseDouble(x.get("score").getAsString())));
            List<JsonObject> boy = new ArrayList<>();
            List<JsonObject> girl = new ArrayList<>();
            List<JsonObject> like = new ArrayList<>();
            JsonArray banner = new JsonArray();
            for (JsonObject book : all) {
                JsonObject c = category(book.get("stypeId").getAsInt());
                ("boy".equals(c.get("channel").getAsString()) ? boy : girl).add(book);
                if (str(b, "lable").contains(c.get("stypeName").getAsString())) {
                    like.add(book);
                }
                if (banner.size() < 3) {
                    banner.add(obj("bookId", book.get("bookId").getAsInt(), "bookName", book.get("bookName").getAsString(),
                            "bookImg", baseUrl() + "img/" + book.get("bookId").getAsInt() + ".jpg", "score", book.get("score").getAsString(),
                            "jumpType", 0, "jumpUrl", ""));
                }
            }
            return ok(obj("banner", banner, "dayHot", rankItems(all.subList(0, Math.min(4, all.size()))),
                    "newBook", rankItems(filter(true, null)), "heavy", rankItems(boy), "weekSee", rankItems(girl),
                    "like", rankItems(like.isEmpty() ? all : like), "everySee", rankItems(filter(null, 2)),
                    "moreList", rankItems(all)));
        });
        // update / end lists
        routes.put("getUpdateRecommend", (b, u) -> ok(bookItems(filter(true, null))));
        routes.put("getEndRecommend", (b, u) -> ok(bookItems(filter(null, 2))));
        routes.put("getUpdateMore", (b, u) -> ok(page(filter(true, null), num(b, "pn", 1), num(b, "ps", 15))));
        routes.put("getEndMore", (b, u) -> ok(page(filter(null, 2), num(b, "pn", 1), num(b, "ps", 15))));
        // competitions
        routes.put("getCompetition", (b, u) -> {
            JsonObject c = competitionData(num(b, "activityid", 0));
            return c == null ? fail("活动不存在", msg("活动不存在", 0)) : ok(competition(c, u));
        });
        routes.put("competitionSign", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            JsonObject c = competitionData(num(b, "activityid", 0));
            if (c == null) {
                return fail("活动不存在", msg("活动不存在", 0));
            }
            int id = c.get("activityid").getAsInt();
            if (round(u, c) != 1) {
                return fail("未在比赛中", msg("未在比赛中", 0));
            }
            if (signedToday(u, id)) {
                return fail("今天已打卡", msg("今天已打卡", 0));
            }
            if (u.readSeconds / 60 < c.get("threshold").getAsInt()) {
                return fail("今日阅读时长未达标", msg("今日阅读时长未达标", 0));
            }
            u.competitionLast.put(id, day());
            u.competitionSigns.put(id, u.competitionSigns.get(id) + 1);
            return ok(msg("打卡成功", 1));
        });
        // entering a competition: its bet_amount in coins is taken from the balance
        routes.put("signupCompetition", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            JsonObject c = competitionData(num(b, "activityid", 0));
            if (c == null) {
                return fail("活动不存在", null);
            }
            int id = c.get("activityid").getAsInt();
            int bet = c.get("bet_amount").getAsInt();
            if (u.competitionSigns.containsKey(id)) {
                return fail("已报名", null);
            }
            if (enrolled(id) >= c.get("max_quota").getAsInt()) {
                return fail("名额已满", null);
            }
            if (u.coins < bet) {
                return fail("余额不足", null);
            }
            u.coins -= bet;
            logCoins(u, -bet, "4");
            u.competitionSigns.put(id, 0);
            u.competitionLast.put(id, day());
            return ok(obj("balance", String.valueOf(u.coins), "bet_amount", String.valueOf(bet), "title", c.get("title").getAsString(),
                    "max_quota", c.get("max_quota").getAsString(), "first_id", c.get("first_type").getAsString()));
        });
        routes.put("getSignupInfo", (b, u) -> {
            JsonObject c = competitionData(num(b, "activityid", 0));
            if (c == null) {
                return fail("活动不存在", null);
            }
            return ok(obj("title", c.get("title").getAsString(),
                    "step_1", obj("msg", "报名参加" + c.get("title").getAsString()),
                    "step_2", obj("msg", "每天阅读满" + c.get("threshold").getAsInt() + "分钟"),
                    "step_3", obj("msg", "每天打卡，共" + c.get("aims_sign").getAsInt() + "天"),
                    "step_4", obj("msg", "达标瓜分奖池")));
        });
        routes.put("getMyCompetition", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            JsonArray begin = new JsonArray();
            JsonArray before = new JsonArray();
            JsonArray end = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("competitions")) {
                JsonObject c = e.getAsJsonObject();
                int id = c.get("activityid").getAsInt();
                Integer signs = u.competitionSigns.get(id);
                int aims = c.get("aims_sign").getAsInt();
                int round = round(u, c);
                // 1 not started (not entered), 3 to sign today, 4 signed today, 2 failed, 6 done
                JsonObject item = obj("activityId", id, "avgReward", String.valueOf(c.get("reward_per_user").getAsInt()),
                        "detailName", c.get("title").getAsString(), "firstContent", "已打卡" + (signs == null ? 0 : signs) + "天",
                        "letfFootContent", "参与" + enrolled(id) + "人", "precent", signs == null ? 0 : signs * 100 / aims,
                        "rightFootContent", "目标" + aims + "天", "secondContent", "每天阅读" + c.get("threshold").getAsInt() + "分钟",
                        "showTime", today(), "status", round == 0 ? 1 : round == 3 ? 6 : round == 2 ? 2 : signedToday(u, id) ? 4 : 3);
                (round == 0 ? before : round == 1 ? begin : end).add(item);
            }
            return ok(obj("beginList", begin, "beforeList", before, "endList", end));
        });
        routes.put("getRank", (b, u) -> {
            int firstType = num(b, "first_type", 1);
            List<User> ranked = new ArrayList<>(users.values());
            if (firstType == 1) {
                ranked.sort((x, y) -> y.coins - x.coins);
            } else {
                ranked.sort((x, y) -> y.redpackCoins - x.redpackCoins);
            }
            JsonArray list = new JsonArray();
            for (User x : ranked.subList(0, Math.min(20, ranked.size()))) {
                int value = firstType == 1 ? x.coins : x.redpackCoins;
                list.add(obj("headimgUrl", x.headimg, "nickName", x.nick, "rewards", String.valueOf(value), "totalNumber", value, "userId", x.id));
            }
            return ok(list);
        });
        // VIP
        routes.put("getVipInit", (b, u) -> {
            JsonObject vip = data.getAsJsonObject("vip");
            JsonArray menu = new JsonArray();
            for (JsonElement e : vip.getAsJsonArray("menu")) {
                JsonObject m = e.getAsJsonObject();
                menu.add(obj("default", m.get("default").getAsString(), "apple_key", "", "description", m.get("days").getAsInt() + "天会员",
                        "id", m.get("id").getAsString(), "tag", m.get("tag").getAsString(), "title", m.get("title").getAsString(),
                        "original_price", m.get("original_price").getAsString(), "current_price", m.get("current_price").getAsString(),
                        "sort", m.get("id").getAsString()));
            }
            JsonArray desc = new JsonArray();
            for (JsonElement e : vip.getAsJsonArray("description")) {
                JsonObject d = e.getAsJsonObject();
                String text = d.get("text").getAsString();
                String key = d.get("key").getAsString();
                desc.add(obj("text", text, "key", key, "key_pos", text.indexOf(key), "key_len", key.length(),
                        "key_href", baseUrl() + d.get("key_href").getAsString(), "href_title", d.get("href_title").getAsString()));
            }
            JsonObject user = u == null ? obj("headimg_url", "", "is_vip", 0, "nick_name", "", "expires_time", "")
                    : obj("headimg_url", u.headimg, "is_vip", u.vipUntil.compareTo(today()) >= 0 ? 1 : 0, "nick_name", u.nick, "expires_time", u.vipUntil);
            JsonArray tips = new JsonArray();
            for (JsonElement e : vip.getAsJsonArray("tip")) {
                tips.add(obj("icon", baseUrl() + e.getAsJsonObject().get("icon").getAsString(), "text", e.getAsJsonObject().get("text").getAsString()));
            }
            return ok(obj("menu", menu, "user", user, "description", desc, "tip", tips));
        });
        routes.put("getVipRecords", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            JsonArray list = new JsonArray();
            for (JsonObject r : u.vipRecords) {
                list.add(r);
            }
            return ok(list);
        });
        // turntable and tips
        routes.put("getTurnTable", (b, u) -> {
            JsonObject t = data.getAsJsonObject("turntable");
            int total = t.get("totalNumber").getAsInt();
            int used = u == null ? 0 : u.turntableUsed;
            return ok(obj("haveNumber", total - used, "isLogin", u != null && u.tourist == 0 ? 1 : 0, "totalNumber", total, "angle", 0,
                    "imgUrl", baseUrl() + t.get("imgUrl").getAsString(), "title", t.get("title").getAsString(),
                    "content", t.get("content").getAsString(), "isFree", used == 0 ? 1 : 0, "isFull", used >= total ? 1 : 0));
        });
        routes.put("getTurnTableWelfare", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            JsonObject t = data.getAsJsonObject("turntable");
            if (u.turntableUsed >= t.get("totalNumber").getAsInt()) {
                return fail("今日次数已用完", null);
            }
            u.turntableUsed++;
            JsonArray prizes = t.getAsJsonArray("prizes");
            JsonObject prize = prizes.get(random.nextInt(prizes.size())).getAsJsonObject();
            addCoins(u, prize.get("money").getAsInt(), "1099");
            return ok(obj("angle", prize.get("angle").getAsInt(), "money", prize.get("money").getAsInt()));
        });
        routes.put("getTurnTableEntry", (b, u) -> {
            JsonObject e = data.getAsJsonObject("turntableEntry");
            boolean left = u == null || u.turntableUsed < data.getAsJsonObject("turntable").get("totalNumber").getAsInt();
            return ok(obj("code", 1, "msg", "", "isshow", left ? 1 : 0, "imgUrl", baseUrl() + e.get("imgUrl").getAsString(),
                    "jumpUrl", baseUrl() + e.get("jumpUrl").getAsString(), "content", e.get("content").getAsString(),
                    "jumpType", e.get("jumpType").getAsInt()));
        });
        routes.put("getReadRWTips", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            JsonArray rules = welfare().getAsJsonArray("readLevels");
            int next = u.levels.size();
            return ok(obj("level", next, "sendCoin", next < rules.size() ? rules.get(next).getAsJsonObject().get("coin").getAsInt() : 0));
        });
        // red-packet mode
        routes.put("getRedpackAccountInfo", (b, u) -> u == null ? notFound()
                : ok(obj("coins", u.redpackCoins, "money", yuan(u.redpackCoins))));
        routes.put("getRedpackUserInfo", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            JsonArray amounts = new JsonArray();
            for (JsonElement a : data.getAsJsonObject("redpack").getAsJsonArray("withdrawalAmounts")) {
                amounts.add(obj("amount", a.getAsDouble(), "is_withdraw", u.redpackCoins >= a.getAsDouble() * ratio() ? 0 : 1));
            }
            return ok(obj("isSign", 1, "activeDays", 1 + (int) ((System.currentTimeMillis() / 1000 - u.created) / 86400),
                    "todayWithdrawCount", u.redpackWithdrawals, "isBindWechat", u.redpackWechat ? 1 : 0,
                    "todayWatchCount", u.redpackAds, "withdrawalAmountList", amounts));
        });
        routes.put("getRedpackCoins", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            int coins = data.getAsJsonObject("redpack").get("coinsPerAd").getAsInt() * (num(b, "isRepeat", 0) == 1 ? 2 : 1);
            u.redpackCoins += coins;
            return ok(obj("coins", u.redpackCoins, "money", yuan(u.redpackCoins), "redEnvelopeCoins", coins));
        });
        routes.put("reportRedpackAdCount", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            if (u.redpackAds >= data.getAsJsonObject("redpack").get("adsPerDay").getAsInt()) {
                return fail("今日次数已用完", null);
            }
            u.redpackAds++;
            return ok(obj("todayWatchCount", u.redpackAds));
        });
        routes.put("bindWechat", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            if (str(b, "openid").isEmpty()) {
                return fail("微信授权失败", null);
            }
            u.redpackWechat = true;
            if (u.wechat == null && userBy("wechat", str(b, "openid")) == null) {
                u.wechat = str(b, "openid");
            }
            return ok(obj("isBindWechat", 1));
        });
        routes.put("withdraw", (b, u) -> {
            if (u == null) {
                return notFound();
            }
            if (!u.redpackWechat) {
                return fail("请先绑定微信", msg("请先绑定微信", 0));
            }
            double money = str(b, "money").isEmpty() ? 0 : Double.parseDouble(str(b, "money"));
            int cost = (int) Math.round(money * ratio());
            if (cost <= 0 || u.redpackCoins < cost) {
                return fail("余额不足", msg("余额不足", 0));
            }
            u.redpackCoins -= cost;
            u.redpackWithdrawals++;
            return ok(msg("提现成功", 1));
        });
    }

    /** Books that are still updating (updated == true) or of one status (2 = finished). */
    private List<JsonObject> filter(Boolean updated, Integer status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : books()) {
            if ((updated == null || b.get("updated").getAsBoolean() == updated)
                    && (status == null || b.get("bookStatus").getAsInt() == status)) {
                list.add(b);
            }
        }
        return list;
    }
}
