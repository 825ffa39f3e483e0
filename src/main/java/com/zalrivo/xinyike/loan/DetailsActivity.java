/*
 * Shows one application, named by the "applyId" extra, and lets the user favorite it, grab it or
 * swap it. getData fetches it with request "1014" into the field data. setData then pushes it into
 * the views and rebuilds the multi-lending pay helper and the query helper. Purchase and swap both
 * start with verification check "1028". After that the flow runs through the shared detailsDialog,
 * whose affirm position picks the next step. A coupon chosen in CouponListActivity is kept in
 * couponBean and goes out as vouchersId in later requests. A successful grab opens
 * PaySuccActivity, and its result is passed back as this activity's result.
 */
package com.zalrivo.xinyike.loan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.center.CouponListActivity;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.helper.CouponDialogHelper;
import com.zalrivo.xinyike.helper.DetailsQureyHelper;
import com.zalrivo.xinyike.helper.DetailsUiHelper;
import com.zalrivo.xinyike.helper.PayDuoTouJieDaiHelper;
import com.zalrivo.xinyike.pay.DiffBeforeActivity;
import com.zalrivo.xinyike.pay.PayBeforeActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import net.qiujuer.genius.blur.StackBlur;

import org.json.JSONObject;

public class DetailsActivity extends BaseActivity {

    private ImageView pull;//认证
    private TextView name, time, zone, salary, iv_save, amount, amount_, deadline, qiangdan, call;
    private TextView sourceTypeName;//代办
    /**
     * Lets only one favorite request be in flight; save clears it and both of its callbacks set it
     * back.
     */
    boolean canSave = true;
    private TextView age;
    private TextView tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv8_, tv9, tv10, tv11;
    /**
     * Null until the "1014" response is parsed; most actions read it, and it is replaced whole on
     * each getData.
     */
    private DetailsUiHelper.DetailsBean data;
    private String applyId;
    /**
     * Main dialog for every prompt; the number passed to show() is the position that affirm later
     * receives.
     */
    private DetailsDialog detailsDialog;
    /**
     * Used only by setData for position 11; canceling it closes the activity.
     */
    private DetailsDialog detailsDialog_11;
    TextView couponTv, couponTv1;//优惠券
    DetailsQureyHelper detailsQureyHelper;
    PayDuoTouJieDaiHelper payDuoTouJieDaiHelper;//多投接贷
    /**
     * Set by onActivityResult for request 1001 and cleared when detailsDialog is canceled;
     * getRequesMap sends its id.
     */
    CouponDialogHelper.CouponBean couponBean;//优惠券实体
    DetailsUiHelper uiHelper;
    /**
     * -1 when the extra is missing; -2 sends the purchase flow to dialog position 12 instead of
     * the pay dialog.
     */
    int levelStatus;
    /**
     * -1 when missing; 6 stops PaySuccActivity from getting "isShow".
     */
    int orderType;
    /**
     * Any non-null value counts as a flash-sale purchase in the vip methods, but only the exact
     * value "miaosha" hides the zhihuan view.
     */
    String miaosha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // Extras are read before getData, because getRequesMap puts applyId into every request.
        applyId = getIntent().getStringExtra("applyId");
        miaosha = getIntent().getStringExtra("miaosha");//秒杀
        levelStatus = getIntent().getIntExtra("levelStatus", -1);//会员
        orderType = getIntent().getIntExtra("orderType", -1);
        if (miaosha != null) {
            if (miaosha.equals("miaosha")) {
                findViewById(R.id.zhihuan).setVisibility(View.GONE);
            }
        }

        initView();
        getData();

