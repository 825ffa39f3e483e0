/*
 * 替代 OkGo 的请求：组装 OkHttp 请求并执行，回调交回主线程，失败按重试次数重发。
 */
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T> {
    protected final String url;
    protected Object tag;

    Request(String url) {
        this.url = url;
    }

    protected abstract okhttp3.Request build();

    public void execute(final StringCallback callback) {
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        callback.onStart();
        final okhttp3.Request request = build();
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retried++ < okGo.getRetryCount()) {
                    okGo.getOkHttpClient().newCall(request).enqueue(this);
                    return;
                }
                deliver(delivery, callback, new Response<String>(null, e.getMessage()), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body() == null ? null : response.body().string();
                deliver(delivery, callback, new Response<>(body, response.message()), response.isSuccessful());
            }
        });
    }

    private static void deliver(Handler delivery, final StringCallback callback, final Response<String> response, final boolean success) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (success)
                    callback.onSuccess(response);
                else
                    callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
