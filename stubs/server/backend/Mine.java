// 信易客后台的替身（不属于 app）：“我的”页与个人中心——实名认证与图片上传、头像、账户流水、客服联系方式、换手机号、语音定制（vn/*）、领券排行
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

public class Mine {
    /** 认证资料：1007 的参数名与 1069 的结果名 */
    private static final String[][] CERT = {{"mianguanImg", "mianguanImgPath"}, {"name", "userName"}, {"idNumber", "idNumber"},
            {"city", "city"}, {"orgType", "orgType"}, {"orgName", "orgName"}, {"sfzzmImg", "sfzzmImgPath"}, {"sfzfmImg", "sfzfmImgPath"},
            {"sfzscImg", "sfzscImgPath"}, {"zzzmGpImg", "zzzmGpImgPath"}, {"zzzmMpImg", "zzzmMpImgPath"}};

    static void register() {
        // 图片上传（multipart：imgData 为文件），认证提交走 Service 的 func 分发
        ROUTES.put("/app/uploadImage.do", form -> {
            String data = form.get("imgData");
            if (data == null || data.isEmpty()) throw fail("请选择图片");
            JsonObject r = new JsonObject();
            r.addProperty("url", upload(data.length()));
            return ok("上传成功", r);
        });
        ROUTES.put("/app/me/newShimingApprove.do", Service::call);
        FUNCS.put("1007", p -> {
            JsonObject u = Service.user(p), c = new JsonObject();
            if (i(u, "isCheck", 0) == 1) throw fail("认证信息审核中，请勿重复提交");
            c.addProperty("userId", s(u, "userId"));
            for (String[] k : CERT) c.add(k[0], p.get(k[0]));
            for (String k : new String[]{"province", "provinceCode", "cityCode"}) c.add(k, p.get(k));
            if (s(c, "mianguanImg") == null || s(c, "sfzzmImg") == null || s(c, "sfzfmImg") == null || s(c, "sfzscImg") == null)
                throw fail("请上传完整的认证照片");
            db.getAsJsonArray("certifications").asList().removeIf(o -> s(u, "userId").equals(s(o.getAsJsonObject(), "userId")));
            db.getAsJsonArray("certifications").add(c);
            u.addProperty("isCheck", 1);
            return ok("申请成功，请等待审核", null);
        });
        FUNCS.put("1069", p -> {
            JsonObject u = Service.user(p), c = find("certifications", "userId", s(u, "userId")), r = new JsonObject();
            if (c == null) throw fail("暂无认证信息");
            for (String[] k : CERT) r.add(k[1], c.get(k[0]));
            r.addProperty("isCheck", i(u, "isCheck", 0));
            r.addProperty("userId", i(u, "userId", 0));
            r.add("isRefuseList", c.has("isRefuseList") ? c.get("isRefuseList") : new JsonArray());
            return ok("查询成功", r);
        });
        // 头像：bm 为图片的 base64
        FUNCS.put("1006", p -> {
            JsonObject u = Service.user(p);
            String bm = s(p, "bm");
            if (bm == null || bm.isEmpty()) throw fail("请选择头像");
            u.addProperty("headImg", upload(Base64.getMimeDecoder().decode(bm).length));
            return ok("上传头像成功", null);
        });
        // 账户流水（按时间倒序分页）与当前套餐
        FUNCS.put("1063", p -> {
            JsonObject u = Service.user(p), r = new JsonObject();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : list("accounts")) if (s(u, "userId").equals(s(a, "userId"))) l.add(a);
            l.sort(Comparator.comparing((JsonObject a) -> s(a, "createTime")).reversed());
            r.add("accList", Service.slice(l, p));
            r.addProperty("serviceType", i(u, "serviceType", 0));
            // 套餐名与推送资质随付款（Pay）和修改资质（1092/1093）变化
            r.add("tcName", u.get("tcName"));
            JsonArray names = new JsonArray();
            if (u.has("items")) for (JsonElement e : u.getAsJsonArray("items")) names.add(db.getAsJsonObject("pushItems").get(e.getAsString()));
            r.add("itemName", names);
            return r;
        });
        // 专属客服：type 1 普通用户，2 会员
        FUNCS.put("1049_1", p -> {
            JsonObject c = find("serviceContacts", "type", s(p, "type"));
            if (c == null) throw fail("暂无客服信息");
            return c;
        });
        // 换手机号：1083 发验证码，1081 验证原手机号，1082 换成新手机号（status 1 成功，2 验证码错误，3 手机号不可用）
        FUNCS.put("1083", p -> FUNCS.get("1005").call(p));
        FUNCS.put("1081", p -> {
            boolean right = code(s(p, "phone"), s(p, "smsCode"));
            return ok(right ? "验证成功" : "验证码错误", status(right ? 1 : 0));
        });
        FUNCS.put("1082", p -> {
            JsonObject u = find("users", "tel", s(p, "phone"));
            String phone = s(p, "newsPhone");
            if (u == null) throw fail("登录失效，请重新登录");
            if (phone == null || !phone.matches("1\\d{10}")) return ok("请输入正确手机号", status(3));
            if (find("users", "tel", phone) != null) return ok("该手机号已注册", status(3));
            if (!code(phone, s(p, "smsCode"))) return ok("验证码错误", status(2));
            u.addProperty("tel", phone);
            return ok("更换成功", status(1));
        });
        // 语音定制：价格从余额扣，余额不足时不开通
        ROUTES.put("/vn/orderPrice", form -> {
            JsonObject o = new JsonObject();
            o.addProperty("orderPrice", i(db.getAsJsonObject("voice"), "orderPrice", 0));
            return vn(o, true, "成功");
        });
        ROUTES.put("/vn/isOrder", form -> {
            JsonObject o = voiceOrder(Service.user(object(form)));
            return vn(o == null ? "false" : "true", true, o == null ? "未开通" : "语音定制已开通（" + s(o, "time") + " 起）");
        });
        ROUTES.put("/vn/placeOder", form -> {
            JsonObject u = Service.user(object(form));
            int price = i(db.getAsJsonObject("voice"), "orderPrice", 0);
            if (voiceOrder(u) != null) return vn(null, false, "您已开通语音定制");
            if (u.get("balance").getAsDouble() < price) return vn(null, false, "金豆余额不足，请先充值");
            Service.account(u, "balance", -price, "语音定制");
            JsonObject o = new JsonObject();
            o.addProperty("userId", s(u, "userId"));
            o.addProperty("callee", form.get("callee"));
            o.addProperty("time", LocalDate.now().toString());
            db.getAsJsonArray("voiceOrders").add(o);
            return vn(null, true, "开通成功");
        });
        ROUTES.put("/vn/cancelOrder", form -> {
            JsonObject u = Service.user(object(form));
            if (voiceOrder(u) == null) return vn(null, false, "您未开通语音定制");
            db.getAsJsonArray("voiceOrders").asList().removeIf(o -> s(u, "userId").equals(s(o.getAsJsonObject(), "userId")));
            return vn(null, true, "取消成功");
        });
        // 领券排行：赠送金豆（giveBalance 入账）今天按人合计排名，历史为往日每天的第一名
        FUNCS.put("1067", p -> {
            String today = LocalDate.now().toString();
            Map<String, Map<String, double[]>> days = new LinkedHashMap<>();
            for (JsonObject a : list("accounts"))
                if ("giveBalance".equals(s(a, "field")) && "+".equals(s(a, "symbol"))) {
                    double[] sum = days.computeIfAbsent(s(a, "createTime").substring(0, 10), d -> new LinkedHashMap<>())
                            .computeIfAbsent(s(a, "userId"), id -> new double[2]);
                    sum[0] += a.get("amount").getAsDouble();
                    sum[1]++;
                }
            JsonArray todayList = new JsonArray(), historyList = new JsonArray();
            List<Map.Entry<String, double[]>> ranks = rank(days.remove(today));
            for (int n = 0; n < ranks.size() && n < 10; n++) {
                JsonObject t = king("today", ranks.get(n));
                t.addProperty("todayOrderCount", (int) ranks.get(n).getValue()[1]);
                t.addProperty("todayRank", n + 1);
                todayList.add(t);
            }
            List<String> dates = new ArrayList<>(days.keySet());
            dates.sort(Comparator.reverseOrder());
            for (String d : dates) {
                JsonObject h = king("history", rank(days.get(d)).get(0));
                h.addProperty("historyRank", 1);
                h.addProperty("getTime", d);
                historyList.add(h);
            }
            JsonObject r = new JsonObject();
            r.add("todayList", todayList);
            r.add("historyList", historyList);
            return r;
        });
    }

    /** 测试用：审核通过该用户的认证 */
    public static void approve(String userId) {
        find("users", "userId", userId).addProperty("isCheck", 2);
    }

    /** 测试用：驳回该用户的认证，fields 为被拒的项（1 姓名 … 11 名片，同 PerfectActivity） */
    public static void refuse(String userId, int... fields) {
        JsonArray l = new JsonArray();
        for (int f : fields) l.add(f);
        JsonObject c = find("certifications", "userId", userId);
        if (c != null) c.add("isRefuseList", l);
        find("users", "userId", userId).addProperty("isCheck", 3);
    }

    /** 测试用：该用户昨天签了到，已连续 days 天 */
    public static void signedYesterday(String userId, int days) {
        JsonObject u = find("users", "userId", userId);
        u.addProperty("signDay", days);
        u.addProperty("signDate", LocalDate.now().minusDays(1).toString());
    }

    /** vn/* 的回答不套 result：{obj} 或 {success, msg} */
    private static Ans vn(Object obj, Boolean success, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("obj", obj);
        r.put("success", success);
        r.put("msg", msg);
        return raw(r);
    }

    /** 记下上传的文件（只留大小），返回它的地址 */
    private static String upload(int size) {
        JsonArray uploads = db.getAsJsonArray("uploads");
        JsonObject f = new JsonObject();
        f.addProperty("url", s(db, "uploadRoot") + (uploads.size() + 1) + ".jpg");
        f.addProperty("size", size);
        uploads.add(f);
        return s(f, "url");
    }

    private static boolean code(String phone, String code) {
        if (phone == null || code == null || !code.equals(Service.CODES.get(phone))) return false;
        Service.CODES.remove(phone);
        return true;
    }

    private static JsonObject status(int status) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        return r;
    }

    private static JsonObject object(Map<String, String> form) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : form.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    private static JsonObject voiceOrder(JsonObject u) {
        return find("voiceOrders", "userId", s(u, "userId"));
    }

    private static List<Map.Entry<String, double[]>> rank(Map<String, double[]> users) {
        List<Map.Entry<String, double[]>> l = new ArrayList<>(users == null ? new LinkedHashMap<String, double[]>().entrySet() : users.entrySet());
        l.sort(Comparator.comparingDouble((Map.Entry<String, double[]> e) -> e.getValue()[0]).reversed());
        return l;
    }

    /** 排行里的一人：打码的手机号、头像、金豆数 */
    private static JsonObject king(String prefix, Map.Entry<String, double[]> e) {
        JsonObject u = find("users", "userId", e.getKey()), k = new JsonObject();
        String tel = u == null ? "" : s(u, "tel");
        k.addProperty(prefix + "Phone", tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel);
        k.addProperty(prefix + "JDCount", (int) e.getValue()[0]);
        k.add("headImg", u == null ? null : u.get("headImg"));
        return k;
    }
}
