/*
 * Lets the user pick a date on a wheel picker embedded in the screen and returns it as text to the
 * caller. Each wheel callback stores its part in year, month or day and rebuilds the label. select
 * hands the label's current text back with result code 1001.
 */
package com.zalrivo.xinyike.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;

public class SelectTimeActivity extends BaseActivity {

    LinearLayout root;
    TextView time;
    StringBuffer sb = new StringBuffer();
    /**
     * Defaults for the parts not yet wheeled; wheeling only the year to 2015 shows "2015-01-01".
     */
    String year = "2010";
    String month = "01";
    String day = "01";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);
        root = findViewById(R.id.root);
        time = findViewById(R.id.time);

        // Date-only mode; because the time part is NONE, the hour and minute callbacks below do
        // nothing.
        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.YEAR_MONTH_DAY, DateTimePicker.NONE);
        // The years offered run from 2010 through 2019, which matches the 2010 default.
        picker.setRange(2010, 2019);
        picker.setTextColor(Color.BLACK, Color.parseColor("#9e9e9e"));
        picker.setLabelTextColor(Color.BLACK);
        picker.setDividerVisible(false);
        View v = picker.getContentView();
        // The picker's view is embedded directly inside root.
        root.addView(v);
        picker.setOnWheelListener(new DateTimePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                SelectTimeActivity.this.year = year;
                setTimeText();
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                SelectTimeActivity.this.month = month;
                setTimeText();
            }

            @Override
            public void onDayWheeled(int index, String day) {
                SelectTimeActivity.this.day = day;
                setTimeText();
            }

            @Override
            public void onHourWheeled(int index, String hour) {
            }

            @Override
            public void onMinuteWheeled(int index, String minute) {
            }
        });
    }

    public void select(View view) {
        Intent intent = new Intent();
        intent.putExtra("text", time.getText().toString());
        setResult(1001, intent);
        finish();
    }

    /**
     * After clearing, select returns an empty string.
     */
    public void delete(View view) {
        time.setText("");
    }

    public void setTimeText() {
        time.setText(year + "-" + month + "-" + day);
    }

    @Override
    public void back(View view) {
        finish();
    }
}
