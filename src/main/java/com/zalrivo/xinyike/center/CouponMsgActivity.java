/*
 * Static screen that shows the activity_coupon_msg layout, opened from the coupon list header, and
 * closes through the back handler.
 */
package com.zalrivo.xinyike.center;

import android.os.Bundle;
import android.view.View;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;

public class CouponMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_msg);

    }


    @Override
    public void back(View view) {
        finish();
    }
}
