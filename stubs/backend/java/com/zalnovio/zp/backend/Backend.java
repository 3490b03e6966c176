// Stand-in for the app's PHP backend (which cannot be had), written for zp: see the class comment.
package com.zalnovio.zp.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's PHP backend, which cannot be had: answers POST /app.php?c=Controller&a=action
 * (form or multipart fields) with {"code","msg","data"} from in-memory state seeded by
 * zp-backend-seed.json. Runs in-process on 127.0.0.1 (any free port); Setting points the app at it.
 */
public class Backend {
    /** Endpoints that work without a token: whole controllers, or Controller/action. */
    private static final String OPEN = " Sms UserAccount Banner Article Message Shop/getShopList Shop/getShopcan"
            + " Shop/getShopFacility Shop/getHotsearchList Shop/getNearShopList ShopTrace/getShopTraceList ";

    public JSONObject seed; // banners, hot, shopcan, facilities, rules as loaded
    public List<JSONObject> accounts, shops, articles, records, traces = new ArrayList<>(), messages = new ArrayList<>();
    public Map<String, JSONObject> tokens = new HashMap<>(), rz = new HashMap<>(); // token -> account, uid -> identity record
    public Set<String> follows = new LinkedHashSet<>(); // "uid/shop_id"
    public Map<String, byte[]> uploads = new HashMap<>(); // "/uploads/<name>" -> bytes
    public Map<String, String> codes = new HashMap<>(); // purpose + phone -> unused SMS code
    private final Map<String, String> lastCodes = new HashMap<>();
    private HttpServer server;
    private int seq = 1000;
    private Map<String, String> q;
    private Map<String, List<String>> f;
    private JSONObject me;

