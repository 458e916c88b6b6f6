// Stands in for the app's own server, which net.jalvovia.HttpClient reaches at https://<SERVER_NAME_DBG>:10002 once
// its CA is installed, else at http://<SERVER_NAME_DBG>:10001; both serve every endpoint. The https leg's key and
// certificate (for 127.0.0.1 and localhost) are in server.p12 (password stubserver) beside this file, issued by the
// CA the app bundles (src/main/res/raw/trusted_ca.pem), whose key is ca-key.pem.
// Written from what the client sends and parses: every reply is {"rc": int, "data": ...}, rc 0 = OK, and rc 4
// (unknown account) or 7 (stale token) makes a logged-in client log in again. Everything lives in memory: accounts,
// account bindings, synced rows per user and table (each stamped with a server sync point, a millisecond clock), feedback chats,
// images, orders and reports. Nothing here grants VIP: only a test's own markPaid() sets an account's VipExpDate.
// Start from the project root: java -cp <classes>:<class path> server.StubServer [port], then set
// SERVER_NAME_DBG=127.0.0.1.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    /** Legacy per-table endpoints: "dir/Name=Table" serves /dir/pullName and /dir/push + Name without "V2". */
    static final String[] LEGACY = {"planData/PlanCategories=PlanCategory", "planData/PlansV3=Plan",
            "planData/PlanTasks=PlanTask", "planData/Deletions=Deletion", "kanbanData/KbKanbans=KbKanban",
            "kanbanData/KbLists=KbList", "kanbanData/KbCards=KbCard", "kanbanData/KbChecklists=KbChecklist",
            "kanbanData/KbChecklistItems=KbChecklistItem", "kanbanData/KbComments=KbComment",
            "kanbanData/KbLabels=KbLabel", "habitData/HabitCategories=HabitCategory", "habitData/Habits=Habit",
            "habitData/HabitLogs=HabitLog", "habitData/HabitReminders=HabitReminder",
            "popData/PopCategories=PopCategory", "popData/FullPopsV2=Pop", "generalData/Generals=General",
            "generalData/FocusRecordsV2=FocusRecord", "periodData/PeriodsV2=Period"};
    static final int PAGE = 500;
    /** The merchant's API key a WeChat payment server signs with: a stand-in. */
    static final String WX_KEY = "stub-wechat-merchant-key";

    interface Handler { Object handle(Map<String, String> q, byte[] body, HttpExchange x) throws Exception; }

    static class Fail extends RuntimeException {
        final int rc;
        Fail(int rc) { super("rc " + rc); this.rc = rc; }
    }

    static class Acct { String uid, pwd, name, channel, token, appUid, signupDate; long vipExp; int invites; boolean invited; }

    /** A stored record (a JSON array, a pop object or image bytes) and its sync point: the server time it was
     *  stored at, unique per record. */
    static class Row { long sp; Object rec; Row(long sp, Object rec) { this.sp = sp; this.rec = rec; } }

    final HttpServer http;
    final HttpsServer https;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Acct> accounts = new HashMap<>();
    final Map<String, String> authCodes = new HashMap<>();
    /** uid -> table -> record key -> row; a re-pushed record replaces the older one and moves to the end. */
    final Map<String, Map<String, LinkedHashMap<String, Row>>> rows = new HashMap<>();
    /** order id -> uid, goods, state. */
    public final Map<String, String[]> orders = new HashMap<>();
    final Map<String, LinkedHashMap<Long, JSONObject>> chats = new HashMap<>();
    final Map<String, JSONArray> chatItems = new HashMap<>();
    final Map<String, LinkedHashMap<String, Row>> images = new HashMap<>();
    final List<String> giftRequests = new ArrayList<>();
    /** primary uid -> the secondary logins bound to it, in binding order. */
    final Map<String, List<String>> bindings = new HashMap<>();
    /** Every request's method and target (path and query), in order. */
    public final List<String> requests = new ArrayList<>();
    /** What the app reported: activations, retention, device info, gift requests. */
    public final List<String> reports = new ArrayList<>();
    public int latestVersion = 0;
    final long started = System.currentTimeMillis();
    final Random random = new Random();
    long lastPoint;

    /** Serves http on port and https on the next port (10001 and 10002, as the app expects). */
    public StubServer(int port) throws IOException {
        SSLContext tls;
        try (FileInputStream in = new FileInputStream("stubs/server/server.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stubserver".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stubserver".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port + 1), 0);
        } catch (IOException e) {
            // a server that never started keeps its port until it is started and stopped
            http.start();
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/", this::serve);
        https.createContext("/", this::serve);
        routes();
    }

    public StubServer() throws IOException { this(10001); }

    public static void main(String[] args) throws IOException {
        new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 10001).start();
    }

    public void start() {
        http.start();
        https.start();
    }

    /** Tests of several worktrees share the ports: wait up to two minutes for both to be free. */
    public static StubServer startWhenFree(int port) throws Exception {
        for (long end = System.currentTimeMillis() + 120000; ; Thread.sleep(200)) {
            try {
                StubServer s = new StubServer(port);
                s.start();
                return s;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    public int port() { return http.getAddress().getPort(); }

    /** The only way an account becomes VIP: account replies then carry this VipExpDate. */
    public synchronized void markPaid(String uid, long expiryMillis) { accounts.get(uid).vipExp = expiryMillis; }

    /** The auth code last mailed to uid (the stand-in mails by printing it). */
    public synchronized String authCode(String uid) { return authCodes.get(uid); }

    /** A support reply in a user's feedback chat, which the app's reply check then reports. */
    public synchronized void reply(String uid, long chatId, String message) throws Exception {
        chatItems.get(uid + "/" + chatId).put(new JSONObject().put("ChatId", chatId)
                .put("DateTime", System.currentTimeMillis()).put("Message", message).put("Who", "xcdz"));
        chats.get(uid).get(chatId).put("XcdzNewReplied", 1);
    }

    void serve(HttpExchange x) throws IOException {
        int status = 200;
        byte[] out;
        try {
            Map<String, String> q = new HashMap<>();
            String raw = x.getRequestURI().getRawQuery();
            for (String kv : raw == null ? new String[0] : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            Handler h = routes.get(x.getRequestURI().getPath());
            byte[] body = x.getRequestBody().readAllBytes();
            Object r;
            long until;
            synchronized (this) {
                requests.add(x.getRequestMethod() + " " + x.getRequestURI());
                try {
                    r = h == null ? null : h.handle(q, body, x);
                } catch (Fail f) {
                    r = new JSONObject().put("rc", f.rc);
                }
                until = lastPoint;
            }
            // sync points are times: answer once the clock has passed every point handed out, so the
            // app's "now" always covers them
            while (until >= System.currentTimeMillis()) Thread.sleep(1);
            if (r instanceof JSONObject) {
                x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                out = r.toString().getBytes(StandardCharsets.UTF_8);
            } else if (r == null) {
                status = 404;
                out = new byte[0];
            } else {
                out = (byte[]) r;
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        // no kept-alive connections: a client must not reuse one into a stopped or restarted server
        x.getResponseHeaders().set("Connection", "close");
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) x.getResponseBody().write(out);
        x.close();
    }

    static JSONObject ok(Object data) throws Exception { return new JSONObject().put("rc", 0).put("data", data); }

    static JSONObject json(byte[] body) throws Exception { return new JSONObject(new String(body, StandardCharsets.UTF_8)); }

    /** The app POSTs a request that carries a password as a JSON object of its parameters. */
    static void form(Map<String, String> q, byte[] body) throws Exception {
        if (body.length == 0) return;
        JSONObject o = json(body);
        o.keys().forEachRemaining(k -> q.put(k, o.optString(k)));
    }

    static long num(Map<String, String> q, String k, long def) { return q.get(k) == null ? def : Long.parseLong(q.get(k)); }

    /** Adds WeChat's pay sign: the fields sorted by name as name=value joined by &, then &key=key, MD5 in capital hex. */
    static JSONObject signed(JSONObject o, String key) throws Exception {
        TreeSet<String> names = new TreeSet<>();
        o.keys().forEachRemaining(names::add);
        StringBuilder s = new StringBuilder();
        // WeChat leaves fields with empty values out of the signed string, but this loop signs
        // every field it is given. The sign still comes out the same here because every field
        // passed in has a non-empty value.
        for (String k : names) s.append(k).append('=').append(o.get(k)).append('&');
        byte[] md5 = MessageDigest.getInstance("MD5").digest(s.append("key=").append(key).toString().getBytes(StandardCharsets.UTF_8));
        return o.put("sign", String.format("%032X", new BigInteger(1, md5)));
    }

    long tick() { return lastPoint = Math.max(System.currentTimeMillis(), lastPoint + 1); }

    Acct auth(Map<String, String> q) {
        Acct a = accounts.get(q.get("uid"));
        if (a == null) throw new Fail(4);
        if (!a.token.equals(q.get("token"))) throw new Fail(7);
        return a;
    }

    Acct create(String uid, String pwd, String name, String channel) {
        Acct a = new Acct();
        a.uid = uid;
        a.pwd = pwd;
        a.name = name == null || name.isEmpty() ? uid.replaceAll("@.*", "") : name;
        a.channel = channel;
        a.token = UUID.randomUUID().toString();
        do {
            a.appUid = Long.toString(78_364_164_096L + (random.nextLong() >>> 1) % 2_742_745_743_360L, 36).toUpperCase();
        } while (accounts.values().stream().anyMatch(o -> o.appUid.equals(a.appUid)));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        a.signupDate = utc.format(new Date());
        accounts.put(uid, a);
        return a;
    }

    static String services(Acct a) throws Exception {
        return new JSONObject().put("VipExpDate", a.vipExp).put("ExemptAdExpDate", 0).put("PrintExcelExpDate", 0).toString();
    }

    /** The sign-on reply (AppConfig.applySignOn); account-info callers read the same object. */
    static JSONObject signOn(Acct a, boolean isNew) throws Exception {
        return ok(new JSONObject().put("Uid", a.uid).put("PrimaryUid", a.uid).put("LoginToken", a.token)
                .put("UserName", a.name).put("Channel", a.channel).put("Services", services(a)).put("Avatar", "")
                .put("Bonus", new JSONObject().put("FreeVipDays", 0).put("DaysNeeded", 0)).put("AppUid", a.appUid)
                .put("InviteCount", a.invites).put("EverInvited", a.invited).put("SignupDate", a.signupDate)
                .put("IsSignup", isNew ? 1 : 0));
    }

    /** One login as the bindings screen reads it. */
    static JSONObject binding(Acct a, Acct primary) throws Exception {
        return new JSONObject().put("Uid", a.uid).put("PrimaryUid", primary.uid).put("Channel", a.channel);
    }

    void checkCode(String uid, String code) {
        String c = authCodes.get(uid);
        if (c == null) throw new Fail(6);
        if (!c.equals(code)) throw new Fail(5);
        authCodes.remove(uid);
    }

    LinkedHashMap<String, Row> table(String uid, String t) {
        return rows.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(t, k -> new LinkedHashMap<>());
    }

    static JSONArray fields(Object rec) {
        return rec instanceof JSONObject ? ((JSONObject) rec).optJSONArray("pop") : (JSONArray) rec;
    }

    /** Records are keyed by their first field (the id); habit logs by habit and date, deletions by kind and key. */
    void store(String uid, String t, Object rec) {
        JSONArray f = fields(rec);
        String key = t.equals("HabitLog") || t.equals("Deletion") ? f.opt(0) + "|" + f.opt(1) : String.valueOf(f.opt(0));
        LinkedHashMap<String, Row> m = table(uid, t);
        m.remove(key);
        m.put(key, new Row(tick(), rec));
    }

    /** Rows stored after from and up to until, oldest first. */
    List<Row> since(String uid, String t, long from, long until) {
        List<Row> l = new ArrayList<>();
        for (Row r : table(uid, t).values()) if (r.sp > from && r.sp <= until) l.add(r);
        return l;
    }

    long syncPoint(String uid) {
        long p = 0;
        for (Map<String, Row> m : rows.getOrDefault(uid, new HashMap<>()).values())
            for (Row r : m.values()) p = Math.max(p, r.sp);
        return p;
    }

    /** One page of /syncData/pullDataChange: each table sends up to PAGE rows after its SyncPoint, which then
     *  moves to the last row sent; the client echoes unfinished tables back until every one is Done. */
    JSONObject pull(Acct a, JSONObject req) throws Exception {
        JSONArray tables = req.getJSONArray("Tables");
        int total = 0;
        boolean done = true;
        for (int i = 0; i < tables.length(); i++) {
            JSONObject t = tables.getJSONObject(i);
            List<Row> l = since(a.uid, t.getString("Table"), t.optLong("SyncPoint"), Long.MAX_VALUE);
            List<Row> page = l.subList(0, Math.min(PAGE, l.size()));
            JSONArray data = new JSONArray();
            for (Row r : page) data.put(r.rec);
            t.put("Data", data).put("Count", page.size()).put("Done", page.size() == l.size() ? 1 : 0);
            if (!page.isEmpty()) t.put("SyncPoint", page.get(page.size() - 1).sp);
            total += l.size();
            done &= page.size() == l.size();
        }
        return ok(req.put("Total", req.optInt("Total") > 0 ? req.getInt("Total") : total).put("Done", done ? 1 : 0));
    }

    /** Legacy pull: rows stored in (startTime, endTime], by id after continueId, fetchCount at most. Deletions
     *  carry their cursor in startTime. */
    JSONObject legacyPull(Acct a, String t, Map<String, String> q) throws Exception {
        boolean del = t.equals("Deletion");
        long after = del ? num(q, "startTime", Long.MIN_VALUE) : num(q, "continueId", Long.MIN_VALUE);
        List<Row> l = since(a.uid, t, del ? 0 : num(q, "startTime", 0), num(q, "endTime", Long.MAX_VALUE));
        l.removeIf(r -> fields(r.rec).optLong(0) <= after);
        l.sort(Comparator.comparingLong(r -> fields(r.rec).optLong(0)));
        JSONArray data = new JSONArray();
        for (Row r : l.subList(0, (int) Math.min(l.size(), num(q, "fetchCount", Integer.MAX_VALUE)))) data.put(r.rec);
        return ok(data);
    }

    static JSONArray keeper(String[] key, String name, long time) throws Exception {
        return new JSONArray().put(Integer.parseInt(key[0])).put(Long.parseLong(key[1])).put(name).put(time);
    }

    void routes() {
        // accounts
        routes.put("/auth/getAuthCode", (q, b, x) -> {
            String code = String.format("%04d", random.nextInt(10000));
            authCodes.put(q.get("uid"), code);
            System.out.println("StubServer: auth code for " + q.get("uid") + " = " + code);
            return ok("");
        });
        routes.put("/user/signup", (q, b, x) -> {
            form(q, b);
            if (accounts.containsKey(q.get("uid"))) throw new Fail(10);
            checkCode(q.get("uid"), q.get("authCode"));
            return signOn(create(q.get("uid"), q.get("pwd"), q.get("user"), "email"), true);
        });
        routes.put("/user/login", (q, b, x) -> {
            form(q, b);
            Acct a = accounts.get(q.get("uid"));
            if (a == null) throw new Fail(11);
            if (!a.pwd.equals(q.get("pwd"))) throw new Fail(3);
            return signOn(a, false);
        });
        routes.put("/user/resetPwd", (q, b, x) -> {
            form(q, b);
            Acct a = accounts.get(q.get("uid"));
            if (a == null) throw new Fail(11);
            checkCode(a.uid, q.get("authCode"));
            a.pwd = q.get("pwd");
            a.token = UUID.randomUUID().toString();
            return signOn(a, false);
        });
        routes.put("/auth/getAuthParams", (q, b, x) -> ok("wechat".equals(q.get("channel"))
                ? new JSONObject().put("appid", "stub-wechat-app").put("scope", "snsapi_userinfo").put("state", UUID.randomUUID())
                : new JSONObject().put("app_id", "stub-alipay-app").put("method", "alipay.open.auth.sdk.code.get")
                        .put("scope", "kuaijie").put("target_id", UUID.randomUUID())));
        routes.put("/auth/getAuthUserInfo", (q, b, x) -> {
            String uid = q.get("channel") + "_" + q.get("authCode");
            Acct a = accounts.get(uid);
            return a != null ? signOn(a, false) : signOn(create(uid, "", "", q.get("channel")), true);
        });
        routes.put("/user/getAccountInfo", (q, b, x) -> signOn(auth(q), false));
        routes.put("/user/changeInfo", (q, b, x) -> {
            form(q, b);
            Acct a = auth(q);
            a.name = q.get("userName");
            if (q.get("pwd") != null && !q.get("pwd").isEmpty()) a.pwd = q.get("pwd");
            return signOn(a, false);
        });
        routes.put("/user/unregister", (q, b, x) -> {
            Acct a = auth(q);
            accounts.remove(a.uid);
            rows.remove(a.uid);
            chats.remove(a.uid);
            return ok("");
        });
        routes.put("/user/redeemInvitation", (q, b, x) -> {
            Acct a = auth(q);
            Acct inviter = accounts.values().stream().filter(o -> o.appUid.equalsIgnoreCase(q.get("invitationCode")))
                    .findFirst().orElseThrow(() -> new Fail(24));
            if (inviter == a) throw new Fail(23);
            if (a.invited) throw new Fail(22);
            if (syncPoint(a.uid) > 0) throw new Fail(21);
            a.invited = true;
            inviter.invites++;
            return signOn(a, false);
        });
        routes.put("/user/setDeviceInfo", (q, b, x) -> {
            auth(q);
            reports.add("device " + q);
            return ok("");
        });
        routes.put("/user/getAccountBindings", (q, b, x) -> {
            Acct a = auth(q);
            JSONArray secondaries = new JSONArray();
            for (String uid : bindings.getOrDefault(a.uid, new ArrayList<>())) secondaries.put(binding(accounts.get(uid), a));
            return ok(new JSONObject().put("PrimaryAccount", binding(a, a)).put("SecondaryAccounts", secondaries));
        });
        routes.put("/user/bindAccount", (q, b, x) -> {
            form(q, b);
            Acct a = auth(q);
            Acct s = accounts.get(q.get("secondaryUid"));
            if (s == null) throw new Fail(11);
            if (!s.pwd.equals(q.get("secondaryPwd"))) throw new Fail(3);
            List<String> l = bindings.computeIfAbsent(a.uid, k -> new ArrayList<>());
            if (!l.contains(s.uid)) l.add(s.uid);
            return ok(binding(s, a));
        });
        routes.put("/user/unbindAccount", (q, b, x) -> {
            Acct a = auth(q);
            bindings.getOrDefault(a.uid, new ArrayList<>()).remove(q.get("secondaryUid"));
            return ok("");
        });
        routes.put("/pushService/reportActivation", (q, b, x) -> { reports.add("activation " + q); return ok(""); });
        routes.put("/pushService/reportRetention", (q, b, x) -> { reports.add("retention " + q); return ok(""); });

        // goods and payment: orders are created UNPAID and stay so; notifyPaid answers the services as they are
        routes.put("/goods/getGoodsList", (q, b, x) -> ok(new JSONObject()
                .put("VipMonth", new JSONObject().put("Price", 1200).put("Description", "VIP for one month")
                        .put("Period", 1).put("Terms", "Monthly").put("Recommended", false))
                .put("VipYear", new JSONObject().put("Price", 6800).put("OriginPrice", 14400)
                        .put("Description", "VIP for one year").put("Period", 12).put("Terms", "Yearly").put("Recommended", true))));
        routes.put("/pay/prepay", (q, b, x) -> {
            Acct a = auth(q);
            JSONObject goods = ((JSONObject) routes.get("/goods/getGoodsList").handle(q, b, x)).getJSONObject("data")
                    .optJSONObject(String.valueOf(q.get("goods")));
            if (goods == null) throw new Fail(2);
            String id = "ORDER" + tick();
            orders.put(id, new String[]{a.uid, q.get("goods"), "UNPAID"});
            return ok("wechat".equals(q.get("channel"))
                    ? signed(new JSONObject().put("appid", "stub-wechat-app").put("partnerid", "stub-partner").put("prepayid", id)
                            .put("package", "Sign=WXPay").put("noncestr", UUID.randomUUID()).put("timestamp", "" + tick() / 1000), WX_KEY)
                    : new JSONObject().put("app_id", "stub-alipay-app").put("method", "alipay.trade.app.pay")
                            .put("biz_content", new JSONObject().put("out_trade_no", id).put("subject", goods.getString("Description"))
                                    .put("total_amount", String.format("%.2f", goods.getInt("Price") / 100.0))));
        });
        routes.put("/pay/notifyPaid", (q, b, x) -> {
            Acct a = auth(q);
            String[] order = orders.get(q.get("orderId"));
            if (order == null || !order[0].equals(a.uid)) throw new Fail(2);
            return ok(services(a));
        });

        // sync
        routes.put("/syncData/pushDataChange", (q, b, x) -> {
            Acct a = auth(q);
            JSONArray tables = new JSONArray(new String(b, StandardCharsets.UTF_8));
            for (int i = 0; i < tables.length(); i++) {
                JSONObject t = tables.getJSONObject(i);
                JSONArray data = t.optJSONArray("Data");
                for (int j = 0; data != null && j < data.length(); j++) store(a.uid, t.getString("Table"), data.get(j));
                List<Row> l = since(a.uid, t.getString("Table"), 0, Long.MAX_VALUE);
                t.put("SyncPoint", l.isEmpty() ? 0 : l.get(l.size() - 1).sp);
            }
            return ok(tables);
        });
        routes.put("/syncData/pullDataChange", (q, b, x) -> pull(auth(q), json(b)));
        routes.put("/user/getSyncPoint", (q, b, x) -> ok(new JSONObject().put("SyncPoint", syncPoint(auth(q).uid))));
        routes.put("/user/getPullCount", (q, b, x) -> {
            Acct a = auth(q);
            int n = 0;
            for (String t : rows.getOrDefault(a.uid, new HashMap<>()).keySet())
                n += since(a.uid, t, num(q, "startTime", 0), num(q, "endTime", Long.MAX_VALUE)).size();
            return ok(n);
        });
        for (String s : LEGACY) {
            String[] p = s.split("[/=]");
            routes.put("/" + p[0] + "/pull" + p[1], (q, b, x) -> legacyPull(auth(q), p[2], q));
            routes.put("/" + p[0] + "/push" + p[1].replace("V2", ""), (q, b, x) -> {
                Acct a = auth(q);
                JSONArray data = json(b).getJSONArray("data");
                for (int j = 0; j < data.length(); j++) store(a.uid, p[2], data.get(j));
                return ok("");
            });
        }

        // images: uploads (multipart, part "Image") are kept per user, type and id
        routes.put("/image/uploadImages", (q, b, x) -> {
            Acct a = auth(q);
            String[] key = {q.get("type"), q.get("id")};
            LinkedHashMap<String, Row> m = images.computeIfAbsent(a.uid + "/" + key[0] + "/" + key[1], k -> new LinkedHashMap<>());
            String ct = x.getRequestHeaders().getFirst("Content-Type");
            JSONArray keepers = new JSONArray();
            for (String part : new String(b, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + ct.substring(ct.indexOf("boundary=") + 9)))) {
                int f = part.indexOf("filename=\""), h = part.indexOf("\r\n\r\n");
                if (f < 0 || h < 0) continue;
                String name = part.substring(f + 10, part.indexOf('"', f + 10));
                Row r = new Row(tick(), part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                m.put(name, r);
                keepers.put(keeper(key, name, r.sp));
            }
            return ok(keepers);
        });
        routes.put("/image/pullImageKeepers", (q, b, x) -> {
            Acct a = auth(q);
            String[] key = {q.get("type"), q.get("id")};
            JSONArray keepers = new JSONArray();
            for (Map.Entry<String, Row> e : images.getOrDefault(a.uid + "/" + key[0] + "/" + key[1], new LinkedHashMap<>()).entrySet())
                keepers.put(keeper(key, e.getKey(), e.getValue().sp));
            return ok(keepers);
        });
        routes.put("/image/downloadImage", (q, b, x) -> {
            Acct a = auth(q);
            Row r = images.getOrDefault(a.uid + "/" + q.get("type") + "/" + q.get("id"), new LinkedHashMap<>()).get(q.get("file"));
            if (r == null) return null;
            x.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + q.get("file") + "\"");
            return r.rec;
        });

        // feedback chats
        routes.put("/chat/pushChatItems", (q, b, x) -> {
            Acct a = auth(q);
            long id = Long.parseLong(q.get("chatId"));
            JSONArray items = json(b).getJSONArray("data");
            JSONObject chat = chats.computeIfAbsent(a.uid, k -> new LinkedHashMap<>()).get(id);
            if (chat == null) {
                chat = new JSONObject().put("Id", id).put("Title", items.getJSONObject(0).getString("Message"))
                        .put("Status", 0).put("XcdzNewReplied", 0);
                chats.get(a.uid).put(id, chat);
            }
            chat.put("UserNewReplied", 1);
            JSONArray stored = chatItems.computeIfAbsent(a.uid + "/" + id, k -> new JSONArray());
            for (int i = 0; i < items.length(); i++) stored.put(items.getJSONObject(i));
            return ok(String.valueOf(id));
        });
        routes.put("/chat/pullChats", (q, b, x) -> {
            List<JSONObject> l = new ArrayList<>(chats.getOrDefault(auth(q).uid, new LinkedHashMap<>()).values());
            JSONArray out = new JSONArray();
            for (int i = l.size() - 1; i >= 0; i--) out.put(l.get(i));
            return ok(out);
        });
        routes.put("/chat/pullChatItems", (q, b, x) -> {
            Acct a = auth(q);
            JSONObject chat = chats.getOrDefault(a.uid, new LinkedHashMap<>()).get(Long.parseLong(q.get("chatId")));
            if (chat != null) chat.put("XcdzNewReplied", 0);
            return ok(chatItems.getOrDefault(a.uid + "/" + q.get("chatId"), new JSONArray()));
        });
        routes.put("/chat/changeChatStatus", (q, b, x) -> {
            JSONObject chat = chats.getOrDefault(auth(q).uid, new LinkedHashMap<>()).get(Long.parseLong(q.get("chatId")));
            if (chat == null) throw new Fail(2);
            chat.put("Status", Integer.parseInt(q.get("status")));
            return ok("");
        });
        routes.put("/chat/checkReply", (q, b, x) -> {
            int reply = 0;
            for (JSONObject c : chats.getOrDefault(auth(q).uid, new LinkedHashMap<>()).values())
                if (c.getInt("Status") == 0 && c.getInt("XcdzNewReplied") == 1) reply = 1;
            return ok(new JSONObject().put("NewReply", reply));
        });

        // gift events: requests are recorded for review; none changes VipExpDate
        routes.put("/events/getGiftEvent", (q, b, x) -> {
            if (giftRequests.contains(auth(q).uid)) throw new Fail(21);
            return ok(new JSONObject().put("Id", "daily").put("LetterTitle", "Free VIP days")
                    .put("LetterContent", "<p>Ask for free VIP days; each request is reviewed.</p>")
                    .put("IntervalDays", 1).put("GrantDays", 1));
        });
        routes.put("/events/requestEventGift", (q, b, x) -> {
            Acct a = auth(q);
            giftRequests.add(a.uid);
            reports.add("gift request " + a.uid);
            return new JSONObject().put("rc", 24).put("data", "<p>Your request is recorded and waits for review.</p>")
                    .put("VipExpDate", a.vipExp);
        });
        routes.put("/events/requestEventGiftWithImageAutoApprove", (q, b, x) -> {
            Acct a = auth(q);
            giftRequests.add(a.uid);
            reports.add("gift request " + q + " image chars " + json(b).getString("data").length());
            return ok("<p>Your request and screenshot are recorded and wait for review.</p>").put("VipExpDate", a.vipExp);
        });

        // software and news
        routes.put("/software/getLatestVersion", (q, b, x) -> ok(latestVersion));
        routes.put("/software/getPrivacyTerms", (q, b, x) -> ok("<h3>Privacy policy</h3><p>This test server keeps"
                + " your account and synced data in memory only, and shares nothing.</p>"));
        routes.put("/software/getServiceTerms", (q, b, x) -> ok("<h3>Terms of service</h3><p>This test server"
                + " offers sign-in, sync and feedback for testing only, with no warranty.</p>"));
        routes.put("/news/getNewsList", (q, b, x) -> ok(num(q, "timestamp", 0) >= started ? new JSONArray()
                : new JSONArray().put(new JSONObject().put("File", "welcome.html").put("Timestamp", started).put("CoverBase64",
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="))));
        routes.put("/news/getNews", (q, b, x) -> {
            if (!"welcome.html".equals(q.get("file"))) return null;
            x.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            return "<html><body><h3>Welcome</h3><p>News from the test server.</p></body></html>".getBytes(StandardCharsets.UTF_8);
        });
    }
}
