/*
 * Shows the user's queue-jump progress and lets them apply to jump the queue. On creation it posts
 * request 1079 with the user id. The reply's queueBar fills the progress bar and percent label,
 * and its status decides, through setJumpBt, whether the button sends a jump request (1073) or
 * only reopens the shared MsgDialog with the reason. One MsgDialog is reused for every message, so
 * a later show displays whatever text was set last. Two other controls open the jump customer list
 * and a web page explaining the feature.
 */
package com.zalrivo.xinyike.main.jump;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.main.dial.NoDialog;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpActivity extends BaseActivity {
    /**
     * Shared dialog for all status and error notices; each setMsg overwrites its text, so show
     * always displays the latest message.
     */
    MsgDialog dialog;
    TextView bt;
    ProgressBar pro;
    TextView pro_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump);
        getData();
        dialog = new MsgDialog(this);
        pro = findViewById(R.id.pro);
        pro_num = findViewById(R.id.pro_num);
        bt = findViewById(R.id.bt);

        findViewById(R.id.list).setOnClickListener(v -> {
            Intent intent = new Intent(JumpActivity.this, DialAndJumpListActivity.class);
            intent.putExtra("title", "插队客户列表");
            startActivity(intent);
        });
        findViewById(R.id.msg).setOnClickListener(v -> {
            Intent intent = new Intent(JumpActivity.this, WebActivity.class);
            intent.putExtra("TITLE", "插队说明");
            intent.putExtra("serviceUrl", Urls.jump());
            startActivity(intent);
        });
    }

    public void getData() {
        HashMap map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        // Request 1079 returns the current queue progress and a status code that says whether
        // jumping is allowed.
        MyHttp.post(new Requests("1079", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Log.e("------1079------", response.body());
                    JSONObject json = new JSONObject(response.body());
                    // A non-zero code shows a generic error and never reaches setJumpBt, so this
                    // class gives the jump button no click handler.
                    if (json.getInt("code") == 0) {
                        JSONObject result = json.getJSONObject("result");
                        // queueBar is used both as the bar's progress and as a percent label, e.g.
                        // 40 sets progress 40 and shows "40%".
                        int queueBar = result.getInt("queueBar");
                        int status = result.getInt("status");
                        pro.setProgress(queueBar);
                        pro_num.setText(queueBar + "%");
                        // Only status 1 enables a real jump request. Statuses 2 to 7 disable it
                        // and pop the dialog with the matching reason: off day, feature paused,
                        // not a member, not a push member, once per six hours, not verified.
                        // Tapping the disabled button shows that reason again. Any other status
                        // leaves the button without a handler.
                        switch (status) {
                            case 1:
                                setJumpBt(queueBar, true);
                                break;
                            case 2:
                                setJumpBt(queueBar, false);
                                JumpActivity.this.dialog.setMsg("忙忙碌碌一天又一天，插队也需要休息一下，请于正常工作日再来，\n谢谢~");
                                JumpActivity.this.dialog.show();
                                break;
                            case 3:
                                setJumpBt(queueBar, false);
                                JumpActivity.this.dialog.setMsg("插队功能正在休养生息~，\n还不能使用");
                                JumpActivity.this.dialog.show();
                                break;
                            case 4:
                                setJumpBt(queueBar, false);
                                JumpActivity.this.dialog.setMsg("您不是会员，请先升级vip再来吧~");
                                JumpActivity.this.dialog.show();
                                break;
                            case 5:
                                setJumpBt(queueBar, false);
                                JumpActivity.this.dialog.setMsg("您不是推送会员，请先升级推送vip再来吧~");
                                JumpActivity.this.dialog.show();
                                break;
                            case 6:
                                setJumpBt(queueBar, false);
                                JumpActivity.this.dialog.setMsg("插队功能6小时只能用一次哦~");
                                JumpActivity.this.dialog.show();
                                break;
                            case 7:
                                setJumpBt(queueBar, false);
                                JumpActivity.this.dialog.setMsg("您还未认证，请先去认证再来吧~");
                                JumpActivity.this.dialog.show();
                                break;
                            default:
                                break;
                        }
                    } else {
                        JumpActivity.this.dialog.setMsg("程序员开小差了~~~");
                        JumpActivity.this.dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Installs the jump button's handler. If canJump is false, a tap just reopens the shared
     * dialog with its current text. If true, a tap posts request 1073 with the user id, type 1 and
     * the progress value, using a map captured by the listener and reused on every tap.
     */
    public void setJumpBt(int queueBar, boolean canJump) {
        if (!canJump) {
            bt.setOnClickListener(v -> {
                dialog.show();
            });
        } else {
            HashMap map = new HashMap<>();
            map.put("userId", getMyApp().getUserBean().getUserId());
            map.put("type", "1");
            // Sent as a string and overwritten after each successful reply, so the next tap sends
            // the latest value.
            map.put("queueBar", queueBar + "");
            bt.setOnClickListener(v -> {
                MyHttp.post(new Requests("1073", map), new MyHttp.MyStringCallback(JumpActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("------JumpActivity-----", response.body());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            if (json.getInt("code") == 0) {
                                int queueResult = json.getJSONObject("result").getInt("queueResult");
                                // This local queueBar shadows the parameter and refreshes the bar,
                                // the label and the captured map.
                                int queueBar = json.getJSONObject("result").getInt("queueBar");
                                pro.setProgress(queueBar);
                                pro_num.setText(queueBar + "%");
                                map.put("queueBar", queueBar + "");
                                // Result 1 opens an OrderDialog saying customers arrive within 24
                                // hours. Result 2 opens a NoDialog saying the application failed
                                // and to retry after six hours. Results 3 and 4 reuse the shared
                                // dialog for the cooldown and still-filtering notices. Any other
                                // value shows nothing.
                                switch (queueResult) {
                                    case 1:
                                        OrderDialog orderDialog = new OrderDialog(JumpActivity.this);
                                        orderDialog.setMsg("24小时内将会把客户派送到您的帐号，请留意您的插队客户列表");
                                        orderDialog.show();
                                        break;
                                    case 2:
                                        NoDialog noDialog = new NoDialog(JumpActivity.this);
                                        noDialog.setMsg("您未成功申请插队，\n请于6小时后重新申请");
                                        noDialog.show();
                                        break;
                                    case 3:
                                        JumpActivity.this.dialog.setMsg("插队功能6小时只能用一次哦~");
                                        JumpActivity.this.dialog.show();
                                        break;
                                    case 4:
                                        JumpActivity.this.dialog.setMsg("正在为您筛选订单中，请耐心等待");
                                        JumpActivity.this.dialog.show();
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                JumpActivity.this.dialog.setMsg("程序员开小差了~~~");
                                JumpActivity.this.dialog.show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing key only prints the trace and leaves the
                            // views as they were.
                            e.printStackTrace();
                        }
                    }
                });
            });
        }
    }

    /**
     * Handler for the layout's back control; it just closes the screen.
     */
    @Override
    public void back(View view) {
        finish();
    }
}
