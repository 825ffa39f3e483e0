package com.zalrivo.xinyike.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.helper.DetailsQureyHelper;
import com.zalrivo.xinyike.helper.DetailsUiHelper;
import com.zalrivo.xinyike.helper.PayDuoTouJieDaiHelper;
import com.zalrivo.xinyike.loan.DetailsDialog;
import com.zalrivo.xinyike.pay.PayBeforeActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.zalrivo.xinyike.values.Values;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的客户详情：联系客户（平台号码或解锁后的真实号码）、申请退单；审核中的替换、退单显示审核结果。
 * 有改动时返回 6000，列表刷新
 */
public class MineDetailsActivity extends BaseActivity {
    protected String applyId, id, msg, btMsg;
    protected int type;//1 已抢 2 替换 3 推送 4 退单审核
    protected int lockStatus;//1 已解锁真实号码
    protected DetailsUiHelper.DetailsBean data;
    protected DetailsDialog detailsDialog;
    protected DetailsQureyHelper detailsQureyHelper;
    protected PayDuoTouJieDaiHelper payDuoTouJieDaiHelper;
    protected TextView call, zhihuan, qiangdan;
    private DetailsUiHelper uiHelper = new DetailsUiHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Intent intent = getIntent();
        applyId = intent.getStringExtra("applyId");
        id = intent.getStringExtra("id");
        type = intent.getIntExtra("type", 1);
        lockStatus = intent.getIntExtra("lockStatus", 0);
        msg = intent.getStringExtra("msg");
        btMsg = intent.getStringExtra("bt_msg");

        call = findViewById(R.id.call);
        zhihuan = findViewById(R.id.zhihuan);
        qiangdan = findViewById(R.id.qiangdan);
        findViewById(R.id.iv_save).setVisibility(View.GONE);
        detailsDialog = new DetailsDialog(getDecorView(), this::affirm);
        setBottom();
        getData();
    }

    /**
     * 底部按钮：联系客户；退单，或审核结果
     */
    protected void setBottom() {
        call.setOnClickListener(v -> {
            if (data != null && lockStatus != 1)
                detailsDialog.show(7);
        });
        qiangdan.setText("联系客户");
        qiangdan.setOnClickListener(v -> call());
        zhihuan.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(btMsg)) {
            zhihuan.setText(btMsg);
            zhihuan.setOnClickListener(v -> new AlertDialog.Builder(this).setTitle(btMsg)
                    .setMessage(TextUtils.isEmpty(msg) ? btMsg : msg).setPositiveButton("确定", null).show());
        } else if (type == 1 || type == 3) {
            zhihuan.setText("退单");
            zhihuan.setOnClickListener(v -> detailsDialog.show(3));
        } else {
            zhihuan.setVisibility(View.GONE);
        }
    }

    protected void affirm(int code) {
        switch (code) {
            case 0://余额不足
                startActivity(new Intent(this, PayBeforeActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, PerfectActivity.class));
                break;
            case 3:
                refund();
                break;
            case 6:
            case 13://已同意通话录音，直接经平台号码拨打
                virtualPhone();
                break;
            case 7:
                unlock();
                break;
            case 14:
                if (payDuoTouJieDaiHelper != null)
                    payDuoTouJieDaiHelper.pay();
                break;
        }
    }

    public Map<String, String> getRequesMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        map.put("applyId", applyId);
        map.put("id", id);
        return map;
    }

    public void getData() {
        MyHttp.post(new Requests("1014", getRequesMap()), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") != 0) {
                        toast(jsonObject.optString("message"));
                        return;
                    }
                    data = new Gson().fromJson(jsonObject.getJSONObject("result").toString(), DetailsUiHelper.DetailsBean.class);
                    uiHelper.setUiHelperData(findViewById(android.R.id.content), data);
                    setPhone();
                    payDuoTouJieDaiHelper = new PayDuoTouJieDaiHelper(data.creditSwitchStatus, data.creditOrderPriceShow, data.creditPrice,
                            getMyApp().getUserBean().getUserId(), applyId, detailsDialog, MineDetailsActivity.this, MineDetailsActivity.this);
                    detailsQureyHelper = new DetailsQureyHelper((LinearLayout) findViewById(R.id.query), data.applyId, payDuoTouJieDaiHelper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 未解锁时只显示号码前7位
     */
    protected void setPhone() {
        String phone = data.getPhone();
        if (phone == null || phone.length() < 11)
            call.setText("***********");
        else if (lockStatus == 1)
            call.setText(phone);
        else
            call.setText(phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-****（点击解锁）");
    }

    /**
     * 联系客户：已解锁拨真实号码，否则经平台号码（通话录音）
     */
    public void call() {
        if (data == null)
            return;
        if (lockStatus == 1)
            dial(data.getPhone());
        else
            detailsDialog.show(6);
    }

    private void dial(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 取平台号码后拨打
     */
    private void virtualPhone() {
        MyHttp.post(Urls.get_phone_num(), new Requests(1000, getRequesMap()), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") == 0)
                        dial(jsonObject.getString("result"));
                    else
                        toast(jsonObject.optString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(response);
                }
            }
        });
    }

    /**
     * 解锁真实号码
     */
    private void unlock() {
        MyHttp.post(Urls.unlock(), new Requests(1000, getRequesMap()), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") == 0) {
                        lockStatus = 1;
                        setResult(Values.LOCK_PHONE_CODE);
                        toast("解锁成功");
                        getData();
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

    /**
     * 申请退单；未联系过客户（105）不能退单
     */
    private void refund() {
        MyHttp.post(Urls.tuidan(), new Requests(1000, getRequesMap()), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        toast("退单申请已提交，请等待审核");
                        setResult(Values.LOCK_PHONE_CODE);
                        finish();
                    } else if (code == 105) {
                        detailsDialog.show(13);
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

    public void kefu(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "客服");
        intent.putExtra("serviceUrl", Urls.kefu());
        startActivity(intent);
    }

    @Override
    public void back(View view) {
        finish();
    }
}
