/*
 * Hosts the app's main screen: four tab fragments share one container and are switched by hiding
 * all of them and showing one. onCreate requires a stored user JSON, otherwise it sends the user
 * to login. It then starts a version check, handles any push payload in the launching intent and
 * fetches a value into Values.WX_ID. Push payloads from the "jpush" intent extra are reposted on
 * EventBus as PushEvent. This activity's own subscriber maps each event's type code to a tab or a
 * screen. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.zalrivo.xinyike;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.center.MyMsgActivity;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.jpush.PushEvent;
import com.zalrivo.xinyike.loan.DetailsDialog;
import com.zalrivo.xinyike.login.Login_Activity;
import com.zalrivo.xinyike.main.dial.MyDialActivity;
import com.zalrivo.xinyike.main.jump.DialAndJumpListActivity;
import com.zalrivo.xinyike.main.jump.DialJumpForMainDialog;
import com.zalrivo.xinyike.utils.CountUtils;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.utils.StatusBar;
import com.zalrivo.xinyike.values.Values;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * One fragment per tab, all in R.id.vessel. Set either in onCreate or, after a restore, by
     * onAttachFragment; change() assumes all four are non-null.
     */
    private CustomerFragment customerFragment;

    private MainFragment mainFragment;
    public LoanFragment loanFragment;
    public MineFragment mineFragment;

    /**
     * Bottom tab labels; each label's top compound drawable is swapped between a normal icon and a
     * highlighted one.
     */
    private TextView main;
    private TextView custom;
    private TextView my;
    private TextView center;

    private FragmentManager manager;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApp myApp = (MyApp) getApplication();

        String userJson = myApp.getUserJson();
        // A null or empty stored user counts as logged out.
        if (userJson == null || userJson.isEmpty()) {
            //跳转登录界面
            startActivity(new Intent(this, Login_Activity.class));
            finish();
            // Returning before setContentView means no views, fragments, requests or EventBus
            // registration are set up for a logged-out user.
            return;
        } else {
            // Stored so later calls such as getMyApp().getUserBean().getTel() in change() have a
            // user.
            UserBean user = new Gson().fromJson(userJson, UserBean.class);
            myApp.setUserBean(user);
        }

        setContentView(R.layout.activity_main);
        main = findViewById(R.id.main);
        custom = findViewById(R.id.custom);
        my = findViewById(R.id.my);
        center = findViewById(R.id.center);

        manager = getSupportFragmentManager();
        //重建时（如旋转）页面已由系统恢复，经 onAttachFragment 取回，不再新加
        if (savedInstanceState == null) {
            // All four fragments are added and hidden in one transaction, and only mainFragment is
            // shown, so the main page is the first visible tab.
            FragmentTransaction ft = manager.beginTransaction();
            customerFragment = new CustomerFragment();
            mainFragment = new MainFragment();
            loanFragment = new LoanFragment();
            mineFragment = new MineFragment();
            ft.add(R.id.vessel, customerFragment);
            ft.hide(customerFragment);
            ft.add(R.id.vessel, mainFragment);
            ft.hide(mainFragment);
            ft.add(R.id.vessel, loanFragment);
            ft.hide(loanFragment);
            ft.add(R.id.vessel, mineFragment);
            ft.hide(mineFragment);
            ft.show(mainFragment);
            ft.commit();
        }
        updata();
        // Registration happens before onMyNewIntent, so the PushEvent that method posts after its
        // 500 ms delay reaches onPushEvent.
        EventBus.getDefault().register(this);
        onMyNewIntent(getIntent());

        StatusBar.StatusBarLightMode(this, StatusBar.StatusBarLightMode(this));
        getInfo();
    }

    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always fall
     * outside the 3000 ms window.
     */
    private long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 skips auto-repeats from a held key. Example: a press at t=10000
        // shows the toast, and a press at t=12000 is within 3000 ms, so the activity finishes. A
        // press at t=14000 instead would show the toast again and reset the window.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackTime > 3000) {
                toast("再按一次退出程序");
                lastBackTime = currentTime;
            } else {
                finish();
            }
            // Returning true consumes the back key so the default handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends os=1 and reads the first element of the "result" array. A dialog is shown only when
     * preVer is greater than the installed version code. Example: preVer 12 against an installed
     * 11 shows it; if getVersionCode fails it returns -1, so any preVer of 0 or more shows it.
     */
    public void updata() {
        Map<String, String> map = new HashMap<>();
        map.put("os", "1");
        MyHttp.post(new Requests("1039", map), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    JSONObject result = json.getJSONArray("result").getJSONObject(0);
                    final String url = result.getString("fullUrl");
                    String description = result.getString("description");
                    int preVer = result.getInt("preVer");
                    int isKey = result.getInt("isKey");
                    if (preVer > getVersionCode()) {
                        detailsDialog = new DetailsDialog(getDecorView(), new DetailsDialog.AllListener() {
                            @Override
                            public void cancle() {
                                toast("请及时更新最新版本");
                            }

                            @Override
                            public void affirm(int black) {
                                // Only 5 is handled, the same value passed as the first argument
                                // to show() below; it opens fullUrl in whatever app handles
                                // ACTION_VIEW.
                                switch (black) {
                                    case 5:
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse(url);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                        break;
                                }
                            }
                        });
                        // isKey 1 makes the dialog call setCancelGray.
                        if (isKey == 1) {
                            detailsDialog.setCancelGray();
                        }
                        if (description != null) {
                            // Turns literal backslash-n pairs in the server text into real line
                            // breaks.
                            description = description.replace("\\n", "\n");
                        }
                        detailsDialog.show(5, "立即更新", description);
                    }
                } catch (Exception e) {
                    // A parse error or a missing field only prints the trace, so no dialog
                    // appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    //    检测版本更新（强制更新）
    DetailsDialog detailsDialog;

    /**
     * Reads versionCode from the package info; returns -1 if the lookup throws.
     */
    public int getVersionCode() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (customerFragment == null && fragment instanceof CustomerFragment) {
            customerFragment = (CustomerFragment) fragment;
        }

        if (mainFragment == null && fragment instanceof MainFragment) {
            mainFragment = (MainFragment) fragment;
        }

        if (loanFragment == null && fragment instanceof LoanFragment) {
            loanFragment = (LoanFragment) fragment;
        }

        if (mineFragment == null && fragment instanceof MineFragment) {
            mineFragment = (MineFragment) fragment;
        }
    }

    /**
     * @param position 0 主页面
     *                 1 放款
     *                 2 客户
     *                 3 我的
     */
    public void change(int position) {
        // change() first hides every fragment and resets every label to gray, in its own committed
        // transaction. This case then shows one fragment and highlights its label. Position 1
        // shows loanFragment with the "custom" label, and 2 shows customerFragment with the "my"
        // label. Any other position leaves everything hidden and gray and never commits this
        // transaction.
        change();
        FragmentTransaction ft = manager.beginTransaction();
        switch (position) {
            case 0:
                // Each tab passes its own code string with the user's phone number to
                // CountUtils.count; getUserBean() must already be set, which onCreate does.
                CountUtils.count("2",getMyApp().getUserBean().getTel(),this);
                //主页面
                ft.show(mainFragment);
                ft.commit();
                main.setTextColor(getResources().getColor(R.color.mainColor));
                // The resource with the trailing underscore is the highlighted icon used for the
                // selected tab.
                Drawable drawable = getResources().getDrawable(R.mipmap.main_);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                        .getMinimumHeight());
                main.setCompoundDrawables(null, drawable, null, null);
                break;
            case 1:
                CountUtils.count("3",getMyApp().getUserBean().getTel(),this);
                //放款
                ft.show(loanFragment);
                ft.commit();
                custom.setTextColor(getResources().getColor(R.color.mainColor));
                drawable = getResources().getDrawable(R.mipmap.custom_);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                        .getMinimumHeight());
                custom.setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                CountUtils.count("4",getMyApp().getUserBean().getTel(),this);
                //客户
                ft.show(customerFragment);
                ft.commit();
                my.setTextColor(getResources().getColor(R.color.mainColor));
                drawable = getResources().getDrawable(R.mipmap.my_);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                        .getMinimumHeight());
                my.setCompoundDrawables(null, drawable, null, null);
                break;
            case 3:
                CountUtils.count("5",getMyApp().getUserBean().getTel(),this);
                //我的
                ft.show(mineFragment);
                ft.commit();
                center.setTextColor(getResources().getColor(R.color.mainColor));
                drawable = getResources().getDrawable(R.mipmap.center_);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                        .getMinimumHeight());
                center.setCompoundDrawables(null, drawable, null, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void change() {
        // Hides all four fragments in a single committed transaction and resets each label to the
        // gray color and its normal icon.
        FragmentTransaction ft = manager.beginTransaction();
        ft.hide(customerFragment);
        ft.hide(mainFragment);
        ft.hide(loanFragment);
        ft.hide(mineFragment);
        ft.commit();
        main.setTextColor(getResources().getColor(R.color.gray));
        custom.setTextColor(getResources().getColor(R.color.gray));
        my.setTextColor(getResources().getColor(R.color.gray));
        center.setTextColor(getResources().getColor(R.color.gray));
        Drawable drawable = getResources().getDrawable(R.mipmap.main);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        main.setCompoundDrawables(null, drawable, null, null);

        drawable = getResources().getDrawable(R.mipmap.custom);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        custom.setCompoundDrawables(null, drawable, null, null);

        drawable = getResources().getDrawable(R.mipmap.my);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        my.setCompoundDrawables(null, drawable, null, null);

        drawable = getResources().getDrawable(R.mipmap.center);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        center.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Click handlers for the four labels; each passes the tab's position to change(int).
     */
    public void main(View view) {
        change(0);
    }

    public void custom(View view) {
        change(1);
    }

    public void my(View view) {
        change(2);
    }

    public void center(View view) {
        change(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPushEvent(PushEvent pushEvent) {
        // The type string must be numeric; otherwise Integer.parseInt throws NumberFormatException
        // inside this handler.
        int type = Integer.parseInt(pushEvent.type);

        // Type 1 opens WebActivity on the event's url. jpushClick then receives 1, which it has no
        // case for, so nothing further happens.
        if (type == 1) {
            Intent intent = new Intent(MainActivity.this, WebActivity.class);
            intent.putExtra("serviceUrl", pushEvent.url);
            startActivity(intent);
        }

        jpushClick(type);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMyNewIntent(intent);
    }

    /**
     * The "jpush" extra must hold JSON with a "type" key; type "1" also needs a "url" key. A
     * missing key throws JSONException, which is printed, and no event is posted. Parsing and
     * posting run 500 ms later on the base activity's handler.
     */
    public void onMyNewIntent(Intent intent) {
        //为了得到谁跳转到界面
        if (intent == null || intent.getStringExtra("jpush") == null) return;
        final String extras = intent.getStringExtra("jpush");
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    String type = jsonObject.getString("type");
                    if ("1".equals(type)) {
                        String url = jsonObject.getString("url");
                        EventBus.getDefault().post(new PushEvent(type, url));
                    } else {
                        EventBus.getDefault().post(new PushEvent(type));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Codes 11 and 12 select tab 3; 21, 22, 31 and 41 select tab 2. Codes 51 to 55 open dialogs or
     * screens, and 10001 opens MyMsgActivity. Code 0 and any other code do nothing.
     */
    public void jpushClick(int type) {
        switch (type) {
            case 0:
                break;
            case 11:
                change(3);
                break;
            case 12:
                change(3);
                break;
            case 21:
                change(2);
                break;
            case 22:
                change(2);
                break;
            case 31:
                change(2);
                break;
            case 41:
                change(2);
                break;
            case 51://活动
                new DialJumpForMainDialog(getDecorView(), false).show();
                break;
            case 52://活动
                Intent intent1 = new Intent(this, DialAndJumpListActivity.class);
                // The list screen receives a title extra here; code 55 opens it without one.
                intent1.putExtra("title", "插队客户列表");
                startActivity(intent1);
                break;
            case 53://活动
                startActivity(new Intent(this, MyDialActivity.class));
                break;
            case 54://活动
                new DialJumpForMainDialog(getDecorView(), true).show();
                break;
            case 55://活动
                startActivity(new Intent(this, DialAndJumpListActivity.class));
                break;
            case 10001://消息
                startActivity(new Intent(this, MyMsgActivity.class));
                break;
        }
    }

    /**
     * Sends type 31 and copies result.content into the static Values.WX_ID. A missing "result" or
     * "content" key throws JSONException, which is printed, leaving WX_ID unchanged.
     */
    private void getInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "31");
        MyHttp.post(new Requests("1049", map), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                Log.v("abcde", json);
                try {
                    JSONObject object = new JSONObject(json);
                    object = object.getJSONObject("result");
                    String content = object.getString("content");
                    if (content != null) {
                        Values.WX_ID = content;
                        Log.v("aaaaa", content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
