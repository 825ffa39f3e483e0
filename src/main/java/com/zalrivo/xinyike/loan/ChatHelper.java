/*
 * Opens a customer-service chat through the Hyphenate IM client. openChat stores the user id and a
 * code, then logs in if needed, using the user id as both username and password. When login fails
 * with code 204, an account is created and login is retried. Once logged in, chooseId asks the
 * server (request "1033") for a service id and name, and open starts ChatActivity with them.
 * Mylogin runs only the login and account-creation steps, without opening a chat.
 */
package com.zalrivo.xinyike.loan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.chat.ChatActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChatHelper {

    /**
     * Cast to Activity in open, login and regist, so it must be an Activity or those calls throw
     * ClassCastException.
     */
    private Context context;
    /**
     * Read later by the login and regist callbacks, so a new openChat or Mylogin call before they
     * finish changes the id they use.
     */
    private String uid;
    /**
     * Request body for chooseId, holding only the "code" entry.
     */
    private Map<String, String> province;

    public ChatHelper(Context context) {
        this.context = context;
    }

    public void openChat(String uid, String code) {

        this.uid = uid;

        province = new HashMap<>();
        // A null code is sent as an empty string, so the request always carries a "code" key.
        if (code == null) {
            code = "";
        }
        province.put("code", code);

        openBefore();
    }



    private void chooseId() {
        // The body must be JSON with an integer "code". When that code is 0, it must also have a
        // "result" object with "serviceId" and "serviceName". A non-zero code opens nothing and
        // shows no message.
        MyHttp.post(new Requests("1033", province), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("------------  " + response.body());

                try {
                    JSONObject resultObj = new JSONObject(response.body());
                    if (resultObj.getInt("code") == 0) {
                        open(resultObj.getJSONObject("result").getString("serviceId"), resultObj.getJSONObject("result").getString("serviceName"));
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "打开客服系统失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reached from network and login callbacks, so starting the activity is posted to the
     * Activity's UI thread.
     */
    private void open(final String kefuId, final String kefuName) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", kefuId);
                intent.putExtra("name", kefuName);
                context.startActivity(intent);
            }
        });
    }

    private void openBefore() {
        if (EMClient.getInstance().isLoggedInBefore()) {
            chooseId();
        } else {
            login();
        }
    }

    private void login() {
        // The password is uid as well, matching the pair that regist creates the account with.
        EMClient.getInstance().login(uid, uid, new EMCallBack() {//回调
            @Override
            public void onSuccess() {

                chooseId();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                System.out.println(code + "-----------onError-----------" + message);
                // Only error 204 leads to account creation. After creation, login runs again, so
                // one openChat can still end in chooseId.
                if (code == 204) {
                    regist();
                } else {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "打开客服系统失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void regist() {
        // createAccount runs on its own thread, and login is then started from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // call method in SDK
                    EMClient.getInstance().createAccount(uid, uid);
                    System.out.println("-----------regist-----------");
                    login();

                } catch (final HyphenateException e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "打开客服系统失败", Toast.LENGTH_SHORT).show();
                            int errorCode = e.getErrorCode();
                            System.out.println(errorCode + "-----------registError----------- " + e.getMessage());
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 注册
     */
    private void MyRegist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // call method in SDK
                    EMClient.getInstance().createAccount(uid, uid);
                    // Calls Mylogin rather than login, so no chat is opened after the account is
                    // created.
                    Mylogin(uid);

                } catch (final HyphenateException e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.getErrorCode();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 聊天前自动登录
     */
    public void Mylogin(String uid) {
        this.uid = uid;
        // Does nothing if a session already exists, and success is not reported to the caller.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().login(this.uid, this.uid, new EMCallBack() {//回调
                @Override
                public void onSuccess() {

                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    if (code == 204) {
                        MyRegist();
                    }
                }
            });
        }
    }

}
