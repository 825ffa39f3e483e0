// 信易客后台的替身（不属于 app）：我的客户——推送订单付款（1051），订单详情的解锁号码、平台号码、退单申请（Urls.unlock、get_phone_num、tuidan）
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import static backend.Backend.*;

public class Customers {

    static void register() {
        // 推送订单付款：按申请价格扣余额，lockStatus 为 1 时同时解锁真实号码；applyStatus 1、3 的客户已失效
        FUNCS.put("1051", p -> {
            JsonObject u = Service.user(p), o = order(p);
            if (i(o, "type", 0) != 3 || i(o, "status", 1) != 0) throw fail("该订单已付款");
            if (i(o, "applyStatus", 0) == 1 || i(o, "applyStatus", 0) == 3) return new Ans(3, "该客户已走丢", null);
            int price = i(find("applies", "applyId", s(o, "applyId")), "price", 0);
            if (u.get("balance").getAsDouble() < price) return new Ans(101, "余额不足", null);
            Service.account(u, "balance", -price, "推送订单付款");
            o.addProperty("status", 1);
            o.addProperty("lockStatus", i(p, "lockStatus", 0));
            return ok("支付成功", null);
        });
        // 解锁真实号码
        route("/app/dialing/setOrderLock.do", p -> {
            paid(p).addProperty("lockStatus", 1);
            return ok("解锁成功", null);
        });
        // 平台号码（通话录音）：拨打即算已联系（applyStatus 2）
        route("/app/dialing/getVPhone.do", p -> {
            JsonObject o = paid(p);
            if (i(o, "applyStatus", 0) < 2) o.addProperty("applyStatus", 2);
            String phone = s(db.getAsJsonObject("phones"), s(o, "applyId"));
            return ok("成功", s(db.getAsJsonObject("dialing"), "prefix") + phone.substring(7));
        });
        // 退单申请：未联系（也未解锁号码）的答 105；提交后多一条退单审核（type 4）的订单
        route("/app/order/refundOrderApply.do", p -> {
            JsonObject o = paid(p);
            for (JsonObject r : list("orders"))
                if (i(r, "type", 0) == 4 && s(o, "userId").equals(s(r, "userId")) && s(o, "applyId").equals(s(r, "applyId"))) throw fail("该订单已申请退单");
            if (i(o, "applyStatus", 0) < 2 && i(o, "lockStatus", 0) != 1) return new Ans(105, "您未联系客户，暂不支持退单", null);
            JsonObject r = order(s(o, "userId"), s(o, "applyId"), 4);
            r.addProperty("id", s(o, "id") + "T");
            r.addProperty("noReturn", 0);
            r.addProperty("getType", 0);
            r.addProperty("lockStatus", i(o, "lockStatus", 0));
            r.addProperty("auditDesc", "退单审核中，请耐心等待");
            return ok("退单申请已提交", null);
        });
    }

    /** 测试用：推送系统给该用户派一位客户（未付款的推送订单） */
    public static void push(String userId, String applyId) {
        synchronized (Backend.class) {
            JsonObject o = order(userId, applyId, 3);
            o.addProperty("id", "P" + db.getAsJsonArray("orders").size());
            o.addProperty("applyStatus", 0);
            o.addProperty("status", 0);
        }
    }

    /** 表单字段 json = {"func":1000,"params":{userId, applyId, id}} 的接口 */
    private static void route(String path, Fn fn) {
        ROUTES.put(path, form -> fn.call(Service.params(form)));
    }

    /** 我的订单（按 id）；未付款的推送订单不能联系、解锁或退单 */
    private static JsonObject paid(JsonObject p) {
        JsonObject o = order(p);
        if (i(o, "status", 1) == 0) throw fail("请先付款");
        return o;
    }

    private static JsonObject order(JsonObject p) {
        String userId = s(Service.user(p), "userId"), id = s(p, "id");
        for (JsonObject o : list("orders")) if (userId.equals(s(o, "userId")) && id != null && id.equals(s(o, "id"))) return o;
        throw fail("订单不存在");
    }

    private static JsonObject order(String userId, String applyId, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("applyId", applyId);
        o.addProperty("type", type);
        o.addProperty("time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        db.getAsJsonArray("orders").add(o);
        return o;
    }
}
