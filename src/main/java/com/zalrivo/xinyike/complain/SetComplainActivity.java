/*
 * Shows the activity_set_complain layout, and back just closes the screen; there is no other state
 * or logic.
 */
package com.zalrivo.xinyike.complain;

import android.os.Bundle;
import android.view.View;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;

public class SetComplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_complain);

    }

    @Override
    public void back(View v) {
        finish();
    }
}
