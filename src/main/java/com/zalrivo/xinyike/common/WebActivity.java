package com.zalrivo.xinyike.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;

/**
 * 网页：extras "TITLE"（可无，无时用网页标题）、"serviceUrl"
 */
public class WebActivity extends BaseActivity {
    protected WebView webView;
    protected TextView title;
    protected String url;

    @Override
    public void back(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        title = findViewById(R.id.title);
        webView = findViewById(R.id.webView);
        String titleText = getIntent().getStringExtra("TITLE");
        url = getIntent().getStringExtra("serviceUrl");
        title.setText(titleText);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        //页内链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        if (TextUtils.isEmpty(titleText)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String t) {
                    title.setText(t);
                }
            });
        }
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
