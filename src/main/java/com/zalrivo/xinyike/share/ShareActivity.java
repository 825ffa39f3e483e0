package com.zalrivo.xinyike.share;

import android.content.Intent;
import android.view.View;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.common.WebActivity;

/**
 * 可分享的网页：同 WebActivity，另可把标题和网址发给其他应用
 */
public class ShareActivity extends WebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    public void share(View v) {
        String text = title.getText().toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, text);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
