// 信易客后台的替身（不属于 app）：独享活动专区（1090/1091/1094）、大转盘（1075/1072/1070）、插队（1079/1073）、转盘与插队客户（1077）、推送套餐（1032）
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.Backend.*;

/*
 * 每个用户的活动状态在 db "zoneUsers"（没有就按默认值建一条）：binary 专区开关（1 关，0 开），
 * returnOrder 返单数（满 10 单转盘进度 100%），turntableDate 最近一次抽奖的日期，queueBar 插队成功率，queueTime 最近一次插队。
 * 抽中或插队得到的订单记在 db "orders"：type 5 插队客户，6 转盘客户，7 插队退单，8 转盘退单（即 1077 的 listType + 4）；
 * 暂无可派的申请时 applyId 为空，即“筛选中”。
 */
public class Zone {
    private static final Random RANDOM = new Random();
    private static Integer rigged;

    static void register() {
        // 独享活动专区：1094 开关状态，1091 预约开/关，1090 专区的申请（本省、未售出、我没有的）
        FUNCS.put("1094", p -> i(zoneUser(p), "binary", 1));
        FUNCS.put("1091", p -> {
            int status = i(p, "status", 1);
            zoneUser(p).addProperty("binary", status);
            return ok(status == 0 ? "已预约开启活动专区" : "已预约关闭活动专区", null);
        });
        FUNCS.put("1090", p -> {
            JsonObject u = Service.user(p);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : list("applies")) {
                if (i(a, "status", 0) != 1 || !s(a, "provinceCode").equals(s(u, "provinceCode")) || Service.owns("orders", s(u, "userId"), s(a, "applyId"))) continue;
                JsonObject r = new JsonObject();
                for (String k : new String[]{"applyId", "name", "amount"}) r.add(k, a.get(k));
                r.add("province", u.get("province"));
                r.addProperty("applyTime", LocalDateTime.parse(s(a, "applyTime").replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                l.add(r);
            }
            l.sort((x, y) -> Long.compare(y.get("applyTime").getAsLong(), x.get("applyTime").getAsLong()));
            return array(l);
        });
        // 大转盘
        FUNCS.put("1075", p -> {
            JsonObject r = new JsonObject();
            int code = dialCheck(p);
            r.addProperty("status", code == 0 ? 1 : 0);
            if (code != 0) r.addProperty("resultCode", code);
            return r;
        });
        FUNCS.put("1072", p -> {
            JsonObject r = new JsonObject();
            r.add("appTurntableInfoList", db.get("turntable"));
            r.addProperty("returnOrder", Math.min(10, i(zoneUser(p), "returnOrder", 0)));
            return r;
        });
        FUNCS.put("1070", p -> {
            int code = dialCheck(p);
            if (code != 0) throw fail(code == 25 ? "您今天已经抽过奖了，请明天再来~" : code == 30 ? "正在为您筛选订单中，请耐心等待" : "您还不能参与大转盘");
            JsonObject u = Service.user(p), z = zoneUser(p), item = null;
            int roll = roll();
            for (JsonObject o : list("turntable")) if (item == null && (roll -= i(o, "rate", 0)) < 0) item = o;
            int type = i(item, "winningType", 3), desc = 0;
            if (type == 1) {
                order(s(u, "userId"), 6);
                desc = i(item, "winningNumber", 0);
            } else if (type == 2) {
                desc = i(item, "winningValue", 0);
                Service.account(u, "balance", desc, "大转盘红包");
            }
            z.addProperty("turntableDate", LocalDate.now().toString());
            z.addProperty("returnOrder", Math.max(0, i(z, "returnOrder", 0) - 10));
            JsonObject r = new JsonObject();
            r.addProperty("winningNumber", type);
            r.addProperty("winningDesc", desc);
            return r;
        });
        // 插队
        FUNCS.put("1079", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("status", queueCheck(p));
            r.addProperty("queueBar", i(zoneUser(p), "queueBar", 0));
            return r;
        });
        FUNCS.put("1073", p -> {
            JsonObject u = Service.user(p), z = zoneUser(p), r = new JsonObject();
            int status = queueCheck(p), bar = i(z, "queueBar", 0), result;
            if (status == 6) result = 3;
            else if (status != 1) throw fail("您还不能使用插队");
            else if (pending(s(u, "userId"), 5)) result = 4;
            else {
                result = roll() < bar ? 1 : 2;
                if (result == 1) order(s(u, "userId"), 5);
                bar = result == 1 ? 0 : Math.min(100, bar + 20);
                z.addProperty("queueBar", bar);
                z.addProperty("queueTime", LocalDateTime.now().toString());
            }
            r.addProperty("queueResult", result);
            r.addProperty("queueBar", bar);
            return r;
        });
        // 转盘与插队客户：listType 1 插队客户，2 转盘客户，3 插队退单，4 转盘退单
        FUNCS.put("1077", p -> {
            String id = s(Service.user(p), "userId");
            int type = i(p, "listType", 1) + 4;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : list("orders")) {
                JsonObject a = find("applies", "applyId", s(o, "applyId"));
                if (a == null || !id.equals(s(o, "userId")) || i(o, "type", 0) != type) continue;
                JsonObject r = a.deepCopy();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) r.add(e.getKey(), e.getValue());
                l.add(r);
            }
            return Service.page(l, p);
        });
        // 推送套餐：保存所选套餐，之后去支付
        FUNCS.put("1032", p -> {
            JsonObject set = p.deepCopy();
            set.addProperty("userId", s(Service.user(p), "userId"));
            set.addProperty("createTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            db.getAsJsonArray("pushSets").add(set);
            return ok("保存成功", null);
        });
    }

    /** 测试用：下一次抽奖或插队的随机数（0-99）取 n */
    public static void rig(int n) {
        rigged = n;
    }

    private static int roll() {
        int r = rigged != null ? rigged : RANDOM.nextInt(100);
        rigged = null;
        return r;
    }

    /** 该用户的活动状态，没有就建一条 */
    private static JsonObject zoneUser(JsonObject p) {
        String id = s(Service.user(p), "userId");
        JsonObject z = find("zoneUsers", "userId", id);
        if (z == null) {
            z = new JsonObject();
            z.addProperty("userId", id);
            db.getAsJsonArray("zoneUsers").add(z);
        }
        return z;
    }

    /** 能否抽奖：0 可以；21 未认证，22 非会员，24 非推送会员，30 抽中的订单筛选中，25 今天抽过，23 进度未满 */
    private static int dialCheck(JsonObject p) {
        JsonObject u = Service.user(p), z = zoneUser(p);
        if (i(u, "isCheck", 0) != 2) return 21;
        if (i(u, "vip", 0) == 0) return 22;
        if (i(u, "serviceType", 0) != 2) return 24;
        if (pending(s(u, "userId"), 6)) return 30;
        if (LocalDate.now().toString().equals(s(z, "turntableDate"))) return 25;
        return i(z, "returnOrder", 0) < 10 ? 23 : 0;
    }

    /** 插队状态：1 可以；7 未认证，4 非会员，5 非推送会员，3 未开放，2 不在 activity.queueDays（如 "12345"，没有则每天）里，6 6小时内用过 */
    private static int queueCheck(JsonObject p) {
        JsonObject u = Service.user(p), z = zoneUser(p), a = db.getAsJsonObject("activity");
        if (i(u, "isCheck", 0) != 2) return 7;
        if (i(u, "vip", 0) == 0) return 4;
        if (i(u, "serviceType", 0) != 2) return 5;
        if (i(a, "queueStatus", 0) != 1) return 3;
        String days = s(a, "queueDays"), last = s(z, "queueTime");
        if (days != null && !days.contains(String.valueOf(LocalDate.now().getDayOfWeek().getValue()))) return 2;
        return last != null && Duration.between(LocalDateTime.parse(last), LocalDateTime.now()).toHours() < 6 ? 6 : 1;
    }


    private static boolean pending(String userId, int type) {
        for (JsonObject o : list("orders")) if (userId.equals(s(o, "userId")) && i(o, "type", 0) == type && s(o, "applyId") == null) return true;
        return false;
    }

    /** 派给用户一单：最新的、还没有卖出且他没有的申请；没有就记为筛选中 */
    private static void order(String userId, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", "Z" + (db.getAsJsonArray("orders").size() + 1));
        o.addProperty("userId", userId);
        String applyId = null, time = "";
        for (JsonObject a : list("applies"))
            if (i(a, "status", 0) == 1 && !Service.owns("orders", userId, s(a, "applyId")) && s(a, "applyTime").compareTo(time) > 0) {
                applyId = s(a, "applyId");
                time = s(a, "applyTime");
            }
        o.addProperty("applyId", applyId);
        o.addProperty("type", type);
        o.addProperty("status", 0);
        o.addProperty("applyStatus", 0);
        o.addProperty("time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        db.getAsJsonArray("orders").add(o);
    }
}
