/*
 * Demo screen for the two custom views. It loads five labels into a DialView and spins the dial so
 * it lands on index 2 when the start view is clicked. The button handler shows a DialogView over
 * the decor view with three entries.
 */
package com.zalrivo.xinyike.views;

import android.os.Bundle;
import android.view.View;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;

import java.util.ArrayList;

public class DemoActivity extends BaseActivity{
    DialView dv;
    View start;

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        dv = findViewById(R.id.dv);
        start = findViewById(R.id.start);

        // setTexts also sets the sector count, so this wheel draws five sectors.
        dv.setTexts(new String[]{"123","1234","12345","123456","1234567"});
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //参数为动画结束时回传的下标
                dv.start(2);
            }
        });
    }


    ///按钮点击事件
    public void button(View v) {
        // This local dv shadows the DialView field; getDecorView() from the base class supplies
        // the parent the dialog is added to.
        DialogView dv = new DialogView(getDecorView());

        ArrayList<String> als = new ArrayList<>();
        als.add("123");
        als.add("456");
        als.add("哈哈哈");

        dv.show(als);
    }
}
