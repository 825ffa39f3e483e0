// 信易客后台的替身（不属于 app）：放款与详情页的接口：搜索历史与关键字（1013）、抢单（1015）、置换（1016/1017）、
// 多头借贷（510/511）、征信查询（/creditreference/isCredit）、活动专区的详情（1095）
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static backend.Backend.*;
import static backend.Service.account;
import static backend.Service.page;
import static backend.Service.user;

public class Loans {

    static void register() {
        FUNCS.put("1013", p -> {
            String id = s(user(p), "userId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : list("searches")) if (id.equals(s(h, "userId"))) l.add(0, h);
            JsonObject r = new JsonObject();
            r.add("histoyList", array(l));
            r.add("keywordList", db.get("conditions"));
            return r;
        });
        // 抢单：申请须未被抢（否则 3），会员才能抢（104），代金券须可用（104）；余额不够付价格（101）或再加多头借贷费（103）
        FUNCS.put("1015", p -> {
            JsonObject u = user(p), a = find("applies", "applyId", s(p, "applyId"));
            String id = s(u, "userId"), vouchersId = s(p, "vouchersId");
            if (a == null || i(a, "status", 0) != 2) return new Ans(3, "该客户已走丢", null);
            if (i(u, "isCheck", 0) != 2) return new Ans(104, "您的认证信息未通过审核，不能抢单", null);
            if (i(u, "vip", 0) < 1) return new Ans(104, "开通VIP会员后才能抢单", null);
            JsonObject c = vouchersId == null || vouchersId.isEmpty() ? null : coupon(id, vouchersId);
            if (c == null && vouchersId != null && !vouchersId.isEmpty()) return new Ans(104, "该代金券不可用", null);
            double price = Math.max(0, i(a, "price", 0) - (c == null ? 0 : i(c, "vouchersAmount", 0)));
            JsonObject credit = new JsonObject();
            credit(a, credit);
            if (total(u) < price) return new Ans(101, "余额不足", null);
            if (i(credit, "creditSwitchStatus", 0) == 2 && total(u) < price + i(credit, "creditPrice", 0))
                return new Ans(103, "余额不足以支付多头借贷查询", null);
            pay(u, price, "抢单");
            if (c != null) c.addProperty("used", 1);
            a.addProperty("status", 1);
            JsonObject o = new JsonObject();
            o.addProperty("id", "O" + (db.getAsJsonArray("orders").size() + 1));
            o.addProperty("userId", id);
            o.addProperty("applyId", s(a, "applyId"));
            o.addProperty("type", 1);
            o.addProperty("applyStatus", 0);
            o.addProperty("status", 1);
            o.addProperty("time", now());
            db.getAsJsonArray("orders").add(o);
            return ok("抢单成功", null);
        });
        // 置换：申请须未被抢；带 userId 时列出我抢的、还没用于置换的订单
        FUNCS.put("1016", p -> {
            open(p);
            List<JsonObject> l = new ArrayList<>();
            JsonObject u = find("users", "userId", s(p, "userId"));
            if (u != null) for (JsonObject o : list("orders")) if (usable(o, s(u, "userId"))) l.add(item(o));
            return page(l, p);
        });
        FUNCS.put("1017", p -> {
            String id = s(user(p), "userId");
            JsonObject a = open(p), o = find("orders", "id", s(p, "id"));
            if (o == null || !usable(o, id)) throw fail("该订单不能用于置换");
            JsonObject x = new JsonObject();
            x.addProperty("id", "S" + (db.getAsJsonArray("substitutions").size() + 1));
            x.addProperty("userId", id);
            x.addProperty("applyId", s(a, "applyId"));
            x.addProperty("orderId", s(o, "id"));
            x.addProperty("reason", s(p, "reason"));
            x.addProperty("auditStatus", 1);
            x.addProperty("auditDesc", "置换申请审核中");
            x.addProperty("lockStatus", 0);
            x.addProperty("time", now());
            db.getAsJsonArray("substitutions").add(x);
            return ok("提交成功", null);
        });
        // 多头借贷：510 查是否已买（buyStatus 1 已买），511 扣费购买（buyStatus 0 成功，1 余额不足）
        FUNCS.put("510", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("buyStatus", bought(s(user(p), "userId"), s(p, "loan_apply_id")) ? 1 : 0);
            return r;
        });
        FUNCS.put("511", p -> {
            JsonObject u = user(p), a = find("applies", "applyId", s(p, "loan_apply_id")), credit = new JsonObject(), r = new JsonObject();
            if (a == null) throw fail("订单不存在");
            credit(a, credit);
            String id = s(u, "userId");
            boolean buy = !bought(id, s(a, "applyId")) && total(u) >= i(credit, "creditPrice", 0);
            if (buy) {
                pay(u, i(credit, "creditPrice", 0), "多头借贷查询");
                JsonObject b = new JsonObject();
                b.addProperty("userId", id);
                b.addProperty("applyId", s(a, "applyId"));
                db.getAsJsonArray("creditBuys").add(b);
            }
            r.addProperty("buyStatus", buy || bought(id, s(a, "applyId")) ? 0 : 1);
            return r;
        });
        ROUTES.put("/creditreference/isCredit", form -> {
            // 回答不套 result：{"success","attributes":{"multiple","security","fund"}}
            JsonObject a = find("applies", "applyId", form.get("aid")), credit = new JsonObject(), r = new JsonObject(), attributes = new JsonObject();
            r.addProperty("success", a != null);
            r.add("attributes", attributes);
            if (a == null) return raw(r);
            credit(a, credit);
            attributes.addProperty("multiple", i(credit, "multiple", 0) == 1);
            attributes.addProperty("security", i(a, "uInsurance", 0) == 2);
            attributes.addProperty("fund", i(a, "houseFund", 0) == 2);
            return raw(r);
        });
        // 活动专区的详情：开通了专区服务（serviceType 2）的用户看到完整的电话
        FUNCS.put("1095", p -> {
            if (i(user(p), "serviceType", 0) != 2) throw fail("请先开通活动专区服务");
            JsonObject r = (JsonObject) FUNCS.get("1014").call(p);
            r.addProperty("phone", s(db.getAsJsonObject("phones"), s(r, "applyId")));
            return r;
        });
    }

