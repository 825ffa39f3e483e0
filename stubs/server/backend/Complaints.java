// 信易客后台的替身（不属于 app）：吐槽——保存 1055、详情 1056、我的吐槽 1053、删除 1057，图片语音文件的上传与取回
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Backend.*;

public class Complaints {

    static void register() {
        // 上传一个文件（表单字段 file），result.url 是取回它的地址
        ROUTES.put("/app/saveComplainFile.do", form -> {
            String file = form.get("file");
            if (file == null || file.isEmpty()) throw fail("请选择文件");
            JsonObject f = new JsonObject();
            f.addProperty("id", String.valueOf(list("complainFiles").size() + 1));
            f.addProperty("data", Base64.getEncoder().encodeToString(file.getBytes(StandardCharsets.ISO_8859_1)));
            db.getAsJsonArray("complainFiles").add(f);
            JsonObject r = new JsonObject();
            r.addProperty("url", s(db, "complainFileUrl") + "?id=" + s(f, "id"));
            return ok("上传成功", r);
        });
        ROUTES.put("/app/complainFile.do", form -> {
            JsonObject f = find("complainFiles", "id", form.get("id"));
            if (f == null) throw fail("文件不存在");
            return Base64.getDecoder().decode(s(f, "data"));
        });
        FUNCS.put("1055", p -> {
            JsonObject u = Service.user(p);
            String content = s(p, "content");
            if (content == null || content.trim().isEmpty()) throw fail("请输入吐槽内容");
            JsonObject c = new JsonObject();
            int max = 0;
            for (JsonObject o : list("complaints")) max = Math.max(max, i(o, "id", 0));
            c.addProperty("id", String.valueOf(max + 1));
            c.addProperty("userId", s(u, "userId"));
            c.addProperty("type", i(p, "type", 1));
            c.addProperty("content", content);
            c.addProperty("length", i(p, "length", 0));
            c.addProperty("createTime", System.currentTimeMillis());
            db.getAsJsonArray("complaints").add(c);
            return ok("吐槽成功", c);
        });
        // 我的吐槽：新的在前，按 pageIndex、pageSize 分页，result 直接是数组
        FUNCS.put("1053", p -> {
            String userId = s(Service.user(p), "userId");
            List<JsonObject> l = list("complaints").stream()
                    .filter(c -> userId.equals(s(c, "userId")) && (s(p, "type") == null || s(p, "type").equals(s(c, "type"))))
                    .sorted(Comparator.comparing((JsonObject c) -> i(c, "id", 0)).reversed()).collect(Collectors.toList());
            return Service.slice(l, p);
        });
        FUNCS.put("1056", p -> mine(p, s(p, "id")));
        // ids 用逗号隔开，只删本人的
        FUNCS.put("1057", p -> {
            String ids = s(p, "ids");
            if (ids == null || ids.isEmpty()) throw fail("请选择要删除的吐槽");
            for (String id : ids.split(",")) db.getAsJsonArray("complaints").remove(mine(p, id));
            return ok("删除成功", null);
        });
    }

    private static JsonObject mine(JsonObject p, String id) {
        JsonObject c = find("complaints", "id", id);
        if (c == null || !s(Service.user(p), "userId").equals(s(c, "userId"))) throw fail("吐槽不存在");
        return c;
    }

    /** 测试用：客服回复一条吐槽 */
    public static void reply(String id, String reply) {
        synchronized (Backend.class) {
            find("complaints", "id", id).addProperty("reply", reply);
        }
    }
}
