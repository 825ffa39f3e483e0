// 信易客后台的替身（不属于 app）：首页一带——分类订单列表（1036）、使用统计（/leesky/tiantong/lol），以及测试用的发版
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static backend.Backend.*;

public class Home {

    static void register() {
        // 分类订单列表：orderTypes 里该类的申请，按所在城市与关键字筛选同 1012；levelStatus -2 为会员等级不够
        FUNCS.put("1036", p -> {
            JsonObject u = Service.user(p), type = find("orderTypes", "orderType", s(p, "orderType"));
            if (type == null) throw fail("没有该分类");
            JsonObject all = p.deepCopy();
            all.addProperty("pageIndex", 1);
            all.addProperty("pageSize", Integer.MAX_VALUE);
            all.remove("condition");
            int vip = i(u, "vip", 0), level = vip < i(type, "level", 0) ? -2 : vip;
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : ((JsonObject) FUNCS.get("1012").call(all)).getAsJsonArray("applyList")) {
                if (!type.getAsJsonArray("applyIds").contains(e.getAsJsonObject().get("applyId"))) continue;
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("levelStatus", level);
                l.add(r);
            }
            return Service.page(l, p);
        });
        // 使用统计：入口每被点一次记一条（app 不看回答）
        ROUTES.put("/leesky/tiantong/lol", form -> {
            JsonObject c = new JsonObject();
            for (String k : new String[]{"code", "tel", "ip"}) c.addProperty(k, form.get(k));
            c.addProperty("time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            db.getAsJsonArray("counts").add(c);
            return ok("成功", null);
        });
    }

    /** 测试用：发布 Android 新版本（1039 最新的一条） */
    public static void release(int preVer, int isKey, String description) {
        JsonObject v = new JsonObject();
        v.addProperty("os", "1");
        v.addProperty("preVer", preVer);
        v.addProperty("versionName", "1.0." + preVer);
        v.addProperty("description", description);
        v.addProperty("fullUrl", s(find("versions", "os", "1"), "fullUrl").replaceFirst("[^/]*$", "xinyike_" + preVer + ".apk"));
        v.addProperty("isKey", isKey);
        synchronized (Backend.class) {
            db.getAsJsonArray("versions").add(v);
        }
    }

    /** 测试用：该手机号报上来的入口编号 */
    public static List<String> counts(String tel) {
        List<String> l = new ArrayList<>();
        synchronized (Backend.class) {
            for (JsonObject c : list("counts")) if (tel.equals(s(c, "tel"))) l.add(s(c, "code"));
        }
        return l;
    }
}
