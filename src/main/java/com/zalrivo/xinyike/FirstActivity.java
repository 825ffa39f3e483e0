/*
 * Shows a two-page, full-screen image pager. Tapping the second page opens the login screen after
 * a 2-second delay and closes this one. loginSuccess reads a JSON login response. On success it
 * stores the parsed user in the application and moves to MainActivity; otherwise it shows the
 * server's message as a toast.
 */
package com.zalrivo.xinyike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.login.Login_Activity;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends BaseActivity {

    /**
     * Pager holding the two intro images; its adapter is built inline in onCreate.
     */
    private ViewPager vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        vp = findViewById(R.id.vp);
        // Missing extra yields false.
        isturn = getIntent().getBooleanExtra("isturn", false);

        // Image resource ids indexed by pager position; getCount returns a fixed 2, matching the
        // two entries added here.
        final List<Integer> images = new ArrayList<>();
        images.add(R.mipmap.first3);
        images.add(R.mipmap.first4);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ImageView created on demand. The view itself is returned as
                // the page key, so isViewFromObject compares by identity and destroyItem can cast
                // the key back to a View to remove it.
                final ImageView imageView = new ImageView(getBaseContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setBackgroundResource(images.get(position));
                // Only the last page, position 1, reacts to taps.
                if (position == 1) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is cleared before scheduling, so further taps during
                            // the 2000 ms wait cannot queue a second login().
                            v.setOnClickListener(null);//只跳转一次
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    login();
                                }
                            }, 2000);
                        }
                    });
                }

                // ViewGroup.addView throws IllegalStateException for a view that already has a
                // parent, so it is added only when detached.
                if (imageView.getParent() == null) {
                    container.addView(imageView);
                }
                return imageView;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Empty body, so the base class's back handler does nothing on this screen.
     */
    @Override
    public void back(View view) {

    }

    /**
     * Finishing after starting Login_Activity removes this screen from the back stack.
     */
    public void login() {
        startActivity(new Intent(getBaseContext(), Login_Activity.class));
        finish();
    }

    private boolean isturn;

    /**
     * Expects a body with an integer "code", a "result" JSON string and a "message". Code 0 takes
     * the success path; any other code toasts the message. A malformed body or missing key throws
     * JSONException, which is only printed, so the user sees nothing.
     */
    public void loginSuccess(Response<String> response) {
        try {
            JSONObject obj = new JSONObject(response.body());
            if (obj.getInt("code") == 0) {
                //登录成功
                UserBean user = new Gson().fromJson(obj.getString("result"), UserBean.class);
                getMyApp().setUserBean(user);
                toast("登录成功");
                startActivity(new Intent(FirstActivity.this, MainActivity.class));
                finish();
            } else {
                //登录失败
                toast(obj.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
