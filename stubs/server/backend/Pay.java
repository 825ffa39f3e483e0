// 信易客后台的替身（不属于 app）：会员套餐与支付——支付方式（1088）、支付宝下单签名（func 1000，按路径分套餐、旧推送套餐、补差价升级）、
// 等级与累计充值（500）、推送资质（1092/1093）。下单只记一笔待支付订单：等级、余额只在支付服务通知到账（测试调用 paid）时变化
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import static backend.Backend.*;

public class Pay {
    /** 会员套餐（setId 1-4）：普通会员 1000、黄金会员 2988、钻石会员 4988、抢单会员 698 */
    static final int[] PACKAGE = {0, 1000, 2988, 4988, 698};
    private static final int[] PACKAGE_LEVEL = {0, 1, 2, 3, 1};
    private static final int[] PACKAGE_GIFT = {0, 0, 188, 588, 0};
    /** 旧推送套餐（setId 1-3）：1000、3000、5000，对应等级 2-4 */
    private static final int[] PUSH = {0, 1000, 3000, 5000};
    /** 补差价升级到各等级的价格：推送会员（1-3 级）与抢单会员（serviceType 1，1-4 级） */
    private static final int[] LEVEL_PUSH = {0, 1000, 2988, 4988};
    private static final int[] LEVEL_GRAB = {0, 698, 1000, 3000, 5000};

    static void register() {
        FUNCS.put("1088", p -> db.get("payMethods"));
        FUNCS.put("500", p -> {
            JsonObject u = Service.user(p), r = new JsonObject();
            r.addProperty("vipLevel", i(u, "vip", 0));
            r.addProperty("rechargeHistory", history(s(u, "userId")));
            return r;
        });
        // 修改推送资质：1092 普通会员，1093 黄金、钻石会员
        FUNCS.put("1092", p -> items(p, 1, 1));
        FUNCS.put("1093", p -> items(p, 2, 4));
        ROUTES.put("/app/aliPaySign.do", f -> sign(order(Service.params(f), PACKAGE)));
        ROUTES.put("/app/aliPaySignByPush.do", f -> sign(order(Service.params(f), PUSH)));
        ROUTES.put("/app/aliPayFillPriceSign.do", f -> sign(order(Service.params(f), LEVEL_PUSH)));
    }

    /** 仅供测试：支付服务通知该用户最近一笔待支付订单已到账；没有待支付订单时返回 false */
    public static boolean paid(String userId) {
        List<JsonObject> l = list("payOrders");
        for (int k = l.size() - 1; k >= 0; k--)
            if (userId.equals(s(l.get(k), "userId")) && i(l.get(k), "paid", 0) == 0) {
                apply(l.get(k));
                return true;
            }
        return false;
    }

    /** 仅供测试：该用户保存的推送资质 */
    public static String items(String userId) {
        JsonElement e = find("users", "userId", userId).get("items");
        return e == null ? null : e.toString();
    }


    /** 支付宝订单串；差价已付清、直接升级时 message 为 0 */
    private static Ans sign(JsonObject o) {
        if (i(o, "paid", 0) == 1) return ok("0", null);
        return ok("下单成功", "app_id=xyk&out_trade_no=" + s(o, "orderNo") + "&total_amount=" + s(o, "amount") + "&subject=" + s(o, "subject"));
    }

    /**
     * 记一笔待支付订单：params 有 level 时为补差价升级（serviceType 1 按抢单会员价，否则按 levels 的价），
     * 否则按 setId 买 prices 里的套餐。差价已付清时直接升级
     */
    static JsonObject order(JsonObject p, int[] prices) {
        JsonObject u = Service.user(p), o = new JsonObject();
        int level = i(p, "level", 0), setId = i(p, "setId", 0), amount;
        if (level > 0) {
            int[] t = i(p, "serviceType", 2) == 1 ? LEVEL_GRAB : LEVEL_PUSH;
            if (level >= t.length) throw fail("会员等级不存在");
            amount = Math.max(0, t[level] - history(s(u, "userId")));
            o.addProperty("subject", "升级会员" + level + "级");
        } else {
            if (prices == LEVEL_PUSH || setId < 1 || setId >= prices.length) throw fail("套餐不存在");
            amount = prices[setId];
            level = prices == PUSH ? setId + 1 : PACKAGE_LEVEL[setId];
            o.addProperty("subject", amount + "元充值套餐");
            o.addProperty("serviceType", prices == PACKAGE && setId == 4 ? 1 : 2);
            o.addProperty("gift", prices == PACKAGE ? PACKAGE_GIFT[setId] : 0);
            o.addProperty("coupons", prices == PACKAGE && setId == 1 ? 4 : 0);
            o.add("itemId", p.has("itemId") ? p.get("itemId") : new JsonArray());
            o.addProperty("activityStatus", i(p, "status", i(p, "activityStatus", 0)));
        }
        o.addProperty("orderNo", String.format("XYK%06d", db.getAsJsonArray("payOrders").size() + 1));
        o.addProperty("userId", s(u, "userId"));
        o.addProperty("amount", amount);
        o.addProperty("level", level);
        o.addProperty("paid", 0);
        db.getAsJsonArray("payOrders").add(o);
        if (amount == 0) apply(o);
        return o;
    }

    /** 到账：累计充值、会员等级、业务类型、推送资质，充值金额计入金豆，套餐赠送金豆或代金券 */
    private static void apply(JsonObject o) {
        JsonObject u = find("users", "userId", s(o, "userId"));
        o.addProperty("paid", 1);
        if (i(o, "level", 0) > i(u, "vip", 0)) u.addProperty("vip", s(o, "level"));
        if (o.has("serviceType")) u.addProperty("serviceType", i(o, "serviceType", 0));
        if (o.has("itemId")) {
            u.add("items", o.get("itemId"));
            u.addProperty("tcName", s(o, "subject"));
        }
        if (o.has("activityStatus")) u.addProperty("activityStatus", i(o, "activityStatus", 0));
        if (i(o, "amount", 0) > 0) Service.account(u, "balance", i(o, "amount", 0), s(o, "subject"));
        if (i(o, "gift", 0) > 0) Service.account(u, "giveBalance", i(o, "gift", 0), "套餐赠送金豆");
        for (int k = 0; k < i(o, "coupons", 0); k++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", s(o, "orderNo") + "-" + (k + 1));
            c.addProperty("userId", s(u, "userId"));
            c.addProperty("vouchersAmount", 20);
            c.addProperty("effectiveDate", LocalDate.now().toString());
            c.addProperty("expiryDate", LocalDate.now().plusYears(1).toString());
            for (String key : new String[]{"valid", "type"}) c.addProperty(key, 1);
            for (String key : new String[]{"whether", "used"}) c.addProperty(key, 0);
            db.getAsJsonArray("coupons").add(c);
        }
    }

    /** 累计充值：已到账订单的金额之和 */
    private static int history(String userId) {
        int sum = 0;
        for (JsonObject o : list("payOrders")) if (userId.equals(s(o, "userId")) && i(o, "paid", 0) == 1) sum += i(o, "amount", 0);
        return sum;
    }

    private static Ans items(JsonObject p, int min, int max) {
        JsonObject u = Service.user(p);
        if (i(u, "vip", 0) < min || i(u, "vip", 0) > max) throw fail("当前VIP等级不支持更改套餐");
        if (!p.has("itemId") || !p.get("itemId").isJsonArray()) throw fail("请选择资质");
        u.add("items", p.get("itemId"));
        return ok("修改成功", null);
    }
}
