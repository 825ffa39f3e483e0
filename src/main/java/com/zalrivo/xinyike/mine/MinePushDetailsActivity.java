package com.zalrivo.xinyike.mine;

import android.view.View;

import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Values;
import com.lzy.okgo.model.Response;

import java.util.Map;

import org.json.JSONObject;

/**
 * 推送订单详情（未付款）：付款后拨打电话（可退单），或付款解锁真实号码（不可退单）；
 * 付款后与我的客户详情相同。grabType：4 插队，5 转盘
 */
public class MinePushDetailsActivity extends MineDetailsActivity {
    private boolean paid = false;

    @Override
    protected void setBottom() {
        if (paid) {
            super.setBottom();
            if (lockStatus == 1)//解锁电话不支持退单
                zhihuan.setVisibility(View.GONE);
            return;
        }
        zhihuan.setText("解锁电话");
        zhihuan.setOnClickListener(v -> {
            if (data != null)
                detailsDialog.show10(data.getThisPrice(), data.getPrice(), detailsQureyHelper, payDuoTouJieDaiHelper);
        });
        qiangdan.setText("拨打电话");
        qiangdan.setOnClickListener(v -> {
            if (data != null)
                detailsDialog.show9(data.getThisPrice(), data.getPrice(), detailsQureyHelper, payDuoTouJieDaiHelper);
        });
    }

    @Override
    protected void affirm(int code) {
        if (code == 9 || code == 10)
            pay(code == 10 ? 1 : 0);
        else
            super.affirm(code);
    }

    /**
     * 推送订单付款，lock 为 1 时同时解锁真实号码
     */
    private void pay(final int lock) {
        Map<String, String> map = getRequesMap();
        map.put("lockStatus", "" + lock);
        String grabType = getIntent().getStringExtra("grabType");
        if (grabType != null)
            map.put("grabType", grabType);
        MyHttp.post(new Requests("1051", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        toast("支付成功");
                        setResult(Values.LOCK_PHONE_CODE);
                        paid = true;
                        lockStatus = lock;
                        setPhone();
                        setBottom();
                        call();
                    } else if (code == 101 || code == 103) {
                        detailsDialog.show(0);
                    } else if (code == 3) {
                        toast("该客户已走丢...");
                    } else {
                        toast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(response);
                }
            }
        });
    }
}
