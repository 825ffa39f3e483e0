/*
 * Shows a user's run of consecutive daily check-ins on a seven-day track and lets them check in
 * for today. On creation the views are bound and the ring width is measured. getDays then loads
 * the current streak into the shared result object, and setStatus and count redraw the header,
 * progress bar and rings from result.day. A successful check-in through sign() raises result.day
 * locally and redraws, so sign() depends on getDays having filled result first.
 */
package com.zalrivo.xinyike.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseActivity {

    private ImageView big_day, ring0, ring1, ring2, ring3, ring4, ring5, ring6;
    private TextView text, day0, day1, day2, day3, day4, day5, day6;
    private Button sign;
    private ImageView sign_progress;
    /**
     * Natural widths measured in initView. sign_ring_width is added to a ring's x position so the
     * progress bar ends at that ring's right edge.
     */
    private int sign_progress_maxWidth = 0, sign_ring_width = 0;

    /**
     * Streak state parsed from the server. It stays null until getDays succeeds, and setStatus
     * does nothing while it is null.
     */
    private result result;
    private final int weeks = 7;

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initView();
        getDays();
    }


    /**
     * Posts request "1024" with the user id, then maps the response's "result" object onto the
     * result class through Gson.
     */
    public void getDays() {
        Map<String, String> prams = new HashMap<>();
        prams.put("userId", "" + ((MyApp) getApplication()).getUserBean().getUserId());
        MyHttp.post(new Requests("1024", prams), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("-------   " + response.body());
                Gson gson = new Gson();
                try {
                    JSONObject root = new JSONObject(response.body());
                    // Gson fills the fields by name, so the JSON keys must be "day" and "status".
                    // A missing "result" key throws into the catch below and leaves result
                    // unchanged.
                    result = gson.fromJson(root.getJSONObject("result").toString(), SignActivity.result.class);
                    // The views are touched inside runOnUiThread because they may only be changed
                    // on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setStatus();
                            // status 1 switches the button to its check-in label and image. Any
                            // other status leaves the button as it already was.
                            if (result.status == 1) {
                                sign.setText("签到");
                                sign.setBackgroundResource(R.mipmap.center_sign_button);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Click handler for the check-in button. The button's current label decides the action: while
     * it reads "已签到" only a toast is shown and no request is sent.
     */
    public void sign(View view) {
        if (sign.getText().toString().equals("已签到")) {
            toast("今天不能签到..");
        } else {
            sign();
        }
    }

    public void sign() {
        Map<String, String> prams = new HashMap<>();
        prams.put("userId", "" + ((MyApp) getApplication()).getUserBean().getUserId());
        // Sends the streak count held before this check-in, so it reads result, which getDays must
        // already have set.
        prams.put("sigeDay", "" + result.day);
        MyHttp.post(new Requests("1008", prams), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                try {
                    JSONObject data = new JSONObject(response.body());
                    String msg = data.getString("message");
                    int code = data.getInt("code");
                    // Only a zero code whose message contains the success text updates the UI. Any
                    // other response is ignored without feedback.
                    if (code == 0)
                        if (msg.contains("签到成功")) {
                            // The new day is applied locally instead of reloading from the server.
                            // For example, a streak of 2 becomes 3, and setStatus then fills rings
                            // 0 to 2.
                            SignActivity.this.result.status = 0;
                            SignActivity.this.result.day++;
                            setStatus();
                            if (SignActivity.this.result.status == 1) {
                                SignActivity.this.sign.setText("签到");
                                SignActivity.this.sign.setBackgroundResource(R.mipmap.center_sign_button);
                            } else {
                                // The button takes the already-signed image and label, so a later
                                // tap goes through the toast branch in sign(View).
                                SignActivity.this.sign.setBackgroundResource(R.mipmap.center_sign_button_);
                                SignActivity.this.sign.setText("已签到");
                            }
                            toast(msg);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void rule(View view) {
        startActivity(new Intent(this, SingRuleActivity.class));
    }

    /**
     * Maps result.day to a header image, a streak caption and a progress bar width, then colours
     * the rings through count. A day outside 0 to 7 matches no case, so the header and bar keep
     * their previous look.
     */
    public void setStatus() {
        if (result == null)
            return;
        switch (result.day) {
            case 0:
                big_day.setImageResource(R.mipmap.center_day);
                text.setText("已连续0天签到");
                // Day 0 collapses the bar to zero width. MATCH_PARENT keeps its height equal to
                // the parent's.
                sign_progress.setLayoutParams(new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case 1:
                big_day.setImageResource(R.mipmap.center_day0);
                text.setText("已连续1天签到");
                // Bar width is the ring's x plus the ring width. If ring0 sits at x 20 and rings
                // are 40 px wide, the bar is 60 px and covers the first ring. getX is only
                // meaningful once the rings have been laid out.
                sign_progress.setLayoutParams(new RelativeLayout.LayoutParams((int) ring0.getX() + sign_ring_width, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case 2:
                big_day.setImageResource(R.mipmap.center_day1);
                text.setText("已连续2天签到");
                sign_progress.setLayoutParams(new RelativeLayout.LayoutParams((int) ring1.getX() + sign_ring_width, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case 3:
                big_day.setImageResource(R.mipmap.center_day2);
                text.setText("已连续3天签到");
                sign_progress.setLayoutParams(new RelativeLayout.LayoutParams((int) ring2.getX() + sign_ring_width, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case 4:
                big_day.setImageResource(R.mipmap.center_day3);
                text.setText("已连续4天签到");
                sign_progress.setLayoutParams(new RelativeLayout.LayoutParams((int) ring3.getX() + sign_ring_width, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case 5:
                big_day.setImageResource(R.mipmap.center_day4);
                text.setText("已连续5天签到");
                sign_progress.setLayoutParams(new RelativeLayout.LayoutParams((int) ring4.getX() + sign_ring_width, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case 6:
                big_day.setImageResource(R.mipmap.center_day5);
                text.setText("已连续6天签到");
                sign_progress.setLayoutParams(new RelativeLayout.LayoutParams((int) ring5.getX() + sign_ring_width, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case 7:
                big_day.setImageResource(R.mipmap.center_day6);
                text.setText("已连续7天签到");
                sign_progress.setLayoutParams(new RelativeLayout.LayoutParams((int) ring6.getX() + sign_ring_width, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
        }
        // Runs after the switch, so the rings are marked even when day is above 7.
        count(result.day);
    }

    /**
     * Marks ring i-1 as reached and sets its label to "+i天" in the highlight colour, then recurses
     * with i-1 until 0. So count(3) marks ring2, ring1 and ring0 in that order. Values above 7
     * match no case but still recurse down to 7, which marks all seven rings. Values of 0 or less
     * mark nothing.
     */
    public void count(int i) {
        switch (i) {
            case 7:
                ring6.setImageResource(R.mipmap.center_sign_progress_ring_);
                day6.setText("+7天");
                day6.setTextColor(getResources().getColor(R.color.write));
                break;
            case 6:
                ring5.setImageResource(R.mipmap.center_sign_progress_ring_);
                day5.setText("+6天");
                day5.setTextColor(getResources().getColor(R.color.write));
                break;
            case 5:
                ring4.setImageResource(R.mipmap.center_sign_progress_ring_);
                day4.setText("+5天");
                day4.setTextColor(getResources().getColor(R.color.write));
                break;
            case 4:
                ring3.setImageResource(R.mipmap.center_sign_progress_ring_);
                day3.setText("+4天");
                day3.setTextColor(getResources().getColor(R.color.write));
                break;
            case 3:
                ring2.setImageResource(R.mipmap.center_sign_progress_ring_);
                day2.setText("+3天");
                day2.setTextColor(getResources().getColor(R.color.write));
                break;
            case 2:
                ring1.setImageResource(R.mipmap.center_sign_progress_ring_);
                day1.setText("+2天");
                day1.setTextColor(getResources().getColor(R.color.write));
                break;
            case 1:
                ring0.setImageResource(R.mipmap.center_sign_progress_ring_);
                day0.setText("+1天");
                day0.setTextColor(getResources().getColor(R.color.write));
                break;
        }
        if (i > 0)
            count(i - 1);
    }


    public void initView() {
        big_day = findViewById(R.id.big_day);
        text = findViewById(R.id.text);
        sign_progress = findViewById(R.id.sign_progress);
        ring0 = findViewById(R.id.ring0);
        ring1 = findViewById(R.id.ring1);
        ring2 = findViewById(R.id.ring2);
        ring3 = findViewById(R.id.ring3);
        ring4 = findViewById(R.id.ring4);
        ring5 = findViewById(R.id.ring5);
        ring6 = findViewById(R.id.ring6);
        day0 = findViewById(R.id.day0);
        day1 = findViewById(R.id.day1);
        day2 = findViewById(R.id.day2);
        day3 = findViewById(R.id.day3);
        day4 = findViewById(R.id.day4);
        day5 = findViewById(R.id.day5);
        day6 = findViewById(R.id.day6);
        sign = findViewById(R.id.sign);

        // An UNSPECIFIED spec with size 0 lets each view report its natural size before the first
        // layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        View view = (View) sign_progress.getParent();
        view.measure(w, h);
        sign_progress_maxWidth = view.getMeasuredWidth();

        ring0.measure(w, h);
        // Only ring0 is measured, and its width is used for every ring in setStatus.
        sign_ring_width = ring0.getMeasuredWidth();
    }

    /**
     * Holds the two fields read from the server's "result" object.
     */
    class result {
        int day = 0;
        int status = 0;
    }
}
