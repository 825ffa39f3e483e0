/*
 * Screen for the exclusive activity zone. On create it loads the item list (request 1090) into
 * BinaryAdapter and the switch state (request 1094) into result. When result is 1, the off icon is
 * shown and a type-0 BinaryDialog asks the user to turn the zone on. Tapping the switch opens
 * BinarySwitchDialog, which posts request 1091 with the opposite status and then reloads the
 * state. The add-more button leads through BinaryAddMoreDialog to checkAuth (request 1028), which
 * chooses between DetailsDialog, a toast, or NewUpVipActivity.
 */
package com.zalrivo.xinyike.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.loan.DetailsDialog;
import com.zalrivo.xinyike.main.Bean.BeanBinary;
import com.zalrivo.xinyike.pay.NewUpVipActivity;
import com.zalrivo.xinyike.pay.PayBeforeActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BinaryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private BinaryAdapter binaryAdapter;
    private ImageView ivSwitch;
    private DetailsDialog detailsDialog;
    /**
     * Last "result" value from request 1094; 1 shows the off icon. It is 0 until that response
     * arrives, so a switch tap before then is treated as the "on" case.
     */
    private int result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binary);
        // affirm type 0 opens PayBeforeActivity and type 1 opens PerfectActivity; any other type
        // does nothing.
        detailsDialog = new DetailsDialog(getDecorView(), new DetailsDialog.AffirmListener() {
            @Override
            public void affirm(int type) {
                switch (type) {
                    case 0:
                        startActivity(new Intent(BinaryActivity.this, PayBeforeActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(BinaryActivity.this, PerfectActivity.class));
                        break;
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.text_act_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog(1);
            }
        });
        findViewById(R.id.btn_add_more_act).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMoreActDialog();
            }
        });
        recyclerView = ((RecyclerView) findViewById(R.id.rv));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ivSwitch = findViewById(R.id.iv_switch);
        // initList creates and attaches the adapter before sending its request, so the callback
        // always finds binaryAdapter set.
        initList();
        initSwicth();
        initData();
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1094", params), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // This local shadows the field, which is why the field is written through
                // BinaryActivity.this.
                String result = response.body();
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    int code = json.getInt("code");
                    // On a non-zero code the field and icon keep their old values; JSON errors are
                    // only logged.
                    if (code == 0) {
                        BinaryActivity.this.result = json.getInt("result");
                        if (BinaryActivity.this.result == 1) {
                            ivSwitch.setImageResource(R.mipmap.icon_turn_off);
                            // The zone is off, so the prompt opens at once: confirm leads to the
                            // switch dialog, cancel closes this screen.
                            initDialog(0);
                        } else {
                            ivSwitch.setImageResource(R.mipmap.icon_open);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initSwicth() {
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonSwitchLogic();
            }
        });
    }

    private void buttonSwitchLogic() {
        final BinarySwitchDialog binarySwitchDialog = new BinarySwitchDialog(this);
        // Both texts are chosen from result at the moment the dialog is built, not when it is
        // confirmed.
        binarySwitchDialog.setTitle(result == 1 ? "打开活动专区" : "关闭活动专区");
        binarySwitchDialog.setContext(result == 1 ? "您正在预约下次活动专区服务，请确认是否开启？" : "您正在预约关闭下次活动专区服务，请确认是否关闭？");
        binarySwitchDialog.setOnClick(new BinarySwitchDialog.OnClick() {
            @Override
            public void onClick() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", getMyApp().getUserBean().getUserId());
                // Sends the opposite of the current state: result 1 sends "0", any other value
                // sends "1".
                params.put("status", result == 1 ? "0" : "1");
                MyHttp.post(new Requests(1091, params), new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        JSONObject json;
                        try {
                            json = new JSONObject(result);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            if (code == 0) {
                                // The state is reloaded from the server rather than flipped
                                // locally, so the icon follows the server. On failure the dialog
                                // stays open for another try, and the server message is shown in
                                // both cases.
                                initData();
                                binarySwitchDialog.dismiss();
                            }
                            Toast.makeText(BinaryActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        binarySwitchDialog.show();
    }

    private void initList() {
        binaryAdapter = new BinaryAdapter();
        recyclerView.setAdapter(binaryAdapter);
        Map<String, String> params = new HashMap<>();
        params.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests(1090, params), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                Gson gson = new Gson();
                BeanBinary bean = gson.fromJson(result, BeanBinary.class);
                // On a non-zero code the adapter keeps its initial empty list.
                if (bean.getCode() == 0) {

                    List<BeanBinary.ResultBean> resultBean = bean.getResult();
                    // Replaces the adapter's list reference; setResult does not notify, so the
                    // refresh call here is required.
                    binaryAdapter.setResult(resultBean);
                    binaryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Type 0 is the "zone is off" prompt from initData; type 1 is the rules dialog from the rule
     * link, where BinaryDialog hides the cancel view.
     */
    private void initDialog(final int type) {
        final BinaryDialog binaryDialog = new BinaryDialog(this, type);
        binaryDialog.setOnClick(new BinaryDialog.OnClick() {
            @Override
            public void onCancelClick() {
                binaryDialog.dismiss();
                // Cancel leaves the whole screen, not only the dialog.
                finish();
            }

            @Override
            public void onConfirmClick() {
                binaryDialog.dismiss();
                // Only the type-0 prompt continues into the switch dialog; for type 1, confirm
                // just closes.
                if (type == 0) {
                    buttonSwitchLogic();
                }
            }
        });
        binaryDialog.show();
    }

    private void showAddMoreActDialog() {
        final BinaryAddMoreDialog dialog = new BinaryAddMoreDialog(this);
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is closed before the request, so whatever follows appears on its own.
                checkAuth();
            }
        });
        dialog.show();
    }

    private void checkAuth() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1028", params), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    int code = json.getInt("code");
                    // isCheck 0 opens DetailsDialog in mode 1, 1 and 3 show review messages, and
                    // every other value goes on to the vip check.
                    if (code == 0) {
                        JSONObject obj = json.getJSONObject("result");
                        int isCheck = obj.getInt("isCheck");
                        if (isCheck == 0) {
                            detailsDialog.show(1);
                        } else if (isCheck == 1) {
                            toast("您的认证信息正在审核中...不能执行此操作");
                        } else if (isCheck == 3) {
                            toast("您的认证信息未通过...不能执行此操作");
                        } else {
                            // optInt returns 0 for a missing "vip", so that case proceeds; with
                            // vip 3 or more the limit toast is shown and nothing opens.
                            if (obj.optInt("vip") >= 3) {
                                toast("您已到达数量上限啦！");
                                return;
                            }
                            startActivity(new Intent(BinaryActivity.this, NewUpVipActivity.class));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Intentionally empty; the back arrow is handled by the listener in onCreate that finishes the
     * activity.
     */
    @Override
    public void back(View view) {

    }
}
