/*
 * Shows the user's recharge total and current VIP level and decides what the upgrade button does.
 * getData posts request 500 with the user id. The reply fills the amount, highlights the level's
 * label among the five TextViews in tvs, and installs a button handler that either opens
 * UpVipActivity or reports the top level. Data is fetched in onCreate and again in every onResume,
 * so returning from an upgrade refreshes the screen.
 */
package com.zalrivo.xinyike.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiffBeforeActivity extends BaseActivity {
    TextView amount;
    TextView tv0;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    /**
     * Level labels in order, so the index equals vipLevel: tv0 is level 0 and tv4 is level 4.
     */
    ArrayList<TextView> tvs = new ArrayList<>();
    TextView msg;
    TextView bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diff_before);
        findViewById(R.id.quanxian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiffBeforeActivity.this, WebActivity.class);
                intent.putExtra("TITLE", "权限查看");
                intent.putExtra("serviceUrl", Urls.viprights());
                startActivity(intent);
            }
        });

        amount = findViewById(R.id.amount);
        tv0 = findViewById(R.id.tv0);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tvs.add(tv0);
        tvs.add(tv1);
        tvs.add(tv2);
        tvs.add(tv3);
        tvs.add(tv4);
        msg = findViewById(R.id.msg);
        bt = findViewById(R.id.bt);
        getData();
    }

    public void getData() {
        Map map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests(500, map), new MyHttp.MyStringCallback(DiffBeforeActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    if (json.getInt("code") == 0) {
                        JSONObject result = json.getJSONObject("result");
                        String history = result.getString("rechargeHistory");
                        amount.setText(history);
                        int vipLevel = result.getInt("vipLevel");
                        // Every label is reset first so that a highlight from an earlier load does
                        // not remain after the level changes.
                        for (int i = 0; i < tvs.size(); i++) {
                            tvs.get(i).setBackground(null);
                            tvs.get(i).setTextColor(getResources().getColor(R.color.black));
                        }
                        // Levels 0 to 4 map to a label; for example, 2 highlights tv2 and the
                        // message quotes tv2's text. Any other value leaves all labels plain and
                        // msg unchanged.
                        if (vipLevel < 5 && vipLevel >= 0) {
                            tvs.get(vipLevel).setBackgroundResource(R.drawable.round_up_vip_c);
                            tvs.get(vipLevel).setTextColor(getResources().getColor(R.color.white));
                            msg.setText("您目前是" + tvs.get(vipLevel).getText() + "，是否提升VIP等级享受更多特权");
                        }
                        // Only levels 0 to 3 can upgrade. Level 4, or any out-of-range level, gets
                        // the top-level toast.
                        if (vipLevel >= 0 && vipLevel < 4) {
                            bt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DiffBeforeActivity.this, UpVipActivity.class);
                                    // The recharge total string is truncated to an int, e.g.
                                    // "1999.5" becomes 1999.
                                    intent.putExtra("amount", Double.valueOf(history).intValue());
                                    intent.putExtra("setId", vipLevel);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            bt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(v.getContext(), "您已经是最高级别VIP", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing key, is printed and leaves the screen
                    // as it was; a non-zero code is also ignored without notice.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display sends the request twice.
        getData();
    }

    @Override
    public void back(View view) {
        finish();
    }
}
