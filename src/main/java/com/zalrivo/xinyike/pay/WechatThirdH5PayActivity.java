package com.zalrivo.xinyike.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.center.leaguer.ServiceActivity;
import com.zalrivo.xinyike.utils.HLog;
import com.zalrivo.xinyike.utils.MyHttp;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WechatThirdH5PayActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate.
     */
    public static final String URL = "serviceUrl";
    public static final String TITLE = "TITLE";

    private WebView webView;
    /**
     * Created in onCreate on the main thread; bridge methods, which are called off that thread,
     * use it to get back onto it.
     */
    Handler mHandler;

    private TextView title;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mHandler = new Handler();
        initView();
        // Each value is "" without an intent, and null when that extra is missing.
        String titleText = getIntent() == null ? "" : getIntent().getStringExtra(TITLE);
        String urlText = getIntent() == null ? "" : getIntent().getStringExtra(URL);
        String xUrlText = getIntent() == null ? "" : getIntent().getStringExtra("x_url");
        title.setText(titleText);
        // A non-empty x_url takes precedence over serviceUrl, and only that load carries the
        // Referer header.
        if (TextUtils.isEmpty(xUrlText)) {
            webView.loadUrl(urlText);
        } else {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "https://pay.ipaynow.cn/");
            HLog.d("内置浏览器打开链接：" + xUrlText);
            webView.loadUrl(xUrlText, extraHeaders);
        }

        // The load has already been started, but this title closes the screen immediately.
        if (titleText != null && titleText.equals("立即更新")) {
            finish();
        }
        //推送规则布局
        if ("推送规则".equals(titleText)) {
            // Anchor 0 clears the BELOW rule so the WebView can extend under the temp view.
            // Removing and re-adding temp makes it the parent's last child, drawn above the
            // WebView.
            View viewById = findViewById(R.id.temp);
            viewById.setBackground(null);
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            relativeLayoutParams.addRule(RelativeLayout.BELOW, 0);
            ViewGroup viewGroup = (ViewGroup) viewById.getParent();
            viewGroup.removeView(viewById);
            viewGroup.addView(viewById);
        }
    }


    private void initView() {
        title = findViewById(R.id.title);
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Cached content is used whenever present, even if stale; the network is used only
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Page scripts reach MyJavaScriptInterface as window.myAndroid; only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "myAndroid");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A null URL is left to the WebView's default handling.
                if (url == null) return false;
                try {
                    // WeChat links open in an external app. If startActivity throws, for example
                    // because no app handles the scheme, returning false leaves the link to the
                    // WebView.
                    if (url.startsWith("weixin://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

                // Every other URL loads in this same WebView instead of an external browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    class MyJavaScriptInterface {
        @JavascriptInterface
        public void myKf() {
            // Skipped if mHandler has not been created yet; it is set in onCreate.
            if (mHandler != null)
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(WechatThirdH5PayActivity.this, ServiceActivity.class);
                        startActivity(intent);
                    }
                });
        }

        @JavascriptInterface
        public void vipUpgrage() {
            if (mHandler != null)
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //检查是否已认证 0：未认证，未提交 1：已认证，审核中 2:认证成功，3：未通过
                        Map<String, Object> map = new HashMap<>();
                        map.put("userId", getMyApp().getUserBean().getUserId());
                        MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject object = new JSONObject(response.body());
                                    if (0 == object.getInt("code")) {
                                        JSONObject result = object.getJSONObject("result");
                                        //认证状态
                                        int isCheck = result.getInt("isCheck");
                                        //是否购买过套餐，未购买时为0
                                        int vip = result.getInt("vip");
                                        if (0 == isCheck) {
                                            toast("您还没有认证信息，不能执行此操作");
                                            return;
                                        } else if (1 == isCheck) {
                                            toast("您的认证信息正在审核中...不能执行此操作");
                                            return;
                                        } else if (3 == isCheck) {
                                            toast("您的认证信息未通过...不能执行此操作");
                                            return;
                                        } else if (vip == 0) {
                                            toast("您还未做任何充值...不能执行此操作");
                                            return;
                                        } else {
                                            startActivity(new Intent(WechatThirdH5PayActivity.this,NewUpVipActivity.class));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                });
        }
    }
}
