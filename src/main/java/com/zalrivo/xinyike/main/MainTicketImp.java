/*
 * Drives a claim overlay added on top of the activity's decor view. The constructor stores the
 * userId and immediately calls checkStatus (request 1046), which records amount and shows the
 * overlay when status is 0. The claim button posts request 1047 with userId and amount, and on
 * code 0 saveSucc hides parts of the overlay and removes it. The overlay view is inflated once and
 * reused afterwards.
 */
package com.zalrivo.xinyike.main;

import android.view.View;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTicketImp implements MainTicketI {

    private BaseActivity activity;
    /**
     * Holds only userId; it is shared by the status request and copied by save.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Amount from the last status response, 0 until it arrives; it is both displayed and sent when
     * claiming.
     */
    private int amount = 0;
    private View view;
    View bg_img, bt;

    public MainTicketImp(BaseActivity activity) {
        this.activity = activity;
        map.put("userId", activity.getMyApp().getUserBean().getUserId());
        checkStatus();
    }

    @Override
    public void checkStatus() {
        MyHttp.post(new Requests("1046", map), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Reads "result" without checking "code"; a missing key throws and is only
                    // logged, leaving the overlay hidden.
                    JSONObject js = new JSONObject(response.body()).getJSONObject("result");
                    amount = js.getInt("amount");
                    if (js.getInt("status") == 0) {
                        showLayout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showLayout() {
        // Inflated once and reused; the parent check avoids adding the same view twice, which
        // addView would reject.
        if (view == null) {
            view = View.inflate(activity, R.layout.main_ticket, null);
        }
        if (view.getParent() == null) {
            activity.getDecorView().addView(view);
        }
        TextView tv1 = view.findViewById(R.id.amount);
        bt = view.findViewById(R.id.bt);
        View cancel = view.findViewById(R.id.cancel);
        bg_img = view.findViewById(R.id.bg_img);
        // 拦截背景点击
        view.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv1.setText(amount + "个");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiteLayout();
            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

    }

    @Override
    public void hiteLayout() {
        // Only detaches the view; it is kept for a later showLayout.
        activity.getDecorView().removeView(view);
    }

    @Override
    public void saveSucc() {
        // These stay hidden because the view is reused and showLayout does not reset visibility.
        bg_img.setVisibility(View.GONE);
        bt.setVisibility(View.GONE);
        hiteLayout();
    }

    @Override
    public void save() {
        // A fresh map, so adding amount does not change the shared map used by checkStatus.
        Map<String, String> map = new HashMap<>();
        map.put("userId", this.map.get("userId"));
        map.put("amount", amount + "");
        MyHttp.post(new Requests("1047", map), new MyHttp.MyStringCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject js = new JSONObject(response.body());
                    if (js.getInt("code") == 0) {
                        saveSucc();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