    /** 三种余额之和 */
    static double total(JsonObject u) {
        double t = 0;
        for (String f : new String[]{"giveBalance", "repaidBalance", "balance"}) t += u.has(f) ? u.get(f).getAsDouble() : 0;
        return t;
    }

    /** 付款：先用赠送余额，再用退回余额，最后用充值余额 */
    private static void pay(JsonObject u, double amount, String desc) {
        for (String f : new String[]{"giveBalance", "repaidBalance", "balance"}) {
            double part = Math.min(amount, u.has(f) ? u.get(f).getAsDouble() : 0);
            if (part > 0) account(u, f, -part, desc);
            amount -= part;
        }
    }

    /** 该用户可用的代金券（未用、未过期）：id 为 null 时取第一张 */
    static JsonObject coupon(String userId, String id) {
        String today = LocalDate.now().toString();
        for (JsonObject c : list("coupons"))
            if (userId.equals(s(c, "userId")) && (id == null || id.equals(s(c, "id"))) && i(c, "used", 0) == 0 && s(c, "expiryDate").compareTo(today) >= 0)
                return c;
        return null;
    }

    /** 申请的多头借贷设置（db "credits"）写进 r：creditSwitchStatus、creditOrderPriceShow、creditPrice、multiple */
    static void credit(JsonObject a, JsonObject r) {
        JsonObject c = find("credits", "applyId", s(a, "applyId"));
        r.addProperty("creditSwitchStatus", c == null ? 0 : i(c, "switchStatus", 0));
        r.addProperty("creditOrderPriceShow", c == null ? 0 : i(c, "orderPriceShow", 0));
        r.addProperty("creditPrice", c == null ? 0 : i(c, "price", 0));
        r.addProperty("multiple", c == null ? 0 : 1);
    }

    private static boolean bought(String userId, String applyId) {
        for (JsonObject b : list("creditBuys")) if (userId.equals(s(b, "userId")) && s(b, "applyId").equals(applyId)) return true;
        return false;
    }

    /** 可置换的申请（未被抢），否则失败 */
    private static JsonObject open(JsonObject p) {
        JsonObject a = find("applies", "applyId", s(p, "applyId"));
        if (a == null || i(a, "status", 0) != 2) throw fail("sorry,此单已经不能被置换了");
        return a;
    }

    /** 我抢的订单，且还没用于置换 */
    private static boolean usable(JsonObject o, String userId) {
        return userId.equals(s(o, "userId")) && i(o, "type", 0) == 1 && find("substitutions", "orderId", s(o, "id")) == null;
    }

    private static JsonObject item(JsonObject o) {
        JsonObject a = find("applies", "applyId", s(o, "applyId")), r = new JsonObject();
        r.add("id", o.get("id"));
        for (String k : new String[]{"name", "amount", "applyTime"}) r.add(k, a.get(k));
        return r;
    }

    static JsonObject history(String userId, String id) {
        for (JsonObject h : list("searches")) if (s(h, "userId").equals(userId) && s(h, "id").equals(id)) return h;
        return null;
    }

    static void remember(String userId, String word) {
        JsonArray l = db.getAsJsonArray("searches");
        l.asList().removeIf(e -> userId.equals(s(e.getAsJsonObject(), "userId")) && word.equals(s(e.getAsJsonObject(), "name")));
        int max = 100;
        for (JsonObject h : list("searches")) max = Math.max(max, i(h, "id", 0));
        JsonObject h = new JsonObject();
        h.addProperty("userId", userId);
        h.addProperty("id", max + 1);
        h.addProperty("name", word);
        l.add(h);
    }

    /** 测试用：改申请的一项，如客户后来补填了车产（haveCar 0 未填，1 有，2 无） */
    public static void set(String applyId, String key, int value) {
        find("applies", "applyId", applyId).addProperty(key, value);
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ').substring(0, 16);
    }
}