    public static Backend start() {
        Backend b = new Backend();
        try {
            b.seed = JSON.parseObject(new String(Backend.class.getResourceAsStream("/zp-backend-seed.json").readAllBytes(), UTF_8), Feature.OrderedField);
            b.accounts = b.list("accounts");
            b.shops = b.list("shops");
            b.articles = b.list("articles");
            b.records = b.list("records");
            for (JSONObject s : b.shops) b.seed.getJSONObject("shop_defaults").forEach(s::putIfAbsent);
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** A fresh token for the account with this phone, as a login would give. */
    public synchronized String login(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, find(accounts, "phone", phone));
        return token;
    }

    private List<JSONObject> list(String key) {
        return new ArrayList<>(seed.getJSONArray(key).toJavaList(JSONObject.class));
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes(), out;
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        synchronized (this) {
            q = new HashMap<>();
            f = new HashMap<>();
            form(ex.getRequestURI().getRawQuery());
            if (ct.startsWith("multipart/")) multipart(new String(body, ISO_8859_1), "--" + ct.substring(ct.indexOf("boundary=") + 9));
            else form(new String(body, UTF_8));
            JSONObject r;
            try {
                r = answer(v("c"), v("c") + "/" + v("a"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = no(1, "参数错误");
            }
            out = JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private void form(String s) {
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Text parts go to q, files are kept in uploads under "/uploads/<n>_<file name>" and their paths go to f. */
    private void multipart(String s, String boundary) {
        for (String part : s.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(ISO_8859_1), UTF_8), val = part.substring(h + 4, part.length() - 2);
            String name = attr(head, " name=\""), file = attr(head, "filename=\"");
            if (file == null) q.put(name, new String(val.getBytes(ISO_8859_1), UTF_8));
            else {
                String path = "/uploads/" + id() + "_" + file;
                uploads.put(path, val.getBytes(ISO_8859_1));
                f.computeIfAbsent(name, k -> new ArrayList<>()).add(path);
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key);
        return i < 0 ? null : head.substring(i + key.length(), head.indexOf('"', i + key.length()));
    }

    private JSONObject answer(String c, String ca) {
        me = tokens.get(v("token"));
        if (me == null && !OPEN.contains(" " + c + " ") && !OPEN.contains(" " + ca + " ")) return no(2, "用户不存在，请重新登录");
        String uid = me == null ? "" : me.getString("uid"), phone = v("phone");
        JSONObject rules = seed.getJSONObject("rules"), s = shop(v("shop_id"));
        switch (ca) {
            case "Sms/sendUserRegister":
                return find(accounts, "phone", phone) != null ? no(1, "该手机号已注册") : send("reg", phone);
            case "Sms/sendUserFindpwd":
                return find(accounts, "phone", phone) == null ? no(1, "该手机号未注册") : send("pwd", phone);
            case "Sms/sendChangeBanding":
                return find(accounts, "phone", phone) != null ? no(1, "该手机号已注册") : send("new", phone);
            case "User/sendChangeBandCode":
                return send("old", me.getString("phone"));
            case "Sms/checkCode":
                return check("old", phone) ? ok("验证成功", null) : no(1, "验证码错误");
            case "UserAccount/register": {
                if (find(accounts, "phone", phone) != null) return no(1, "该手机号已注册");
                if (v("pwd").isEmpty()) return no(1, "请输入密码");
                if (!check("reg", phone)) return no(1, "验证码错误");
                String id = id();
                accounts.add(obj("uid", id, "group_id", "2", "phone", phone, "username", phone, "pwd", v("pwd"), "nickname", "", "sex", "",
                        "birthday", "", "avatar", "", "point", "0", "balance", "0.00", "invite_code", "ZP" + id, "referrer", ""));
                return ok("注册成功", obj("uid", id));
            }
            case "UserAccount/login": {
                JSONObject a = find(accounts, "phone", v("account"));
                if (a == null || !a.getString("pwd").equals(v("pwd"))) return no(1, "账号或密码错误");
                return obj("code", 0, "msg", "登录成功", "uid", a.get("uid"), "group_id", a.get("group_id"), "token", login(a.getString("phone")));
            }
            case "UserAccount/findPwdByPhone": {
                JSONObject a = find(accounts, "phone", phone);
                if (a == null) return no(1, "该手机号未注册");
                if (v("pwd").isEmpty()) return no(1, "请输入新密码");
                if (!check("pwd", phone)) return no(1, "验证码错误");
                a.put("pwd", v("pwd"));
                return ok("密码重置成功", null);
            }
            case "User/changeBandingPhone":
                if (find(accounts, "phone", phone) != null) return no(1, "该手机号已注册");
                if (!check("new", phone)) return no(1, "验证码错误");
                me.put("phone", phone);
                me.put("username", phone);
                return ok("手机号更换成功", null);
            case "User/changePwd":
                if (!me.getString("pwd").equals(v("oldpwd"))) return no(1, "原密码错误");
                if (v("pwd1").isEmpty()) return no(1, "请输入新密码");
                if (!v("pwd1").equals(v("pwd2"))) return no(1, "两次输入的新密码不一致");
                me.put("pwd", v("pwd1"));
                return ok("密码修改成功", null);
            case "User/loginout":
                tokens.remove(v("token"));
                return ok("退出成功", null);
            case "User/getUserMsg":
                return ok("获取成功", obj("user_msg", List.of(obj("uid", uid, "username", me.get("username"), "phone", me.get("phone"),
                        "balance", me.get("balance"), "point", me.get("point"), "invite_code", me.get("invite_code"),
                        "referrer_phone", Optional.ofNullable(find(accounts, "uid", me.getString("referrer"))).map(a -> a.get("phone")).orElse(""),
                        "focus_num", count(follows.stream().filter(k -> k.startsWith(uid + "/"))),
                        "release_num", count(shops.stream().filter(x -> uid.equals(x.get("user_id")))),
                        "house_num", count(traced().keySet().stream()),
                        "invite_num", count(accounts.stream().filter(a -> uid.equals(a.get("referrer")))), "group_id", me.get("group_id"))),
                        "user_detail", List.of(obj("id", uid, "user_id", uid, "truename", rz.containsKey(uid) ? rz.get(uid).get("truename") : "",
                                "avatar", me.get("avatar"), "sex", me.get("sex"), "birthday", me.get("birthday"), "nickname", me.get("nickname")))));
            case "User/editUserMsg":
                for (String k : new String[]{"nickname", "birthday", "sex"}) me.put(k, v(k));
                return ok("修改成功", null);
            case "User/editUserAvatar":
                if (file("user_avatar").isEmpty()) return no(1, "请选择头像");
                me.put("avatar", file("user_avatar"));
                return ok("头像上传成功", null);
            case "Invite/insertInviteCode": {
                JSONObject o = find(accounts, "invite_code", v("invite_code"));
                if (o == null) return no(1, "邀请码不存在");
                if (o == me) return no(1, "不能填写自己的邀请码");
                if (!me.getString("referrer").isEmpty()) return no(1, "您已填写过邀请码");
                me.put("referrer", o.get("uid"));
                point(me, "referrer", "填写邀请码", rules.getIntValue("referrer"));
                point(o, "invite", "邀请好友", rules.getIntValue("referrer"));
                return ok("填写成功", null);
            }
            case "UserRz/addRz":
            case "UserRz/editRz":
                rz.put(uid, obj("user_id", uid, "truename", v("truename"), "tel", v("tel"), "address", v("address"), "business_card", file("business_card"),
                        "idimg_z", file("idimg_z"), "idimg_f", file("idimg_f"), "is_rz", "W", "create_time", now()));
                return ok("提交成功，请等待审核", null);
            case "UserRz/checkRz":
                return ok("获取成功", obj("is_rz", rz.containsKey(uid) ? rz.get(uid).get("is_rz") : "nothing"));
            case "UserPoint/getPointRuleMsg":
                return ok("获取成功", obj("is_referrer", yn(!me.getString("referrer").isEmpty()),
                        "is_shop", yn(shops.stream().anyMatch(x -> uid.equals(x.get("user_id")))),
                        "is_trace", yn(!traced().isEmpty()), "point_full", rules.get("point_full")));
            case "UserPoint/getUserPointRecord": {
                List<JSONObject> l = records.stream().filter(r -> uid.equals(r.get("user_id"))).collect(Collectors.toList());
                Collections.reverse(l);
                return page(l.stream());
            }
            case "UserPoint/pointDraw": {
                int n = (int) num(v("point")), full = rules.getIntValue("point_full");
                if (n < full) return no(1, "提现积分不能少于" + full);
                if (n > me.getIntValue("point")) return no(1, "积分不足");
                JSONObject r = point(me, "draw", "积分提现", -n);
                for (String k : new String[]{"draw_method", "account", "truename"}) r.put(k, v(k));
                r.put("img", file("img"));
                return ok("提现申请已提交", null);
            }
            case "Message/online":
            case "Message/rentonline":
            case "Message/onlineNeed": {
                JSONObject m = new JSONObject(new HashMap<>(q));
                m.put("create_time", now());
                messages.add(m);
                return ok("提交成功", null);
            }
            case "Banner/getBannerList":
                return ok("获取成功", obj("list", seed.getJSONArray("banners").stream().filter(b -> v("cat_id").equals(((JSONObject) b).get("cat_id"))).toArray()));
            case "Article/getArticleList":
                return page(articles.stream().filter(a -> v("cat_id").equals(a.get("cat_id"))));
            case "Article/getArticleMsg": {
                JSONObject a = find(articles, "article_id", v("article_id"));
                if (a == null) return no(1, "文章不存在");
                a.put("clicknum", String.valueOf(a.getIntValue("clicknum") + 1));
                return ok("获取成功", obj("article_msg", List.of(a)));
            }
            case "Shop/getShopcan":
                return ok("获取成功", seed.get("shopcan"));
            case "Shop/getShopFacility":
                return ok("获取成功", seed.get("facilities"));
            case "Shop/getHotsearchList":
                return ok("获取成功", obj("list", seed.get("hot")));
            case "Shop/getShopList":
                return page(shops.stream().filter(this::match).map(this::view));
            case "Shop/getNearShopList": {
                String[] ll = v("lng_lat").split(",");
                return page(shops.stream().filter(x -> "Y".equals(x.get("is_check")) && !x.get("shop_id").equals(v("shop_id")))
                        .sorted(Comparator.comparingDouble(x -> dist(x, Double.parseDouble(ll[0]), Double.parseDouble(ll[1])))).map(this::view));
            }
            case "Shop/getShopMsg":
                if (s == null) return no(1, "店铺不存在");
                return ok("获取成功", obj("shopmsg", List.of(view(s)), "is_focus", yn(follows.contains(uid + "/" + s.get("shop_id")))));
            case "Shop/getUserShopList":
                return page(shops.stream().filter(x -> uid.equals(x.get("user_id")) && v("is_check").equalsIgnoreCase(x.getString("is_check")) && found(x)).map(this::view));
            case "Shop/getCheckPassNum":
                return ok("获取成功", obj("passnum", count(shops.stream().filter(x -> uid.equals(x.get("user_id")) && "Y".equals(x.get("is_check"))))));
            case "Shop/addShop": {
                if (!"1".equals(me.get("group_id"))) return no(1, "暂无发布权限");
                boolean first = shops.stream().noneMatch(x -> uid.equals(x.get("user_id")));
                JSONObject n = new JSONObject(new LinkedHashMap<>(q));
                n.keySet().removeAll(List.of("c", "a", "token"));
                n.putAll(obj("shop_id", id(), "user_id", uid, "is_check", "W", "is_use", "W", "create_time", now(), "img",
                        f.entrySet().stream().filter(e -> e.getKey().startsWith("img")).flatMap(e -> e.getValue().stream()).map(p -> obj("img", p)).toArray()));
                shops.add(n);
                if (first) point(me, "shop", "发布店铺", rules.getIntValue("shop"));
                return ok("发布成功，请等待审核", null);
            }
            case "FocusShop/addFocusShop":
                if (s == null) return no(1, "店铺不存在");
                return follows.add(uid + "/" + s.get("shop_id")) ? ok("关注成功", null) : no(1, "已关注该店铺");
            case "FocusShop/cancelFocus":
                return follows.remove(uid + "/" + v("shop_id")) ? ok("已取消关注", null) : no(1, "未关注该店铺");
            case "FocusShop/getUserFocusList":
                return page(follows.stream().filter(k -> k.startsWith(uid + "/")).map(k -> view(shop(k.substring(uid.length() + 1)))));
            case "ShopTrace/addShopTrace": {
                if (s == null) return no(1, "店铺不存在");
                if (v("content").isEmpty()) return no(1, "请输入跟踪内容");
                boolean first = traced().isEmpty();
                traces.add(obj("trace_id", id(), "shop_id", s.get("shop_id"), "user_id", uid, "phone", me.get("phone"), "nickname", me.get("nickname"),
                        "content", v("content"), "avatar", me.get("avatar"), "create_time", now(), "is_use", s.get("is_use")));
                if (first) point(me, "trace", "跟踪店铺", rules.getIntValue("trace"));
                return ok("添加成功", null);
            }
            case "ShopTrace/getShopTraceList": {
                List<JSONObject> l = traces.stream().filter(t -> t.get("shop_id").equals(v("shop_id"))).collect(Collectors.toList());
                Collections.reverse(l);
                return ok("获取成功", obj("list", l));
            }
            case "ShopTrace/getUserTraceShopList":
                return page(traced().entrySet().stream().map(e -> shop(e.getKey()))
                        .filter(x -> (v("is_use").isEmpty() || v("is_use").equals(x.get("is_use"))) && found(x))
                        .map(x -> { JSONObject o = view(x); o.put("tracecontent", traced().get(x.getString("shop_id"))); return o; }));
            case "ShopTrace/getQyNum":
                return ok("获取成功", obj("qynum", count(traced().keySet().stream().filter(id -> "Y".equals(shop(id).get("is_use"))))));
            default:
                return no(1, "接口不存在: " + ca);
        }
    }

    // ---- helpers ----

    private String v(String k) {
        String s = q.get(k);
        return s == null ? "" : s;
    }

    private String file(String k) {
        return f.containsKey(k) ? f.get(k).get(0) : "";
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    private static String count(Stream<?> s) {
        return String.valueOf(s.count());
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok(String msg, Object data) {
        return obj("code", 0, "msg", msg, "data", data);
    }

    private static JSONObject no(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static JSONObject find(List<JSONObject> l, String key, String value) {
        return l.stream().filter(o -> value != null && value.equals(o.get(key))).findFirst().orElse(null);
    }

    private JSONObject shop(String id) {
        return find(shops, "shop_id", id);
    }

    /** Pages by p and per; an empty page past the first answers code 3. */
    private JSONObject page(Stream<JSONObject> all) {
        int p = Math.max(1, (int) num(v("p"))), per = v("per").isEmpty() ? 10 : (int) num(v("per"));
        List<JSONObject> l = all.skip((long) (p - 1) * per).limit(per).collect(Collectors.toList());
        return l.isEmpty() && p > 1 ? no(3, "没有更多了") : ok("获取成功", obj("list", l));
    }

    private JSONObject send(String purpose, String phone) {
        if (phone.length() != 11) return no(1, "请输入正确的手机号");
        String code = String.format("%06d", new Random().nextInt(1000000));
        codes.put(purpose + phone, code);
        lastCodes.put(phone, code);
        System.out.println("[zp-backend] SMS code for " + phone + " (" + purpose + "): " + code);
        return ok("验证码已发送", null);
    }

    /** True if the request's code is the one sent to phone for purpose; it is then used up. */
    private boolean check(String purpose, String phone) {
        return !v("code").isEmpty() && codes.remove(purpose + phone, v("code"));
    }

    private JSONObject point(JSONObject a, String action, String zh, int n) {
        int all = a.getIntValue("point") + n;
        a.put("point", String.valueOf(all));
        JSONObject r = obj("id", id(), "user_id", a.get("uid"), "action", action, "action_zh", zh, "action_symbol", n < 0 ? "-" : "+",
                "point", String.valueOf(Math.abs(n)), "all_point", String.valueOf(all), "create_time", now());
        records.add(r);
        return r;
    }

    /** The shops the caller has noted, last noted first, each with the caller's last note on it. */
    private Map<String, String> traced() {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = traces.size() - 1; i >= 0; i--)
            if (traces.get(i).get("user_id").equals(me.get("uid"))) m.putIfAbsent(traces.get(i).getString("shop_id"), traces.get(i).getString("content"));
        return m;
    }

    /** A shop as the caller sees it: is_watch, and its facilities. */
    private JSONObject view(JSONObject s) {
        JSONObject o = new JSONObject(new LinkedHashMap<>(s));
        o.put("is_watch", me == null ? "W" : "1".equals(me.get("group_id")) && !me.get("uid").equals(s.get("user_id")) ? "N" : "Y");
        Object[] fac = seed.getJSONArray("facilities").stream().filter(x -> ("," + s.get("equip") + ",").contains("," + ((JSONObject) x).get("id") + ",")).toArray();
        o.put("facility", fac);
        return o;
    }

    private boolean found(JSONObject s) {
        return v("search").isEmpty() || String.valueOf(s.get("title")).contains(v("search")) || String.valueOf(s.get("address")).contains(v("search"));
    }

    /** getShopList's filters; shop_type and unindustry match when the shop has ANY of the asked (comma-listed) values. */
    private boolean match(JSONObject s) {
        boolean transfer = "转让".equals(s.get("rent"));
        return "Y".equals(s.get("is_check")) && found(s) && (v("area").isEmpty() || v("area").equals(s.get("area")))
                && (v("rent").isEmpty() || v("rent").equals(s.get("rent")))
                && in(s.getString(transfer ? "transfer_price" : "price"), "start_price", "end_price")
                && in(s.getString("square"), "start_square", "end_square")
                && flag(s, "parking") && flag(s, "elevator") && flag(s, "yandao") && any(s, "shop_type") && any(s, "unindustry");
    }

    private boolean in(String value, String lo, String hi) {
        double x = num(value);
        return (v(lo).isEmpty() || x >= num(v(lo))) && (v(hi).isEmpty() || x <= num(v(hi)));
    }

    /** Asked "N" matches a shop without it ("", "0", "N"); any other asked value matches a shop with it (a flag or a count). */
    private boolean flag(JSONObject s, String k) {
        String x = s.getString(k);
        boolean has = x != null && !x.isEmpty() && !x.equals("0") && !x.equals("N");
        return v(k).isEmpty() || v(k).equals("N") != has;
    }

    private boolean any(JSONObject s, String k) {
        List<String> own = Arrays.asList(String.valueOf(s.get(k)).split(","));
        return v(k).isEmpty() || Arrays.stream(v(k).split(",")).anyMatch(own::contains);
    }

    private static double dist(JSONObject s, double lng, double lat) {
        String[] ll = s.getString("lng_lat").split(",");
        return Math.pow(num(ll[0]) - lng, 2) + Math.pow(num(ll[1]) - lat, 2);
    }
}
