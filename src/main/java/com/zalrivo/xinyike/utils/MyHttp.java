package com.zalrivo.xinyike.utils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.values.Urls;

/**
 * 请求服务端：表单字段 json = {"func","params"}，回调在主线程
 */
public class MyHttp {

    public static Gson gson = new Gson();

    public static void post(Requests requests, StringCallback callback) {
        post(Urls.serviceRoot, requests, callback);
    }

    public static void post(String url, Requests requests, StringCallback callback) {
        OkGo.<String>post(url).params("json", gson.toJson(requests)).execute(callback);
    }

    public interface ProgressListener {
        void toast(String message);

        void myStart();

        void myFinish();
    }

    /**
     * 有 listener 时，请求开始与结束显示、隐藏加载层，出错时提示
     */
    public static class MyStringCallback extends StringCallback {
        private ProgressListener listener;

        public MyStringCallback() {
        }

        public MyStringCallback(ProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStart() {
            if (listener != null)
                listener.myStart();
        }

        @Override
        public void onSuccess(Response<String> response) {
        }

        @Override
        public void onError(Response<String> response) {
            if (listener != null)
                listener.toast("网络异常，请稍后重试");
        }

        @Override
        public void onFinish() {
            if (listener != null)
                listener.myFinish();
        }
    }
}
