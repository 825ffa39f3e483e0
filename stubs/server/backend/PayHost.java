// 支付通道的替身（不属于 app）：银联绑卡与卡支付（union/*、unionPay/payment*）、第三方支付宝与微信 H5 下单（unionPay/third*）、
// 银行卡查询（validateAndCacheCardInfo.json）。请求体是 JSON。通道只下单，从不扣款成功：到账只由测试调用 Pay.paid 完成
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static backend.Backend.*;

class PayHost {
    private static final Random RANDOM = new Random();

    static void register() {
        ROUTES.put("/unionPay/thirdAliPay", f -> ok("下单成功", s(Pay.order(Service.request(f), Pay.PACKAGE), "orderNo")));
        ROUTES.put("/unionPay/thirdH5Pay", f -> ok(s(db.getAsJsonObject("payHost"), "h5Pay") + "?orderNo=" + s(Pay.order(Service.request(f), Pay.PACKAGE), "orderNo"), null));
        ROUTES.put("/validateAndCacheCardInfo.json", f -> raw(lookup(f.get("cardNo"))));
        ROUTES.put("/union/cardList", f -> {
            String id = s(Service.user(json(f.get("userId"))), "userId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : list("cards")) if (id.equals(s(c, "userId")) && i(c, "bound", 0) == 1) l.add(c);
            return array(l);
        });
        ROUTES.put("/union/bind", f -> {
            JsonObject p = Service.request(f), u = Service.user(p), bin = lookup(s(p, "bankCardNumber"));
            if (s(p, "name") == null || s(p, "name").isEmpty()) throw fail("请填写持卡人姓名");
            if (s(p, "idCardNum") == null || !s(p, "idCardNum").matches("\\d{17}[\\dXx]")) throw fail("身份证号有误");
            if (s(p, "phoneNumber") == null || !s(p, "phoneNumber").matches("1\\d{10}")) throw fail("手机号有误");
            if (!bin.get("validated").getAsBoolean()) throw fail("不支持该银行卡");
            for (JsonObject c : list("cards"))
                if (s(c, "bankCardNumber").equals(s(p, "bankCardNumber")) && i(c, "bound", 0) == 1) throw fail("该卡已绑定");
            JsonObject c = new JsonObject();
            c.addProperty("bindCardId", String.format("B%06d", db.getAsJsonArray("cards").size() + 1));
            c.addProperty("userId", s(u, "userId"));
            c.addProperty("bankCardNumber", s(p, "bankCardNumber"));
            c.addProperty("bankCode", s(bin, "bank"));
            c.addProperty("phone", s(p, "phoneNumber"));
            c.addProperty("bound", 0);
            db.getAsJsonArray("cards").add(c);
            sms(s(p, "phoneNumber"));
            return ok("验证码已发送", s(c, "bindCardId"));
        });
        ROUTES.put("/union/bindConfirm", f -> {
            JsonObject p = Service.request(f), c = card(p);
            code(s(c, "phone"), s(p, "code"));
            c.addProperty("bound", 1);
            return ok("绑卡成功", null);
        });
        ROUTES.put("/unionPay/payment2UnionPay", f -> {
            JsonObject p = Service.request(f), c = card(p);
            if (i(c, "bound", 0) != 1) throw fail("请先绑定银行卡");
            JsonObject o = Pay.order(p, Pay.PACKAGE);
            o.addProperty("phone", s(c, "phone"));
            sms(s(c, "phone"));
            return ok("验证码已发送", s(o, "orderNo"));
        });
        ROUTES.put("/unionPay/paymentConfirm", f -> {
            JsonObject p = Service.request(f), o = find("payOrders", "orderNo", s(p, "requestId"));
            if (o == null || !s(o, "userId").equals(s(p, "userId"))) throw fail("订单不存在");
            code(s(o, "phone"), s(p, "code"));
            throw fail("银行未确认扣款，订单未支付");
        });
    }

    private static JsonObject json(String userId) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        return p;
    }

    /** 该用户的一张卡（含未确认的） */
    private static JsonObject card(JsonObject p) {
        JsonObject c = find("cards", "bindCardId", s(p, "bindCardId"));
        if (c == null || !s(c, "userId").equals(s(Service.user(p), "userId"))) throw fail("银行卡不存在");
        return c;
    }

    /** 按卡号前 6 位（卡 BIN）查发卡行 */
    private static JsonObject lookup(String cardNo) {
        JsonObject r = new JsonObject();
        JsonObject bin = cardNo == null || !cardNo.matches("\\d{16,19}") ? null : find("cardBins", "bin", cardNo.substring(0, 6));
        r.addProperty("key", cardNo);
        r.addProperty("stat", "ok");
        r.addProperty("validated", bin != null);
        if (bin != null) {
            r.addProperty("bank", s(bin, "bank"));
            r.addProperty("cardType", s(bin, "cardType"));
        }
        return r;
    }

    /** 短信网关：验证码打印出来，测试用 Backend.lastCode 读取 */
    private static void sms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Service.CODES.put(phone, code);
        System.out.println("【短信】" + phone + " 的银行卡验证码：" + code);
    }

    private static void code(String phone, String code) {
        if (code == null || !code.equals(Service.CODES.get(phone))) throw fail("验证码错误");
        Service.CODES.remove(phone);
    }
}
