/*
 * Menu screen for membership information. The public handlers take a View, the signature used for
 * click callbacks. All of them except service open WebActivity with a "TITLE" extra and a
 * "serviceUrl" extra, while service opens ServiceActivity. Pages come either from Urls or from two
 * HTML files bundled in the app's assets.
 */
package com.zalrivo.xinyike.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.center.leaguer.ServiceActivity;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.values.Urls;

public class LeaguerActivity extends BaseActivity {

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaguer);
    }

    public void service(View v) {
        startActivity(new Intent(this, ServiceActivity.class));
    }

    public void dengji(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "等级介绍");
        intent.putExtra("serviceUrl", Urls.dengji());
        startActivity(intent);
    }

    public void wenti(View v) {
        // Follows the same pattern, with the URL built from Urls.pageRoot plus a fixed path.
        startActivity(new Intent(this, WebActivity.class).putExtra("TITLE", "常见问题").putExtra("serviceUrl", Urls.pageRoot + "layxyk/problem.html"));
    }

    public void tuifei(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "退费流程");
        intent.putExtra("serviceUrl", Urls.tuifei());
        startActivity(intent);
    }

    public void chanpinjieshao(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "产品介绍");
        intent.putExtra("serviceUrl", Urls.chanpinjieshao());
        startActivity(intent);
    }


    /**
     * These asset URLs are loaded from the APK's assets folder, so the file names must exactly
     * match the bundled files.
     */
    private String item1 = "file:///android_asset/信易客信贷经理公约.html";
    private String item2 = "file:///android_asset/信易客信贷员行为规范.html";

    public void xindaigongyue(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "信易客信贷经理公约");
        intent.putExtra("serviceUrl", item1);
        startActivity(intent);
    }

    public void xindaiyuan(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "信易客信贷员行为规范");
        intent.putExtra("serviceUrl", item2);
        startActivity(intent);
    }
}