        detailsDialog = new DetailsDialog(getDecorView(), new DetailsDialog.AllListener() {
            @Override
            public void affirm(int position) {
                // Position 0 opens PayBeforeActivity, 1 opens PerfectActivity, 2 runs the grab, 4
                // runs the swap, 12 opens DiffBeforeActivity and 14 pays for multi-lending; 11 and
                // other positions do nothing.
                switch (position) {
                    case 0://抢单失败
                        startActivity(new Intent(getBaseContext(), PayBeforeActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getBaseContext(), PerfectActivity.class));
                        break;
                    case 2:
                        vip();
                        break;
                    case 4:
                        displace();
                        break;
                    case 11:
                        break;
                    case 12:
                        startActivity(new Intent(DetailsActivity.this, DiffBeforeActivity.class));
                        break;
                    case 14:
                        if (payDuoTouJieDaiHelper != null)
                            payDuoTouJieDaiHelper.pay();
                        break;
                    default:
                }
            }

            @Override
            public void cancle() {
                // Dropping the coupon on cancel means the next request sends vouchersId as null.
                couponBean = null;
            }
        });
        // Its affirm is empty, so the dialog can only close the page, never continue.
        detailsDialog_11 = new DetailsDialog(getDecorView(), new DetailsDialog.AllListener() {
            @Override
            public void cancle() {
                finish();
            }

            @Override
            public void affirm(int position) {

            }
        });

    }

    /**
     * Keeps the dialog's two text views so onActivityResult can rewrite them after the coupon list
     * returns with request code 1001.
     */
    DetailsDialog.CouponClick click = new DetailsDialog.CouponClick() {
        @Override
        public void couponClick(View view, TextView couponTv, TextView couponTv1) {
            DetailsActivity.this.couponTv = couponTv;
            DetailsActivity.this.couponTv1 = couponTv1;
            Intent intent = new Intent(DetailsActivity.this, CouponListActivity.class);
            intent.putExtra("select", "select");
            startActivityForResult(intent, 1001);
        }
    };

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
        call = findViewById(R.id.call);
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

        // These rows are forced visible here whatever the layout sets.
        tv5.setVisibility(View.VISIBLE);
        tv6.setVisibility(View.VISIBLE);
        tv7.setVisibility(View.VISIBLE);
        tv8.setVisibility(View.VISIBLE);
        tv11.setVisibility(View.VISIBLE);


        // setData attaches the same listener again after every load or refresh.
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    if (data.getIsFravorite() == 0) {
                        save("1010");
                    } else {
                        save("1011");
                    }
                }
            }
        });
    }

    /**
     * func "1010" adds the favorite and "1011" removes it, chosen from data's current isFravorite
     * flag.
     */
    public void save(final String func) {
        // A tap while a request is pending is ignored.
        if (!canSave)
            return;
        canSave = false;
        Map<String, String> map = getRequesMap();
        System.out.println("--------func---------  " + func);
        MyHttp.post(new Requests(func, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    final int code = jsonObject.getInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is flipped and the views redrawn only when code is 0; any
                            // other code leaves the flag as it was.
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
                            // Set back for every parsed response, whatever the code.
                            canSave = true;
                        }
                    });
                } catch (Exception e) {
                    // A body that is not JSON, or has no code, is treated as a failed request.
                    onError(response);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                canSave = true;
                // Puts back the flag value from before the tap: a failed add leaves it at 0, a
                // failed remove at 1.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon list must finish with a result code equal to its request code 1001 for the
        // selection to apply.
        if (requestCode == resultCode && requestCode == 1001) {
            Gson gson = new Gson();
            couponBean = gson.fromJson(data.getStringExtra("CouponBean"), CouponDialogHelper.CouponBean.class);
            if (couponTv != null && couponBean != null) {
                couponTv.setText(couponBean.getVouchersAmount() + "代豆券");
                // The voucher is taken off this price and floored at zero; thisPrice 50 with a 60
                // voucher gives -10, shown as 0.
                float altogether = this.data.getThisPrice() - couponBean.getVouchersAmount();
                // "(折扣)" is added whenever thisPrice differs from the list price.
                if (this.data.getThisPrice() == this.data.getPrice())
                    couponTv1.setText("将从您的余额扣除" + (altogether < 0 ? 0 : altogether) + "金豆");
                else
                    couponTv1.setText("将从您的余额扣除" + (altogether < 0 ? 0 : altogether) + "金豆(折扣)");
            } else {
                couponTv.setText("有可用");
                if (this.data.getThisPrice() == this.data.getPrice())
                    couponTv1.setText("将从您的余额扣除" + this.data.getThisPrice() + "金豆");
                else
                    couponTv1.setText("将从您的余额扣除" + this.data.getThisPrice() + "金豆(折扣)");
            }
            // When multi-lending is on, the texts set above are written again to include
            // creditPrice.
            if (detailsQureyHelper != null && this.payDuoTouJieDaiHelper != null) {
                if (detailsQureyHelper.isMultiple && this.payDuoTouJieDaiHelper.creditSwitchStatus == 2) {//开启了多投接贷
                    // Mode 0 folds creditPrice into the total: thisPrice 50, voucher 20,
                    // creditPrice 10 gives 40.
                    if (this.payDuoTouJieDaiHelper.creditOrderPriceShow == 0) {//多投减免
                        if (couponTv != null && couponBean != null) {
                            couponTv.setText(couponBean.getVouchersAmount() + "代豆券");
                            float altogether = this.data.getThisPrice() - couponBean.getVouchersAmount() + this.payDuoTouJieDaiHelper.creditPrice;
                            if (this.data.getThisPrice() == this.data.getPrice())
                                couponTv1.setText("将从您的余额扣除" + (altogether < 0 ? 0 : altogether) + "金豆");
                            else
                                couponTv1.setText("将从您的余额扣除" + (altogether < 0 ? 0 : altogether) + "金豆(折扣)");
                        } else {
                            couponTv.setText("有可用");
                            if (this.data.getThisPrice() == this.data.getPrice())
                                couponTv1.setText("将从您的余额扣除" + (this.data.getThisPrice() + this.payDuoTouJieDaiHelper.creditPrice) + "金豆");
                            else
                                couponTv1.setText("将从您的余额扣除" + (this.data.getThisPrice() + this.payDuoTouJieDaiHelper.creditPrice) + "金豆(折扣)");
                        }

                    } else if (this.payDuoTouJieDaiHelper.creditOrderPriceShow == 1) {//多投加价
                        // Mode 1 leaves the coupon total alone and shows creditPrice as a separate
                        // extra charge.
                        if (couponTv != null && couponBean != null) {
                            couponTv.setText(couponBean.getVouchersAmount() + "代豆券");
                            float altogether = this.data.getThisPrice() - couponBean.getVouchersAmount();
                            if (this.data.getThisPrice() == this.data.getPrice())
                                couponTv1.setText("将从您的余额扣除" + (altogether < 0 ? 0 : altogether ) + "金豆(外加" + this.payDuoTouJieDaiHelper.creditPrice + "金豆多头借贷认证)");
                            else
                                couponTv1.setText("将从您的余额扣除" + (altogether < 0 ? 0 : altogether ) + "金豆(折扣)" + "(外加" + this.payDuoTouJieDaiHelper.creditPrice + "金豆多头借贷认证)");
                        } else {
                            couponTv.setText("有可用");
                            if (this.data.getThisPrice() == this.data.getPrice())
                                couponTv1.setText("将从您的余额扣除" + this.data.getThisPrice() + "金豆(外加" + this.payDuoTouJieDaiHelper.creditPrice + "金豆多头借贷认证)");
                            else
                                couponTv1.setText("将从您的余额扣除" + this.data.getThisPrice() + "金豆(折扣)" + "(外加" + this.payDuoTouJieDaiHelper.creditPrice + "金豆多头借贷认证)");
                        }
                    }
                }
            }
        }
        // PaySuccActivity answering with 1041 passes 1041 back to the caller; any other result for
        // that request passes 2002. In both cases this page then closes.
        if (requestCode == resultCode && requestCode == 1041) {
            setResult(1041);
            finish();
        } else if (requestCode == 1041) {
            setResult(2002);
            finish();
        }
    }

    /**
     * 抢单
     */
    public void vip() {
        // The map carries the chosen coupon as vouchersId, so the coupon must be picked before the
        // grab.
        Map<String, String> map = getRequesMap();
        // iHave is sent as repOrder, as a number turned into a string.
        map.put("repOrder", data.iHave + "");
        MyHttp.post(new Requests("1015", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    System.out.println("-------------  " + jsonObject.toString());
                    // Code 3 means the customer is gone, 104 shows the server message, and 101 or
                    // 103 opens position 0 (PayBeforeActivity). Code 0 counts only if the message
                    // holds the success text.
                    if (code == 3) {
                        toast("该客户已走丢...");
                    } else if (code == 104) {
                        toast(jsonObject.getString("message"));
                    } else if (code == 101 || code == 103) {
                        detailsDialog.show(0);
                    } else if (code == 0) {
                        if (jsonObject.getString("message").contains("抢单成功")) {
                            handlerToast("淘单成功，请前往我的客户查看");
                            // 2002 is set before PaySuccActivity starts; onActivityResult may
                            // replace it when request 1041 returns.
                            setResult(2002);
                            // Multi-lending is paid only after a successful grab, and only if the
                            // helpers exist and the switch status is 2.
                            if (detailsQureyHelper != null && payDuoTouJieDaiHelper != null) {
                                if (detailsQureyHelper.isMultiple && payDuoTouJieDaiHelper.creditSwitchStatus == 2)
                                    payDuoTouJieDaiHelper.pay();
                            }
                            Intent intent = new Intent(DetailsActivity.this, PaySuccActivity.class);
                            // "isShow" is sent only for orders that are neither type 6 nor flash
                            // sale.
                            if (orderType != 6 && miaosha == null)
                                intent.putExtra("isShow", true);
                            startActivityForResult(intent, 1041);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否认证
     */
    public void vip(View view) {
        // Verification check; it must pass before any purchase dialog appears.
        Map<String, String> map = new HashMap<>();
        map.put("userId", ((MyApp) getApplication()).getUserBean().getUserId());
        MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        // isCheck 0 asks the user to complete their profile, 1 means pending, 3
                        // means rejected. Any other value moves on to purchase.
                        int wait = result.getInt("isCheck");
                        if (wait == 0)
                            detailsDialog.show(1);
                        else if (wait == 1)
                            toast("您的认证信息正在审核中...不能执行此操作");
                        else if (wait == 3)
                            toast("您的认证信息未通过...不能执行此操作");
                        else {
                            // Member status -2 is sent to the upgrade prompt before any price is
                            // shown.
                            if (levelStatus == -2) {
                                detailsDialog.show(12);
                                return;
                            }
                            // Only a non-flash-sale order with vouchers gets the dialog with the
                            // coupon picker. The other cases show the discounted price when
                            // discount is 1, and thisPrice otherwise.
                            if (data.getHaveVouchers() == 1) {//有优惠券的弹框
                                if (miaosha == null)
                                    detailsDialog.show2(data.getThisPrice(), data.getPrice(), click, detailsQureyHelper, payDuoTouJieDaiHelper);
                                else//秒杀购买
                                    if (data.getDiscount() == 1)
                                        detailsDialog.show2(data.getDisPrice(), data.getPrice(), detailsQureyHelper, payDuoTouJieDaiHelper);
                                    else
                                        detailsDialog.show2(data.getThisPrice(), data.getPrice(), detailsQureyHelper, payDuoTouJieDaiHelper);
                            } else if (data.getDiscount() == 1)
                                detailsDialog.show2(data.getDisPrice(), data.getPrice(), detailsQureyHelper, payDuoTouJieDaiHelper);
                            else
                                detailsDialog.show2(data.getThisPrice(), data.getPrice(), detailsQureyHelper, payDuoTouJieDaiHelper);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new map on each call. The vouchersId key is always present, with a null value when
     * no coupon is chosen.
     */
    public Map<String, String> getRequesMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", ((MyApp) getApplication()).getUserBean().getUserId());
        map.put("applyId", applyId);
        if (couponBean != null)
            map.put("vouchersId", couponBean.getId());
        else
            map.put("vouchersId", null);
        return map;
    }

    /**
     * 获取数据
     */
    public void getData() {
        // The current coupon, if any, also goes into this load request.
        Map<String, String> map = getRequesMap();
        MyHttp.post(new Requests("1014", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    System.out.println(jsonObject.toString());
                    Gson gson = new Gson();
                    // Gson maps the "result" object into a new bean, which replaces the previous
                    // one.
                    data = gson.fromJson(jsonObject.getJSONObject("result").toString(), DetailsUiHelper.DetailsBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setData();

                            if (data != null) {
                                // hide_status 1 covers the content with a blurred snapshot of the
                                // blur view's parent.
                                if (data.hide_status == 1) {//模糊处理
                                    View blurView = findViewById(R.id.blur);

                                    View container = (View) blurView.getParent();
                                    //设置缓冲区，不然bitmap获取的imangview为空
                                    container.setDrawingCacheEnabled(true);
                                    container.buildDrawingCache();
                                    // The bitmap is copied before the cache is turned off, so the
                                    // blur gets its own copy.
                                    Bitmap bmp = Bitmap.createBitmap(container.getDrawingCache());
                                    container.setDrawingCacheEnabled(false);
                                    // Blur radius is 20.
                                    Bitmap bmp2 = StackBlur.blurNatively(bmp, 20, false);
                                    blurView.setBackground(new BitmapDrawable(bmp2));

                                    // The empty listener takes taps on the blur cover, so the
                                    // views under it don't get them.
                                    blurView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                                }
                                // alert_status 1 asks for the profile to be completed, and 2 opens
                                // the position-0 prompt.
                                if (data.alert_status == 1) {
                                    detailsDialog.show(1);
                                }
                                if (data.alert_status == 2) {
                                    detailsDialog.show(0);
                                }
                            }

                            if (data != null) {
                                // The helpers are built only once data exists; until then they
                                // stay null, and the multi-lending branches elsewhere are skipped.
                                payDuoTouJieDaiHelper = new PayDuoTouJieDaiHelper(data.creditSwitchStatus, data.creditOrderPriceShow, data.creditPrice, getMyApp().getUserBean().getUserId(), applyId, detailsDialog, DetailsActivity.this, DetailsActivity.this);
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

    /**
     * 置换
     */
    public void displace(View view) {
        // Runs the same verification check as the purchase flow, then looks at data's status.
        Map<String, String> map = new HashMap<>();
        map.put("userId", ((MyApp) getApplication()).getUserBean().getUserId());
        MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        int wait = result.getInt("isCheck");
                        if (wait == 0)
                            detailsDialog.show(1);
                        else if (wait == 1)
                            toast("您的认证信息正在审核中...不能执行此操作");
                        else if (wait == 3)
                            toast("您的认证信息未通过...不能执行此操作");
                        else if (data != null && data.status == 2)
                            detailsDialog.show(4);
                        else
                            toast("sorry,此单已经不能被置换了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 置换
     */
    public void displace() {
        // The status is checked again here, because displace() is reached only through the dialog.
        if (data != null && data.status == 2) {
            Map<String, String> map = new HashMap<>();
            map.put("applyId", data.getApplyId());
            // A plain StringCallback is used here, so errors get no shared handling; a failed
            // parse shows its own toast.
            MyHttp.post(new Requests("1016", map), new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    System.out.println("-------------   " + response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            // The swap screen is started through runOnUiThread with the same
                            // applyId.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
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

        } else {
            toast("sorry,此单已经不能被置换了");
        }
    }

    public void kefu(View view) {


    }

    /**
     * 设置数据
     */
    public void setData() {
        // When iHave is 1, dialog 11 appears on every call, including the refresh after a favorite
        // toggle.
        if (data.iHave == 1) {
            if (detailsDialog_11 != null)
                detailsDialog_11.show(11);
        }
        if (uiHelper == null) uiHelper = new DetailsUiHelper();
        View view = findViewById(android.R.id.content);
        uiHelper.setUiHelperData(view, data);
        // The header first shows the full price; boon overwrites it when a discount applies.
        Spanned spanned = Html.fromHtml("<font color='#ffffff' size='30px'>独享订单 </font>" +
                "<font color='#d39b5b' >" + data.getPrice() + "</font>" +
                "<font color='#d39b5b' >金豆</font>");
        this.qiangdan.setText(spanned);
        if (data.getDiscount() == 1) {
            boon(data.getPrice(), data.getDiscountRate(), data.getDisPrice());
        }
        String phone = data.getPhone();
        if (phone != null) {
            // Numbers of 11 or more characters keep the first seven digits: "13812345678" becomes
            // "138-1234-****". Shorter or null numbers are fully masked.
            if (phone.length() >= 11) {
                String substring0 = phone.substring(0, 3);
                String substring1 = phone.substring(3, 7);
                call.setText(substring0 + "-" + substring1 + "-****");
            } else {
                call.setText("***********");
            }
        } else {
            call.setText("***********");
        }
        // Attached again on every refresh so the click reads the latest data.
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    if (data.getIsFravorite() == 0) {
                        save("1010");
                    } else {
                        save("1011");
                    }
                }
            }
        });
    }

    /**
     * 优惠价
     */
    public void boon(float price, float discountRate, float disPrice) {

        // The first child of boon_price must be the TextView that shows the list price.
        RelativeLayout boon_price = findViewById(R.id.boon_price);
        boon_price.setVisibility(View.VISIBLE);
        TextView price_tv = (TextView) boon_price.getChildAt(0);
        price_tv.setText("原价" + '\n' + price + "金豆");

        View boon_tv = findViewById(R.id.boon_tv);
        boon_tv.setVisibility(View.VISIBLE);

        TextView discount = findViewById(R.id.boon_discount);
        discount.setVisibility(View.VISIBLE);
        discount.setText(discountRate + "折");

        // Replaces the "独享订单" header from setData with the discounted price alone.
        qiangdan.setText(disPrice + "金豆");
    }

    /**
     * Closes without setting a result here; any result set earlier, such as 2002, still applies.
     */
    @Override
    public void back(View view) {
        finish();
    }


}
