// 信易客后台的替身（不属于 app）：/service 接口，表单字段 json = {"func":"1035","params":{...}}，按 func 分发
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static backend.Backend.*;

class Service {
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    private static final String[] USER_BEAN = {"tel", "vip", "userId", "province", "provinceCode", "city", "cityCode", "district", "districtCode"};

    static Object call(Map<String, String> form) {
        JsonObject req = request(form);
        Fn fn = FUNCS.get(s(req, "func"));
        if (fn == null) throw fail("未知的接口");
        return fn.call(params(req));
    }

    /** 表单字段 json 解析成对象（/service 的是 {"func","params"}，支付通道的是参数本身） */
    static JsonObject request(Map<String, String> form) {
        try {
            return JsonParser.parseString(form.get("json")).getAsJsonObject();
        } catch (Exception e) {
            throw fail("参数错误");
        }
    }

    private static JsonObject params(JsonObject req) {
        JsonElement p = req.get("params");
        return p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
    }

    /** 不走 /service 的接口也按表单字段 json 传参：取其 params */
    static JsonObject params(Map<String, String> form) {
        return params(request(form));
    }

    static void register() {
        // 登录、验证码、密码
        FUNCS.put("1005", p -> {
            String phone = phone(p);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            CODES.put(phone, code);
            System.out.println("【短信】" + phone + " 的验证码：" + code);
            return ok("验证码发送成功", null);
        });
        FUNCS.put("1002", p -> {
            String phone = phone(p);
            useCode(phone, s(p, "code"));
            return ok("登录成功", bean(userOf(phone)));
        });
        FUNCS.put("1001", p -> {
            JsonObject u = find("users", "tel", phone(p));
            String pw = s(p, "password", "passWord", "pwd");
            if (u == null || s(u, "password") == null || s(u, "password").isEmpty()) throw fail("该手机号未设置密码，请用验证码登录");
            if (!s(u, "password").equals(pw)) throw fail("手机号或密码错误");
            return ok("登录成功", bean(u));
        });
        FUNCS.put("1003", p -> {
            String phone = phone(p), pw = s(p, "password");
            if (pw == null || pw.length() < 6) throw fail("密码不能少于6位");
            useCode(phone, s(p, "code"));
            userOf(phone).addProperty("password", pw);
            return ok("密码设置成功", null);
        });
        // 会员等级与余额、认证状态、我的页活动入口
        FUNCS.put("1035", p -> {
            JsonObject u = user(p), r = new JsonObject();
            r.addProperty("level", i(u, "vip", 0));
            for (String k : new String[]{"balance", "repaidBalance", "giveBalance"}) r.add(k, u.get(k));
            return r;
        });
        FUNCS.put("1028", p -> {
            JsonObject u = user(p), r = new JsonObject();
            r.addProperty("isCheck", i(u, "isCheck", 0));
            r.addProperty("vip", i(u, "vip", 0));
            r.addProperty("serviceType", i(u, "serviceType", 0));
            return r;
        });
        FUNCS.put("1071", p -> {
            JsonObject u = user(p), a = db.getAsJsonObject("activity"), r = new JsonObject();
            r.addProperty("turntableEnter", i(u, "turntableEnter", 0));
            r.addProperty("turntableStatus", i(a, "turntableStatus", 0));
            r.addProperty("queueEnter", i(u, "queueEnter", 0));
            r.addProperty("queueStatus", i(a, "queueStatus", 0));
            return r;
        });
        // 新人礼券：status 0 为未领取，领取后计入赠送余额
        FUNCS.put("1046", p -> {
            JsonObject u = user(p), r = new JsonObject();
            r.addProperty("amount", i(db.getAsJsonObject("activity"), "ticketAmount", 0));
            r.addProperty("status", i(u, "ticketStatus", 0));
            return r;
        });
        FUNCS.put("1047", p -> {
            JsonObject u = user(p);
            if (i(u, "ticketStatus", 0) == 1) throw fail("礼券已领取");
            u.addProperty("ticketStatus", 1);
            account(u, "giveBalance", i(db.getAsJsonObject("activity"), "ticketAmount", 0), "领取新人礼券");
            return ok("领取成功", null);
        });
        // 收藏：1010 加入，1011 取消，1009 按页列出（详情的 isFravorite 由 favourite 判断）
        FUNCS.put("1010", p -> {
            String id = s(user(p), "userId"), applyId = s(p, "applyId");
            if (find("applies", "applyId", applyId) == null) throw fail("订单不存在");
            if (!favourite(id, applyId)) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", id);
                f.addProperty("applyId", applyId);
                db.getAsJsonArray("favourites").add(f);
            }
            return ok("收藏成功", null);
        });
        FUNCS.put("1011", p -> {
            String id = s(user(p), "userId"), applyId = s(p, "applyId");
            db.getAsJsonArray("favourites").asList().removeIf(f -> id.equals(s(f.getAsJsonObject(), "userId")) && applyId != null && applyId.equals(s(f.getAsJsonObject(), "applyId")));
            return ok("取消收藏成功", null);
        });
        FUNCS.put("1009", p -> {
            String id = s(user(p), "userId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : list("applies")) if (favourite(id, s(a, "applyId"))) l.add(a.deepCopy());
            for (JsonObject a : l) a.addProperty("applyStatus", i(a, "status", 0));
            return page(l, p);
        });
        // 签到
        FUNCS.put("1024", p -> {
            JsonObject u = user(p), r = new JsonObject();
            boolean today = LocalDate.now().toString().equals(s(u, "signDate"));
            r.addProperty("day", today || LocalDate.now().minusDays(1).toString().equals(s(u, "signDate")) ? i(u, "signDay", 0) : 0);
            r.addProperty("status", today ? 0 : 1);
            return r;
        });
        FUNCS.put("1008", p -> {
            JsonObject u = user(p);
            String today = LocalDate.now().toString();
            if (today.equals(s(u, "signDate"))) throw fail("今天已经签到过了");
            boolean running = LocalDate.now().minusDays(1).toString().equals(s(u, "signDate"));
            u.addProperty("signDay", running ? i(u, "signDay", 0) + 1 : 1);
            u.addProperty("signDate", today);
            return ok("签到成功", null);
        });
        // 版本、字典、首页资讯、消息
        FUNCS.put("1039", p -> {
            String os = s(p, "os") == null ? "1" : s(p, "os");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : list("versions")) if (os.equals(s(v, "os"))) l.add(v);
            if (l.isEmpty()) throw fail("暂无版本信息");
            l.sort(Comparator.comparingInt((JsonObject v) -> i(v, "preVer", 0)).reversed());
            return array(l);
        });
        FUNCS.put("1049", p -> {
            JsonObject d = find("dics", "type", s(p, "type"));
            if (d == null) throw fail("字典项不存在");
            return d;
        });
        FUNCS.put("1034", p -> {
            JsonObject r = new JsonObject();
            r.add("bbs", db.get("banners"));
            r.add("news", db.get("news"));
            List<JsonObject> imgs = new ArrayList<>();
            for (JsonObject o : list("imgs")) if (s(o, "imgType").equals(s(p, "imgType"))) imgs.add(o);
            r.add("imgs", array(imgs));
            JsonObject dic = find("dics", "type", "11");
            r.addProperty("dic", dic == null ? "" : s(dic, "content"));
            activity(r);
            return r;
        });
        FUNCS.put("1307", p -> {
            String id = s(user(p), "userId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : list("messages")) if (s(m, "userId") == null || id.equals(s(m, "userId"))) l.add(m);
            l.sort(Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed());
            return array(l);
        });
        // 贷款申请列表（放款页、搜索）
        // 带关键字或条件的搜索记入该用户的搜索历史；条件可以是历史的 id
        FUNCS.put("1012", p -> {
            String words = s(p, "keyword"), id = s(p, "userId");
            JsonObject c = Loans.history(id, s(p, "condition"));
            if (c == null) c = find("conditions", "id", s(p, "condition"));
            if ((words == null || words.isEmpty()) && c != null) words = s(c, "name");
            if (find("users", "userId", id) != null && words != null && !words.trim().isEmpty()) Loans.remember(id, words.trim());
            String city = s(p, "cityCode"), province = s(p, "provinceCode");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : list("applies")) {
                if (city != null && !city.isEmpty()) {
                    if (!city.equals(s(a, "cityCode"))) continue;
                } else if (province != null && !province.isEmpty() && !province.equals(s(a, "provinceCode"))) continue;
                if (matches(a, words)) l.add(a);
            }
            return page(l, p);
        });
        // 代金券：type 1 为抢单时可选的（未用且未过期），2 为全部未用的
        FUNCS.put("1066", p -> {
            String id = s(user(p), "userId"), today = LocalDate.now().toString();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : list("coupons"))
                if (id.equals(s(c, "userId")) && i(c, "used", 0) == 0 && (i(p, "type", 2) != 1 || s(c, "expiryDate").compareTo(today) >= 0)) l.add(c);
            JsonObject r = new JsonObject();
            r.add("avResult", slice(l, p));
            return r;
        });
        // 申请详情：申请本身，加上我是否已买（iHave）、是否收藏、本次价格；未买时电话隐去后四位，
        // 未通过认证时模糊（hide_status）并提示认证（alert_status 1），余额不够时提示充值（2），有可用代金券（haveVouchers），多头借贷的设置
        FUNCS.put("1014", p -> {
            JsonObject u = user(p);
            String id = s(u, "userId");
            JsonObject a = find("applies", "applyId", s(p, "applyId"));
            if (a == null) throw fail("订单不存在");
            JsonObject r = a.deepCopy();
            boolean have = owns("orders", id, s(a, "applyId"));
            r.addProperty("iHave", have ? 1 : 0);
            r.addProperty("isFravorite", favourite(id, s(a, "applyId")) ? 1 : 0);
            r.addProperty("thisPrice", i(a, "price", 0));
            String phone = s(db.getAsJsonObject("phones"), s(a, "applyId"));
            r.addProperty("phone", have || owns("substitutions", id, s(a, "applyId")) || phone == null ? phone : phone.substring(0, 7) + "****");
            r.addProperty("hide_status", i(u, "isCheck", 0) == 2 ? 0 : 1);
            r.addProperty("alert_status", i(u, "isCheck", 0) == 0 ? 1 : !have && Loans.total(u) < i(a, "price", 0) ? 2 : 0);
            r.addProperty("haveVouchers", Loans.coupon(id, null) != null ? 1 : 0);
            Loans.credit(a, r);
            return r;
        });
        // 客户：抢单/推送/退单（1027，按 type）与代办（1041）
        FUNCS.put("1027", p -> {
            // 已抢（1）、推送（3）各按自己的筛选（queryMark_0/_1、queryDate_0/_1），退单审核（4）不能筛选
            int type = i(p, "type", 1), mark = type == 4 ? 0 : i(p, type == 1 ? "queryMark_0" : "queryMark_1", 0);
            String id = s(user(p), "userId"), date = type == 4 ? null : s(p, type == 1 ? "queryDate_0" : "queryDate_1");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : list("orders")) {
                JsonObject a = find("applies", "applyId", s(o, "applyId"));
                if (a == null || !id.equals(s(o, "userId")) || i(o, "type", 0) != type) continue;
                if (mark != 0 && i(o, "applyStatus", 0) != mark) continue;
                if (date != null && !date.isEmpty() && !s(a, "applyTime").startsWith(date)) continue;
                JsonObject r = a.deepCopy();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) r.add(e.getKey(), e.getValue());
                l.add(r);
            }
            return page(l, p);
        });
        FUNCS.put("1041", p -> {
            String id = s(user(p), "userId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : list("substitutions")) {
                JsonObject a = find("applies", "applyId", s(o, "applyId"));
                if (a == null || !id.equals(s(o, "userId"))) continue;
                JsonObject r = new JsonObject();
                for (Map.Entry<String, JsonElement> e : a.entrySet()) r.add("x_" + e.getKey(), e.getValue());
                for (String k : new String[]{"auditStatus", "auditDesc", "lockStatus", "time"}) r.add(k, o.get(k));
                r.add("x_id", o.get("id"));
                l.add(r);
            }
            return page(l, p);
        });
    }

    /** 该用户在 orders（或 substitutions）里有没有这张申请 */
    static boolean owns(String list, String userId, String applyId) {
        for (JsonObject o : list(list)) if (userId.equals(s(o, "userId")) && applyId.equals(s(o, "applyId"))) return true;
        return false;
    }

    static boolean favourite(String userId, String applyId) {
        for (JsonObject f : list("favourites"))
            if (userId.equals(s(f, "userId")) && applyId != null && applyId.equals(s(f, "applyId"))) return true;
        return false;
    }

    /** 记账：余额字段（balance、repaidBalance、giveBalance）加减 amount，并记一笔流水（1063 列出） */
    static void account(JsonObject u, String field, double amount, String desc) {
        double balance = u.has(field) ? u.get(field).getAsDouble() + amount : amount;
        u.addProperty(field, balance);
        JsonObject a = new JsonObject();
        a.addProperty("userId", s(u, "userId"));
        a.addProperty("field", field);
        a.addProperty("amount", Math.abs(amount));
        a.addProperty("symbol", amount < 0 ? "-" : "+");
        a.addProperty("balance", balance);
        a.addProperty("desc", desc);
        a.addProperty("createTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        db.getAsJsonArray("accounts").add(a);
    }

    private static String phone(JsonObject p) {
        String phone = s(p, "phone", "userName", "tel");
        if (phone == null || !phone.matches("1\\d{10}")) throw fail("请输入正确手机号");
        return phone;
    }

    private static void useCode(String phone, String code) {
        if (code == null || !code.equals(CODES.get(phone))) throw fail("验证码错误");
        CODES.remove(phone);
    }

    static JsonObject user(JsonObject p) {
        JsonObject u = find("users", "userId", s(p, "userId"));
        if (u == null) throw fail("登录失效，请重新登录");
        return u;
    }

    /** 取手机号对应的用户，没有就注册一个 */
    private static JsonObject userOf(String phone) {
        JsonObject u = find("users", "tel", phone);
        if (u != null) return u;
        int max = 10000;
        for (JsonObject o : list("users")) max = Math.max(max, i(o, "userId", 0));
        u = new JsonObject();
        u.addProperty("userId", String.valueOf(max + 1));
        u.addProperty("tel", phone);
        u.addProperty("vip", "0");
        for (String k : new String[]{"balance", "repaidBalance", "giveBalance", "isCheck", "serviceType"}) u.addProperty(k, 0);
        db.getAsJsonArray("users").add(u);
        return u;
    }

    /** 登录结果：app 按 bean.UserBean 解析 */
    static JsonObject bean(JsonObject u) {
        JsonObject b = new JsonObject();
        for (String k : USER_BEAN) if (u.has(k)) b.add(k, u.get(k));
        return b;
    }

    /** 关键字按空格分词，每个词都要出现在申请的姓名、地区、职业或资质标签里 */
    private static boolean matches(JsonObject a, String words) {
        if (words == null || words.trim().isEmpty()) return true;
        String text = s(a, "name") + s(a, "zone") + s(a, "occupationName")
                + (i(a, "occupation", 0) == 1 ? "上班族" : i(a, "occupation", 0) == 2 ? "企业主" : "")
                + (i(a, "haveCar", 0) == 1 ? "有车产" : "无车产") + (i(a, "haveHouse", 0) == 1 ? "有房产" : "无房产")
                + (i(a, "uInsurance", 0) == 2 ? "有社保" : "无社保") + (i(a, "houseFund", 0) == 2 ? "有公积金" : "无公积金");
        for (String w : words.trim().split("[\\s,，]+")) if (!text.contains(w)) return false;
        return true;
    }

    /** 按申请时间倒序分页，pageIndex 从 1 起 */
    static JsonObject page(List<JsonObject> l, JsonObject p) {
        l.sort(Comparator.comparing((JsonObject a) -> s(a, "applyTime", "x_applyTime")).reversed());
        JsonObject r = new JsonObject();
        r.add("applyList", slice(l, p));
        return r;
    }

    /** 按 pageIndex（从 1 起）、pageSize 取一页 */
    static JsonArray slice(List<JsonObject> l, JsonObject p) {
        int size = Math.max(1, i(p, "pageSize", 10)), from = (Math.max(1, i(p, "pageIndex", 1)) - 1) * size;
        return array(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
    }

    /** 限时开放：每周 week 的 begin-end；未开始时倒计时到下次开始（hdExecuteStatus 1），进行中为 2 */
    private static void activity(JsonObject r) {
        JsonObject a = db.getAsJsonObject("activity");
        LocalDateTime now = LocalDateTime.now();
        LocalDate day = now.toLocalDate().with(TemporalAdjusters.nextOrSame(DayOfWeek.of(i(a, "week", 2))));
        LocalDateTime begin = day.atTime(LocalTime.parse(s(a, "begin"))), end = day.atTime(LocalTime.parse(s(a, "end")));
        if (!now.isBefore(end)) begin = begin.plusWeeks(1);
        boolean open = !now.isBefore(begin) && now.isBefore(end);
        r.addProperty("currentTimeStamp", System.currentTimeMillis());
        r.addProperty("targetTimeStamp", (open ? end : begin).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        r.addProperty("hdExecuteStatus", open ? 2 : 1);
    }
}
