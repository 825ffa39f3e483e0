package com.zalrivo.xinyike.loan;

import android.os.Bundle;
import android.view.View;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;

/**
 * 淘单成功：查看我的客户（返回 1041）或继续淘单
 */
public class PaySuccActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succ);
        //普通订单可退单，福利单、秒杀单不显示
        findViewById(R.id.tip).setVisibility(getIntent().getBooleanExtra("isShow", false) ? View.VISIBLE : View.GONE);
    }

    /**
     * 查看我的客户
     */
    public void customer(View view) {
        setResult(1041);
        finish();
    }

    @Override
    public void back(View view) {
        finish();
    }
}
