/*
 * Shows one application's details on a read-only screen. On create it reads applyId and the
 * isBinary flag from the launching Intent, fetches the record and hands it to DetailsUiHelper to
 * fill the layout. The fetched bean, held in data, is shared by the favourite toggle, the call
 * dialog, the replacement request and the helper objects; the favourite click, the call dialog and
 * the replacement request check it for null first. A DetailsDialog sends its confirm choices back
 * here, and each server reply is parsed as JSON whose integer code is 0 on success.
 */
package com.zalrivo.xinyike.loan;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.helper.DetailsQureyHelper;
import com.zalrivo.xinyike.helper.DetailsUiHelper;
import com.zalrivo.xinyike.helper.PayDuoTouJieDaiHelper;
import com.zalrivo.xinyike.pay.PayBeforeActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import net.qiujuer.genius.blur.StackBlur;

import org.json.JSONObject;

public class DetailsOnlyShowActivity extends BaseActivity {
    private TextView name, time, zone, salary, iv_save, amount, age;
    private TextView amount_, deadline, qiangdan, sourceTypeName, tv0, tv1, tv2, tv3, tv4,
            tv5, tv6, tv7, tv8, tv8_, tv9, tv10, tv11;
    private TextView myPhoneText, myButtonCall;
    private ImageView pull;
    private String applyId;
    private DetailsUiHelper.DetailsBean data;
    private DetailsDialog detailsDialog;
    /**
     * Chooses the fetch request code (1095 when true, 1014 otherwise) and whether the call button
     * is shown.
     */
    private boolean isBinaryZone = false;
    /**
     * Stays null until the first fetch that returns a non-null bean, so dialog choice 14 does
     * nothing before then.
     */
    PayDuoTouJieDaiHelper payDuoTouJieDaiHelper;
    DetailsQureyHelper detailsQureyHelper;
    DetailsUiHelper uiHelper;
    @Override
    public void back(View view) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Sent with every request built by getRequesMap; it is null if the extra is missing.
        applyId = getIntent().getStringExtra("applyId");
        isBinaryZone = getIntent().getBooleanExtra("isBinary", false);
        findViewById(R.id.zhihuan).setVisibility(View.GONE);
        initView();
        getData();
        // getData's reply handler calls detailsDialog.show, so the dialog must exist before that
        // reply is processed.
        detailsDialog = new DetailsDialog(getDecorView(), new DetailsDialog.AffirmListener() {
            @Override
            public void affirm(int i) {
                // Maps the dialog's confirm index to an action: 0 opens recharge, 1 opens profile
                // completion, 2 sends the order request, 4 the replacement request and 14 the
                // helper's payment; any other index is ignored.
                switch (i) {
                    case 0:
                        //打开充值
                        Intent intent = new Intent(getBaseContext(), PayBeforeActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        //打开完善信息
                        intent = new Intent(getBaseContext(), PerfectActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        vip();
                        break;
                    case 4:
                        displace();
                        break;
                    case 14:
                        if (payDuoTouJieDaiHelper != null) {
                            payDuoTouJieDaiHelper.pay();
                        }
                        break;
                }
            }
        });
    }
    private void initView() {
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        zone = findViewById(R.id.zone);
        salary = findViewById(R.id.salary);
        iv_save = findViewById(R.id.iv_save);
        amount = findViewById(R.id.amount);
        amount_ = findViewById(R.id.amount_);
        deadline = findViewById(R.id.deadline);
        qiangdan = findViewById(R.id.qiangdan);
        qiangdan.setText("客户已走丢..");
        sourceTypeName = findViewById(R.id.sourceTypeName);
        tv0 = findViewById(R.id.tv0);
        age = findViewById(R.id.age);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        tv8_ = findViewById(R.id.tv8_);
        tv9 = findViewById(R.id.tv9);
        tv10 = findViewById(R.id.tv10);
        tv11 = findViewById(R.id.tv11);
        pull = findViewById(R.id.pull);
        // These five rows are forced visible whatever the data holds; tv8_, tv9 and tv10 keep the
        // visibility set in the layout.
        tv5.setVisibility(View.VISIBLE);
        tv6.setVisibility(View.VISIBLE);
        tv7.setVisibility(View.VISIBLE);
        tv8.setVisibility(View.VISIBLE);
        tv11.setVisibility(View.VISIBLE);
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                // A flag of 0 sends request 1010, which sets the flag to 1 on success; any other
                // value sends 1011, which sets it back to 0.
                if (data.getIsFravorite() == 0) { //0为没有收藏，1为已经收藏
                    save("1010");
                } else {
                    save("1011");
                }
            }
        });
        myPhoneText = findViewById(R.id.call);
        myButtonCall = findViewById(R.id.my_btn_call);
        // The call button is shown only when the screen was opened with isBinary true.
        if (isBinaryZone) {
            myButtonCall.setVisibility(View.VISIBLE);
        } else {
            myButtonCall.setVisibility(View.GONE);
        }
        bottomButtonRoot = findViewById(R.id.bottom_button_root);
        bottomButtonRoot.setVisibility(View.GONE);
    }
    private RelativeLayout bottomButtonRoot;
    /**
     * Gate against repeated taps: save clears it before posting and it is set again in the success
     * runnable or in onError, so taps made while a request is pending are ignored.
     */
    boolean canSave = true;
    /*做收藏功能的操作*/
    public void save(final String func) {
        if (!canSave) {
            return;
        }
        canSave = false;
        Map<String, String> requesMap = getRequesMap();
        System.out.println("--------func---------  " + func);
        MyHttp.post(new Requests(func, requesMap), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    final int code = object.getInt("code");
                    // The UI work is posted to the main thread. canSave is restored even when code
                    // is not 0, but in that case data is left unchanged and no message is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0) {
                                if (func.equals("1010")) {
                                    data.setIsFravorite(1);
                                    toast("收藏成功");
                                } else {
                                    data.setIsFravorite(0);
                                    toast("取消收藏成功");
                                }
                                setData();
                            }
                            canSave = true;
                        }
                    });
                } catch (Exception e) {
                    // A reply that cannot be parsed is handled like a network error, which
                    // re-enables saving and restores the flag.
                    onError(response);
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                canSave = true;
                if (func.equals("1010")) {
                    data.setIsFravorite(0);
                    toast("收藏失败");
                } else {
                    data.setIsFravorite(1);
                    toast("取消收藏失败");
                }
            }
        });
    }
    /*一通电话功能的实现*/
    public void vip(View view) {
        // Does nothing without loaded data or a phone number. Otherwise it shows a non-cancelable
        // confirm dialog, and confirming starts ACTION_CALL, which Android allows only when the
        // app holds the CALL_PHONE permission.
        if (data == null) {
            return;
        }
        final String telNum = data.getPhone();
        if (TextUtils.isEmpty(telNum)) {
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("一键拨号").setMessage(telNum).setCancelable(false);
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + telNum));
                startActivity(intent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {   //设置取消按钮
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }
    /**
     * Posts request 1015. Code 101 or 103 opens the dialog in mode 0; code 0 closes the screen
     * only when the message contains the success text; codes 3 and 104 show a toast; any other
     * code is ignored.
     */
    public void vip() {
        MyHttp.post(new Requests("1015", getRequesMap()), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    int code = object.getInt("code");
                    System.out.println("-------------  " + object.toString());
                    if (code == 101 || code == 103) {
                        detailsDialog.show(0);
                    } else if (code == 0) {
                        String message = object.getString("message");
                        if (message.contains("抢单成功")) {
                            handlerToast("抢单成功，请前往我的客户查看");
                            finish();
                        }
                    } else if (code == 3) {
                        toast("该客户已走丢...");
                    } else if (code == 104) {
                        toast(object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Builds a new map on each call from the logged-in user's id and applyId; displace does not
     * use it and sends only the applyId taken from data.
     */
    public Map<String, String> getRequesMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", ((MyApp) getApplication()).getUserBean().getUserId());
        map.put("applyId", applyId);
        return map;
    }
    public void getData() {
        String func = isBinaryZone ? "1095" : "1014";
        Map<String, String> requesMap = getRequesMap();
        MyHttp.post(new Requests(func, requesMap), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    System.out.println(object.toString());
                    Gson gson = new Gson();
                    // Replaces data with the parsed result object. A reply without result throws,
                    // so onError runs and data keeps its previous value.
                    data = gson.fromJson(object.getJSONObject("result").toString(), DetailsUiHelper.DetailsBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs even when the parsed bean is null, so DetailsUiHelper receives
                            // null in that case.
                            setData();
                            if (data != null) {
                                // The blur view's parent is drawn into its drawing cache and
                                // copied with createBitmap before caching is turned off, because
                                // turning it off releases the cached bitmap. The copy is blurred
                                // with radius 20 and set as the blur view's background, and the
                                // empty click listener consumes taps so the views underneath
                                // cannot be clicked.
                                if (data.hide_status == 1) {
                                    View view = findViewById(R.id.blur);
                                    View originView = (View) view.getParent();

                                    // Build drawing cache and get it as a bitmap.
                                    originView.setDrawingCacheEnabled(true);
                                    originView.buildDrawingCache();
                                    Bitmap bm = Bitmap.createBitmap(originView.getDrawingCache());

                                    // Clear cache and set blur bitmap.
                                    originView.setDrawingCacheEnabled(false);
                                    Bitmap canvasBitmap = StackBlur.blurNatively(bm, 20, false);
                                    view.setBackground(new BitmapDrawable(canvasBitmap));
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                }
                                // alert_status 1 opens dialog mode 1 and 2 opens mode 0; any other
                                // value shows no dialog.
                                if (data.alert_status == 1) {
                                    detailsDialog.show(1);
                                }
                                if (data.alert_status == 2) {
                                    detailsDialog.show(0);
                                }
                            }
                            if (data != null) {
                                // The helpers are rebuilt after each fetch that returns a bean,
                                // and this activity is passed twice, as the last two arguments.
                                // The query helper is given the query container and the payment
                                // helper.
                                payDuoTouJieDaiHelper = new PayDuoTouJieDaiHelper(data.creditSwitchStatus, data.creditOrderPriceShow,
                                        data.creditPrice, getMyApp().getUserBean().getUserId(), applyId,
                                        detailsDialog, DetailsOnlyShowActivity.this, DetailsOnlyShowActivity.this);
                                detailsQureyHelper = new DetailsQureyHelper((LinearLayout) findViewById(R.id.query), data.applyId, payDuoTouJieDaiHelper);
                            }
                        }
                    });
                } catch (Exception e) {
                    onError(response);
                    e.printStackTrace();
                }
            }
        });
    }
    //置换
    public void displace(View view) {

    }
    /**
     * Replacement is allowed only when data is loaded and its status is 2; otherwise a toast is
     * shown and nothing is sent.
     */
    public void displace() {
        Map<String, String> requesMap;
        if (data != null) {
            if (data.status != 2) {
                toast("sorry,此单已经不能被置换了");
                return;
            }
            requesMap = new HashMap<>();
            requesMap.put("applyId", data.getApplyId());
        } else {
            toast("sorry,此单已经不能被置换了");
            return;
        }
        // Uses a plain StringCallback that overrides only onSuccess, so a failed request shows no
        // message here.
        MyHttp.post(new Requests("1016", requesMap), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("-------------   " + response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    int code = object.getInt("code");
                    if (code == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On code 0 the replacement screen opens for the same applyId.
                                Intent intent = new Intent(getBaseContext(), DisplaceActivity.class);
                                intent.putExtra("applyId", data.getApplyId());
                                startActivity(intent);
                            }
                        });
                    } else {
                        handlerToast("sorry,此单已经不能被置换了");
                    }
                } catch (Exception e) {
                    handlerToast("sorry,程序员开小差了...");
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Creates uiHelper once and then re-applies the whole bean to the content root on each call,
     * which is how a favourite change is reflected in the view.
     */
    public void setData() {
        if (uiHelper == null) {
            uiHelper = new DetailsUiHelper();
        }
        uiHelper.setUiHelperData(findViewById(android.R.id.content), data);
    }
    public void kefu(View v) {

    }
}
