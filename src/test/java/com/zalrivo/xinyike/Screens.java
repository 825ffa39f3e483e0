package com.zalrivo.xinyike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * 测试用：启动页面、点列表行、拖动刷新、读对话框、直接问服务端
 */
public class Screens {

    public static <T extends Activity> T open(Class<T> c, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** 下一个被启动的页面须是 c，返回它的 intent */
    public static Intent started(Activity a, Class<?> c) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 页面上该 id 的文字，没有这个视图时为 null */
    public static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    public static void awaitText(Activity a, int id, String text) {
        TestServer.await(() -> text.equals(text(a, id)));
    }

    public static void awaitRows(RecyclerView rv, int n) {
        TestServer.await(() -> rv.getAdapter().getItemCount() == n);
    }

    /** 把列表排成足够高，使每一行都在，返回该行 */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 刷新布局的头（1）或脚（2）上的提示 */
    public static String tip(View refreshLayout, int child) {
        return ((TextView) ((ViewGroup) refreshLayout).getChildAt(child)).getText().toString();
    }

    /** 在刷新布局上竖直拖动：dy > 0 下拉刷新，dy < 0 上拉加载更多 */
    public static void drag(View refreshLayout, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 100 : 1000;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++)
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** 直接请求服务端，返回整个回答 */
    public static JSONObject post(String func, String... params) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        JSONObject[] answer = new JSONObject[1];
        MyHttp.post(new Requests(func, map), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    answer[0] = new JSONObject(response.body());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        TestServer.await(() -> answer[0] != null);
        return answer[0];
    }
}
