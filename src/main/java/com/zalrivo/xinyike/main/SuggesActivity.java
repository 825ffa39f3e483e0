/*
 * Shows the activity_sugges layout as a static screen and closes it when back is pressed.
 */
package com.zalrivo.xinyike.main;

import android.os.Bundle;
import android.view.View;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;

public class SuggesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugges);
    }

    @Override
    public void back(View v) {
        finish();
    }
}
