package com.zalrivo.xinyike.utils;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.lzy.okgo.model.Response;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.bean.Requests;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyHttpTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** 记下加载层的开始、结束与提示 */
    private static MyHttp.ProgressListener listener(final List<String> events) {
        return new MyHttp.ProgressListener() {
            @Override
            public void toast(String message) {
                events.add(message);
            }

            @Override
            public void myStart() {
                events.add("start");
            }

            @Override
            public void myFinish() {
                events.add("finish");
            }
        };
    }

    @Test
    public void theAnswerReachesOnSuccessOnTheMainThread() {
        final List<String> events = new ArrayList<>();
        MyHttp.post(new Requests("1035", Collections.singletonMap("userId", "10001")), new MyHttp.MyStringCallback(listener(events)) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    int level = new JSONObject(response.body()).getJSONObject("result").getInt("level");
                    events.add((Looper.myLooper() == Looper.getMainLooper()) + " level " + level);
                } catch (Exception e) {
                    onError(response);
                }
            }
        });
        assertEquals(Arrays.asList("start"), events);
        TestServer.await(() -> events.contains("finish"));
        assertEquals(Arrays.asList("start", "true level 1", "finish"), events);
    }

    @Test
    public void aFailedRequestReachesOnError() {
        final List<String> events = new ArrayList<>();
        MyHttp.post("http://127.0.0.1:1/service", new Requests("1035"), new MyHttp.MyStringCallback(listener(events)) {
            @Override
            public void onSuccess(Response<String> response) {
                events.add("success");
            }
        });
        TestServer.await(() -> events.contains("finish"));
        assertEquals(Arrays.asList("start", "网络异常，请稍后重试", "finish"), events);
    }
}
