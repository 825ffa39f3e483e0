/*
 * Asks the server (request "1065") for a user's voucher. If the amount is supported, the voucher
 * is shown as an overlay added to the given ViewGroup. The constructor inflates the layout and
 * posts the request. The reply is parsed into CouponBean and passed to show, which either fills
 * and attaches the view or calls FinishListener.myFinish at once. Once shown, the button and the
 * close icon both detach the overlay through hite, which also calls myFinish. setViewData picks
 * the number image and backgrounds from the amount and the whether and valid flags; it is static
 * and needs only a view with the same ids.
 */
package com.zalrivo.xinyike.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponDialogHelper {
    /**
     * bt, x and title are set only in show, and only for a supported amount, before the listeners
     * are attached.
     */
    View bt;
    View x;
    /**
     * Inflated once in the constructor with no parent, so it can be added to vp later, when the
     * reply arrives.
     */
    View view;
    TextView title;
    ViewGroup vp;
    FinishListener finishListener;

    /**
     * The request starts at once and nothing is shown until its reply arrives; myFinish is called
     * from the reply when there is nothing to show.
     */
    public CouponDialogHelper(FinishListener finishListener, final ViewGroup vp, String userId, MyHttp.ProgressListener progressListener) {
        this.finishListener = finishListener;
        this.vp = vp;
        view = View.inflate(vp.getContext(), R.layout.coupon_dialog, null);
        Map<String, String> data = new HashMap<>();
        data.put("userId", userId);
        MyHttp.post(new Requests("1065", data), new MyHttp.MyStringCallback(progressListener) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Any nonzero code ends the flow through myFinish without showing anything.
                    if (jsonObject.getInt("code") == 0) {

                        // getString returns the nested result object as JSON text, which Gson maps
                        // onto CouponBean by field name.
                        CouponBean coupons = new Gson().fromJson(jsonObject.getString("result"), CouponBean.class);
                        show(coupons);

                    } else {
                        CouponDialogHelper.this.finishListener.myFinish();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks code or result, also ends through
                    // myFinish, so the caller is not left waiting.
                    CouponDialogHelper.this.finishListener.myFinish();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the overlay only for amounts 1, 2, 5, 10, 20, 30 or 88; a null bean, 0 or any other
     * amount calls myFinish and leaves vp untouched.
     */
    private void show(CouponBean coupons) {
        if (coupons == null) {
            finishListener.myFinish();
            return;
        }
        if (coupons.getVouchersAmount() == 0) {
            finishListener.myFinish();
            return;
        } else if (coupons.getVouchersAmount() == 1
                || coupons.getVouchersAmount() == 2
                || coupons.getVouchersAmount() == 5
                || coupons.getVouchersAmount() == 10
                || coupons.getVouchersAmount() == 20
                || coupons.getVouchersAmount() == 30
                || coupons.getVouchersAmount() == 88) {

            // For example, an amount of 20 puts 20 into the title text, and setViewData picks the
            // num_20 image.
            x = view.findViewById(R.id.x);
            bt = view.findViewById(R.id.bt);
            title = view.findViewById(R.id.title);
            title.setText("恭喜您已获得" + coupons.getVouchersAmount() + "元代豆券");
            setViewData(view, coupons);
        } else {
            // Amounts such as 3 or 50 have no branch here, so nothing is shown.
            finishListener.myFinish();
            return;
        }
        // Both the button and the close icon dismiss the overlay the same way.
        View.OnClickListener myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hite();
            }
        };
        bt.setOnClickListener(myOnClickListener);
        x.setOnClickListener(myOnClickListener);
        // Swallow clicks on the dialog body so they don't reach views underneath
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (vp != null) {
            // addView throws if the view already has a parent, so any earlier parent releases it
            // first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            vp.addView(view);
        }
    }

    /**
     * Calls myFinish before detaching the view; when vp is null, only the callback runs.
     */
    private void hite() {
        finishListener.myFinish();
        if (vp != null) {
            vp.removeView(view);
        }
    }

    /**
     * Starts from the plain look (num_y, coupon_item_bg0 and the normal number image), then
     * restyles it. If whether is 1, it switches to the underscored images with coupon_item_bg1;
     * otherwise, if valid is 2, it switches to the same images with coupon_item_bg2.
     */
    public static void setViewData(View view, CouponBean coupons) {

        TextView time = view.findViewById(R.id.time);
        ImageView num = view.findViewById(R.id.num);
        View right = view.findViewById(R.id.right);
        View y = view.findViewById(R.id.y);
        time.setText("有效期至：" + coupons.getExpiryDate());
        y.setBackgroundResource(R.mipmap.num_y);
        right.setBackgroundResource(R.mipmap.coupon_item_bg0);
        switch (coupons.getVouchersAmount()) {
            case 1:
                num.setImageResource(R.mipmap.num_1);
                break;
            case 2:
                num.setImageResource(R.mipmap.num_2);
                break;
            case 5:
                num.setImageResource(R.mipmap.num_5);
                break;
            case 10:
                num.setImageResource(R.mipmap.num_10);
                break;
            case 20:
                num.setImageResource(R.mipmap.num_20);
                break;
            case 30:
                num.setImageResource(R.mipmap.num_30);
                break;
            case 88:
                num.setImageResource(R.mipmap.num_88);
                break;
            // Amounts without an image of their own, for example 3, show the num_1 image.
            default:
                num.setImageResource(R.mipmap.num_1);
                break;
        }
        // whether is tested first, so a bean with whether 1 and valid 2 gets coupon_item_bg1.
        if (coupons.getWhether() == 1) {
            y.setBackgroundResource(R.mipmap.num_y_);
            switch (coupons.getVouchersAmount()) {
                // Amount 0, and any amount not listed, keep the image chosen by the first switch
                // while the backgrounds still change.
                case 0:
                    break;
                case 1:
                    num.setImageResource(R.mipmap.num_1_);
                    break;
                case 2:
                    num.setImageResource(R.mipmap.num_2_);
                    break;
                case 5:
                    num.setImageResource(R.mipmap.num_5_);
                    break;
                case 10:
                    num.setImageResource(R.mipmap.num_10_);
                    break;
                case 20:
                    num.setImageResource(R.mipmap.num_20_);
                    break;
                case 30:
                    num.setImageResource(R.mipmap.num_30_);
                    break;
                case 88:
                    num.setImageResource(R.mipmap.num_88_);
                    break;
            }
            right.setBackgroundResource(R.mipmap.coupon_item_bg1);
        } else if (coupons.getValid() == 2) {
            y.setBackgroundResource(R.mipmap.num_y_);
            switch (coupons.getVouchersAmount()) {
                case 0:
                    break;
                case 1:
                    num.setImageResource(R.mipmap.num_1_);
                    break;
                case 2:
                    num.setImageResource(R.mipmap.num_2_);
                    break;
                case 5:
                    num.setImageResource(R.mipmap.num_5_);
                    break;
                case 10:
                    num.setImageResource(R.mipmap.num_10_);
                    break;
                case 20:
                    num.setImageResource(R.mipmap.num_20_);
                    break;
                case 30:
                    num.setImageResource(R.mipmap.num_30_);
                    break;
                case 88:
                    num.setImageResource(R.mipmap.num_88_);
                    break;
            }
            right.setBackgroundResource(R.mipmap.coupon_item_bg2);
        }
    }

    /**
     * Filled by Gson from the result object, matching JSON keys to these field names; the dialog
     * code reads only vouchersAmount, expiryDate, valid and whether.
     */
    public class CouponBean {

        private String id;
        private int vouchersAmount;
        private String effectiveDate;
        private String expiryDate;
        private int valid;
        private int type;
        private int whether;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getVouchersAmount() {
            return vouchersAmount;
        }

        public void setVouchersAmount(int vouchersAmount) {
            this.vouchersAmount = vouchersAmount;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public int getValid() {
            return valid;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getWhether() {
            return whether;
        }

        public void setWhether(int whether) {
            this.whether = whether;
        }
    }

    /**
     * Called once the coupon flow ends, either because there is nothing to show or because the
     * user dismissed the overlay.
     */
    public interface FinishListener {
        void myFinish();
    }
}
