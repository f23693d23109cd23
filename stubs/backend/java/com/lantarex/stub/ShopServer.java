// Stands in for the app's shop API server (CallServer.BASE_URL "http://127.0.0.1:<port>/%s", paths in ActionKey).
// Everything lives in memory, loaded from a JSON seed; replies are {"code","msg","data"} with HTTP 200:
// code 200 ok, 2001 token missing/unknown, any other failure 400 with a Chinese message.
package com.lantarex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer extends NanoHTTPD {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /** The shop fields sent as shop_info (InfoBean). */
    private static final String[] INFO = {"id", "name", "username", "phone", "poster", "server_status", "work_time",
            "city_code", "adcode", "address", "lat", "lng"};
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> str(o, "created_time"))
            .thenComparing(o -> Long.parseLong(str(o, "id"))).reversed();

    private final SmsGateway sms = new SmsGateway();
    private JsonObject db;
    private Path uploads;
    private long seq = 1000;

    private ShopServer(int port) {
        super("127.0.0.1", port);
    }

    /** Starts on port (0 = a free one) with the seed file, or the class path's /seed.json when seedPath is null. */
    public static ShopServer start(int port, String seedPath) throws IOException {
        ShopServer s = new ShopServer(port);
        s.start(SOCKET_READ_TIMEOUT, true);
        String seed = seedPath != null ? new String(Files.readAllBytes(Paths.get(seedPath)), UTF_8)
                : new String(ShopServer.class.getResourceAsStream("/seed.json").readAllBytes(), UTF_8);
        s.db = JsonParser.parseString(seed.replace("{base}", s.getUrl())).getAsJsonObject();
        s.uploads = Files.createTempDirectory("shop-uploads");
        s.uploads.toFile().deleteOnExit();
        return s;
    }

    /** Args: port (default 8360, the app's backend_url) and seed file (default: the bundled seed). */
    public static void main(String[] args) throws Exception {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8360, args.length > 1 ? args[1] : null);
        System.out.println(s.getUrl());
        Thread.currentThread().join();
    }

    /** "http://127.0.0.1:<port>/"; CallServer.BASE_URL is this plus "%s". */
    public String getUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    /** The last SMS code sent to phone, or null. */
    public String lastCode(String phone) {
        return sms.lastCode(phone);
    }

    /** The live record of the shop with this phone (orders, banks, messages… inside), or null. */
    public synchronized JsonObject shop(String phone) {
        return shopBy("phone", phone).orElse(null);
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String path = session.getUri().substring(1);
        Map<String, String> f = form(session.getQueryParameterString()), up = new HashMap<>();
        try {
            if (path.startsWith("upload/")) {
                // Files uploaded while running, else those shipped with the seed (banners).
                Path p = uploads.resolve(path.substring(7));
                InputStream in = Files.isRegularFile(p) ? Files.newInputStream(p) : ShopServer.class.getResourceAsStream("/" + path);
                if (in == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
                byte[] data = in.readAllBytes();
                in.close();
                return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(path), new ByteArrayInputStream(data), data.length);
            }
            if (path.equals("message/detail")) {
                JsonObject m = list(auth(f), "messages").stream().filter(x -> str(x, "id").equals(f.get("id")))
                        .findFirst().orElseThrow(() -> fail("消息不存在"));
                m.addProperty("is_read", "1");
                return html(Response.Status.OK, str(m, "title"), "<p>" + str(m, "created_time") + "</p><div>" + str(m, "content") + "</div>");
            }
            readBody(session, f, up);
            return json(handle(path, f, up));
        } catch (Fail e) {
            return path.equals("message/detail") ? html(Response.Status.BAD_REQUEST, e.getMessage(), "")
                    : json(reply(e.code, e.getMessage(), null));
        } catch (Exception e) {
            return json(reply(500, "服务器错误：" + e, null));
        }
    }

    private JsonObject handle(String path, Map<String, String> f, Map<String, String> up) {
        String phone = f.getOrDefault("phone", "");
        switch (path) {
            case "login/verify":
                if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
                if (!f.getOrDefault("verify_type", "").matches("[6-9]")) throw fail("验证码类型错误");
                sms.send(phone, f.get("verify_type"));
                return ok("验证码已发送", null);
            case "shop/register": {
                samePasswords(f);
                if (shopBy("phone", phone).isPresent()) throw fail("该手机号已注册");
                code(phone, "6", f);
                arr(db, "shops").add(obj("id", "" + (++seq), "phone", phone, "password", f.get("password"), "username", phone,
                        "server_status", "1", "is_pass", 0, "money", "0.00"));
                return ok("注册成功", null);
            }
            case "shop/login": {
                JsonObject s = shopBy("phone", phone).filter(x -> str(x, "password").equalsIgnoreCase(f.getOrDefault("password", "")))
                        .orElseThrow(() -> fail("手机号或密码错误"));
                s.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                return ok("登录成功", obj("token", str(s, "token"), "shop_info", info(s)));
            }
            case "shop/changepwd": {
                samePasswords(f);
                JsonObject s = shopBy("phone", phone).orElseThrow(() -> fail("该手机号未注册"));
                code(phone, "9", f);
                s.addProperty("password", f.get("password"));
                return ok("密码修改成功", null);
            }
            case "shop/get-bank-name":
                return ok("成功", obj("bank_name", bankName(f.getOrDefault("bank_num", ""))));
            case "index/abourt":
                return ok("成功", db.get("about"));
            case "index/shop":
                return ok("成功", obj("banner", arr(db, "banner")));
            case "index/city":
                return ok("成功", obj("hot_city", arr(db, "hot_city"), "city_list", arr(db, "city_list")));
        }
        JsonObject s = auth(f); // every path below needs a valid token
        switch (path) {
            case "shop/checktoken":
                return ok("登录有效", null);
            case "index/get-shop-message":
                return ok("成功", obj("count", "" + list(s, "messages").stream().filter(m -> !"1".equals(str(m, "is_read"))).count()));
            case "message/shop-index":
                return ok("成功", obj("message_list", page(list(s, "messages"), f)));
            case "shop/message-read":
                list(s, "messages").forEach(m -> m.addProperty("is_read", "1"));
                return ok("已全部标为已读", null);
            case "shop/get-shop": {
                JsonObject d = info(s);
                d.addProperty("money", str(s, "money"));
                return ok("成功", d);
            }
            case "shop/check-info":
                return ok("成功", obj("is_pass", s.get("is_pass")));
            case "shop/edit":
                if (f.getOrDefault("nickname", "").isEmpty()) throw fail("请输入昵称");
                s.addProperty("username", f.get("nickname"));
                if (up.containsKey("poster")) s.addProperty("poster", up.get("poster"));
                return ok("修改成功", info(s));
            case "shop/close": {
                String status = f.getOrDefault("status", "");
                if (!status.matches("[01]")) throw fail("营业状态错误");
                s.addProperty("server_status", status);
                return ok("1".equals(status) ? "已开始营业" : "已暂停营业", null);
            }
            case "shop/change-time":
                if (f.getOrDefault("work_time", "").isEmpty()) throw fail("请输入营业时间");
                s.addProperty("work_time", f.get("work_time"));
                return ok("营业时间已修改", null);
            case "shop/edit-location":
                if (f.getOrDefault("address", "").isEmpty()) throw fail("请选择店铺地址");
                copy(f, s, "city_code", "adcode", "address", "lat", "lng");
                return ok("地址修改成功", obj("shop_info", info(s)));
            case "shop/settled": {
                int pass = s.has("is_pass") ? s.get("is_pass").getAsInt() : 0;
                if (pass == 1 || pass == 2) throw fail(pass == 1 ? "您已通过审核" : "资料审核中，请勿重复提交");
                for (String k : new String[]{"name", "username", "tel", "city_code", "adcode", "address"})
                    if (f.getOrDefault(k, "").isEmpty()) throw fail("请填写完整的入驻资料");
                if (!up.containsKey("image") || !up.containsKey("cert_img[0]") || !up.containsKey("license_img[0]"))
                    throw fail("请上传店面照片、证件和营业执照");
                copy(f, s, "name", "username", "tel", "intro", "city_code", "adcode", "address", "lat", "lng", "is_gold", "is_diamonds");
                s.addProperty("image", up.get("image"));
                s.add("cert_img", files(up, "cert_img"));
                s.add("license_img", files(up, "license_img"));
                s.addProperty("is_pass", 2);
                return ok("提交成功，请等待审核", null);
            }
            case "shop/get-set": {
                JsonObject chosen = sub(s, "services");
                JsonArray services = new JsonArray(), tips = new JsonArray();
                for (JsonObject v : list(db, "service")) {
                    String id = str(v, "id");
                    services.add(obj("id", id, "name", str(v, "name"), "is_select", chosen.has(id) ? "1" : "0",
                            "shop_price", chosen.has(id) ? str(chosen, id) : "", "service_price", prices(arr(v, "service_price"))));
                }
                for (JsonElement t : arr(db, "tips")) tips.add(obj("name", t, "selected", arr(s, "tips").contains(t) ? "1" : "0"));
                return ok("成功", obj("wash_price", obj("shop_price", str(s, "wash_price"), "pirce_list", prices(arr(db, "wash_price"))),
                        "service", services, "tips_list", tips));
            }
            case "shop/shop-set": {
                if (f.getOrDefault("wash_price", "").isEmpty()) throw fail("请选择普洗价格");
                if (f.getOrDefault("tips", "").isEmpty()) throw fail("请至少选择一种店铺类型");
                JsonObject chosen = new JsonObject(); // service id -> the shop's price, for "id#price#1" entries
                for (String item : f.getOrDefault("service_str", "").split(",")) {
                    String[] p = item.split("#", -1);
                    if (p.length == 3 && "1".equals(p[2])) chosen.addProperty(p[0], p[1]);
                }
                JsonArray tips = new JsonArray();
                for (String t : f.get("tips").split(",")) tips.add(t);
                s.addProperty("wash_price", f.get("wash_price"));
                s.add("services", chosen);
                s.add("tips", tips);
                return ok("设置成功", null);
            }
            case "shop/order": {
                // type 0 all, 3 completed (status 3 or 5), otherwise that status
                String type = f.getOrDefault("type", "0");
                List<JsonObject> l = list(s, "orders");
                l.removeIf(o -> !type.equals("0") && !type.equals(str(o, "status")) && !(type.equals("3") && str(o, "status").equals("5")));
                return ok("成功", obj("list", page(l, f)));
            }
            case "shop/order-info":
                return ok("成功", view(order(s, "id", f.get("order_id"))));
            case "shop/get-order-info":
                return ok("成功", view(order(s, "check_code", f.get("check_code"))));
            case "shop/accept":
            case "shop/refuse": {
                JsonObject o = order(s, "id", f.get("order_id"));
                if (!"2".equals(str(o, "status")) || !"0".equals(str(o, "is_accept"))) throw fail("该订单已处理");
                boolean accept = path.equals("shop/accept");
                o.addProperty(accept ? "is_accept" : "status", accept ? "1" : "4");
                return ok(accept ? "接单成功" : "已拒绝接单", null);
            }
            case "shop/check": {
                JsonObject o = order(s, "check_code", f.get("check_code"));
                if (!"2".equals(str(o, "status")) || !"1".equals(str(o, "is_accept"))) throw fail("该订单当前不能核验");
                o.addProperty("status", "3");
                o.addProperty("complete_time", now());
                s.addProperty("money", amount(money(s).add(new BigDecimal(str(o, "shop_money")))));
                return ok("核验成功", null);
            }
            case "shop/bank-list":
                return ok("成功", obj("bank_list", arr(s, "banks")));
            case "shop/bond-bank": {
                String num = f.getOrDefault("bank_num", ""), bank = bankName(num);
                if (list(s, "banks").stream().anyMatch(b -> str(b, "bank_num").equals(num))) throw fail("该银行卡已绑定");
                if (f.getOrDefault("name", "").isEmpty()) throw fail("请输入持卡人姓名");
                code(phone, "7", f);
                arr(s, "banks").add(obj("id", "" + (++seq), "bank_name", bank, "bank_num", num, "name", f.get("name"), "phone", phone));
                return ok("绑定成功", null);
            }
            case "shop/del-bank":
                arr(s, "banks").remove(bank(s, f.get("bank_id")));
                return ok("解绑成功", null);
            case "shop/withdraw": {
                JsonObject b = bank(s, f.get("bank_id"));
                BigDecimal m;
                try {
                    m = new BigDecimal(f.getOrDefault("money", ""));
                } catch (NumberFormatException e) {
                    throw fail("请输入正确的提现金额");
                }
                if (m.signum() <= 0) throw fail("请输入正确的提现金额");
                if (m.compareTo(money(s)) > 0) throw fail("余额不足");
                code(str(s, "phone"), "8", f);
                s.addProperty("money", amount(money(s).subtract(m)));
                arr(s, "withdraws").add(obj("id", "" + (++seq), "bank_num", str(b, "bank_num"), "money", amount(m), "created_time", now()));
                return ok("提现申请已提交", null);
            }
            case "shop/withdraw-log":
                return ok("成功", obj("withdraw_list", page(list(s, "withdraws"), f)));
        }
        throw new Fail(404, "接口不存在：" + path);
    }

    // ---- store helpers ----

    private Optional<JsonObject> shopBy(String key, String value) {
        return list(db, "shops").stream().filter(s -> str(s, key).equals(value)).findFirst();
    }

    private JsonObject auth(Map<String, String> f) {
        String token = f.getOrDefault("token", "");
        if (token.isEmpty()) throw new Fail(2001, "请先登录");
        return shopBy("token", token).orElseThrow(() -> new Fail(2001, "登录已失效，请重新登录"));
    }

    private void code(String phone, String type, Map<String, String> f) {
        if (!sms.use(phone, type, f.get("verify_code"))) throw fail("验证码错误");
    }

    private static void samePasswords(Map<String, String> f) {
        if (f.getOrDefault("password", "").isEmpty() || !f.get("password").equalsIgnoreCase(f.get("repassword")))
            throw fail("两次输入的密码不一致");
    }

    private String bankName(String num) {
        return sub(db, "card_bins").entrySet().stream().filter(e -> num.matches("\\d{16,19}") && num.startsWith(e.getKey()))
                .map(e -> e.getValue().getAsString()).findFirst().orElseThrow(() -> fail("无法识别该银行卡号"));
    }

    private static JsonObject bank(JsonObject s, String id) {
        return list(s, "banks").stream().filter(b -> str(b, "id").equals(id)).findFirst().orElseThrow(() -> fail("请选择银行卡"));
    }

    private static JsonObject order(JsonObject s, String key, String value) {
        return list(s, "orders").stream().filter(o -> str(o, key).equals(value)).findFirst()
                .orElseThrow(() -> fail(key.equals("check_code") ? "核验码无效或不是本店的订单" : "订单不存在"));
    }

    private static JsonObject info(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String k : INFO) o.addProperty(k, str(s, k));
        return o;
    }

    /** A copy without the check code, as lists and details show it. */
    private static JsonObject view(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.remove("check_code");
        return c;
    }

    /** Newest first, 10 a page, page from 1. */
    private static JsonArray page(List<JsonObject> l, Map<String, String> f) {
        int p = Integer.parseInt(f.getOrDefault("page", "1"));
        JsonArray a = new JsonArray();
        l.stream().sorted(NEWEST).skip(10L * (p - 1)).limit(10).map(ShopServer::view).forEach(a::add);
        return a;
    }

    private static JsonArray prices(JsonArray values) {
        JsonArray a = new JsonArray();
        for (JsonElement v : values) a.add(obj("price", v));
        return a;
    }

    private static JsonArray files(Map<String, String> up, String name) {
        JsonArray a = new JsonArray();
        for (int i = 0; up.containsKey(name + "[" + i + "]"); i++) a.add(up.get(name + "[" + i + "]"));
        return a;
    }

    private static void copy(Map<String, String> f, JsonObject s, String... keys) {
        for (String k : keys) s.addProperty(k, f.getOrDefault(k, ""));
    }

    private static BigDecimal money(JsonObject s) {
        return new BigDecimal(str(s, "money").isEmpty() ? "0" : str(s, "money"));
    }

    private static String amount(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- JSON helpers ----

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private static JsonObject sub(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    private static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(o, k)) l.add(e.getAsJsonObject());
        return l;
    }

    /** obj("k1", v1, "k2", v2…): JsonElements as they are, other values through Gson. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    // ---- HTTP ----

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    private static JsonObject ok(String msg, JsonElement data) {
        return reply(200, msg, data);
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }

    private static Response json(JsonObject r) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", GSON.toJson(r));
    }

    private static Response html(Response.Status status, String title, String body) {
        return newFixedLengthResponse(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>");
    }

    private static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text != null) for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    /** Adds the body's fields to f (url-encoded or multipart); uploaded files are stored and their URLs put in up. */
    private void readBody(IHTTPSession session, Map<String, String> f, Map<String, String> up) throws IOException {
        String length = session.getHeaders().get("content-length"), type = session.getHeaders().getOrDefault("content-type", "");
        if (length == null) return;
        byte[] body = session.getInputStream().readNBytes(Integer.parseInt(length));
        if (!type.startsWith("multipart/")) {
            f.putAll(form(new String(body, UTF_8)));
            return;
        }
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part), file = FILE.matcher(part);
            if (h < 0 || !name.find() || name.start() > h) continue;
            byte[] value = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
            if (file.find() && file.start() < h) {
                int dot = file.group(1).lastIndexOf('.');
                String stored = (++seq) + (dot < 0 ? "" : file.group(1).substring(dot));
                Files.write(uploads.resolve(stored), value);
                uploads.resolve(stored).toFile().deleteOnExit();
                up.put(name.group(1), getUrl() + "upload/" + stored);
            } else {
                f.put(name.group(1), new String(value, UTF_8));
            }
        }
    }
}
