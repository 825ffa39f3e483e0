/*
 * Gates a paid feature for one loan application behind the server's purchase status. clickShow
 * stores the action to run and, when creditSwitchStatus is 1, posts request "510". In that reply,
 * a buyStatus of 0 opens the price dialog through show14 and any other value runs the action; when
 * the switch is off, the action runs with no request. pay posts request "511" and runs the stored
 * action on a buyStatus of 0, so clickShow must have been called first.
 */
package com.zalrivo.xinyike.helper;

import android.content.Context;
import android.widget.Toast;

import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.loan.DetailsDialog;
import com.zalrivo.xinyike.utils.MyHttp;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayDuoTouJieDaiHelper {

    /**
     * Only the value 1 turns on the purchase check in clickShow.
     */
    public int creditSwitchStatus;
    public int creditOrderPriceShow;
    /**
     * Passed to DetailsDialog.show14 as the price to show.
     */
    public int creditPrice;
    public String userId;
    public String loan_apply_id;
    public Context context;
    /**
     * Overwritten by each 510 or 511 reply. A value of 0 means not bought in the 510 reply, but it
     * leads to the action in the 511 reply.
     */
    public int buyStatus = 0;
    public MyHttp.ProgressListener progressListener;
    public DetailsDialog detailsDialog;

    public PayDuoTouJieDaiHelper(int creditSwitchStatus, int creditOrderPriceShow, int creditPrice, String userId, String loan_apply_id, DetailsDialog detailsDialog, Context context, MyHttp.ProgressListener progressListener) {
        super();
        this.creditSwitchStatus = creditSwitchStatus;
        this.creditOrderPriceShow = creditOrderPriceShow;
        this.creditPrice = creditPrice;
        this.context = context;
        this.progressListener = progressListener;
        this.loan_apply_id = loan_apply_id;
        this.detailsDialog = detailsDialog;
        this.userId = userId;
    }

    /**
     * Holds the action from the latest clickShow call; pay runs this one.
     */
    ClickShow clickShow;

    public void clickShow(ClickShow clickShow) {
        this.clickShow = clickShow;
        if (creditSwitchStatus == 1) {
            Map<String, String> data1 = new HashMap<>();
            data1.put("userId", userId);
            data1.put("loan_apply_id", loan_apply_id);
            MyHttp.post(new Requests("510", data1), new MyHttp.MyStringCallback(progressListener) {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());

                        // On a nonzero code, neither the dialog nor the action runs.
                        if (jsonObject.getInt("code") == 0) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            buyStatus = result.getInt("buyStatus");
                            if (buyStatus == 0) {//未购买
                                // With no dialog and a buyStatus of 0, nothing happens.
                                if (detailsDialog != null) {
                                    detailsDialog.show14(creditPrice);
                                }
                            } else {
                                PayDuoTouJieDaiHelper.this.clickShow.show();
                            }

                        }
                        System.out.println(jsonObject.toString());


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            PayDuoTouJieDaiHelper.this.clickShow.show();
        }
    }


    public void pay() {

        Map<String, String> data1 = new HashMap<>();
        data1.put("userId", userId);
        data1.put("loan_apply_id", loan_apply_id);

        MyHttp.post(new Requests("511", data1), new MyHttp.MyStringCallback(progressListener) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());

                    if (jsonObject.getInt("code") == 0) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        buyStatus = result.getInt("buyStatus");
                        if (buyStatus == 0) {

                            // If pay runs before any clickShow call, a successful reply runs
                            // nothing.
                            if (clickShow != null) {
                                clickShow.show();
                            }
                        } else {
                            // Any nonzero buyStatus only shows a short toast.
                            Toast.makeText(context, "购买失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                    System.out.println(jsonObject.toString());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * The action a caller wants run once access is granted, such as opening a page.
     */
    public interface ClickShow {
        void show();
    }
}
