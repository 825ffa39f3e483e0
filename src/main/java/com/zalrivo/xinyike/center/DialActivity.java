/*
 * Runs a lucky-wheel screen. Request "1072" loads the prize list into al and labels the DialView
 * with one text per prize, in server order. Tapping start posts "1070", reads the winning number,
 * finds the matching prize index and spins the wheel to it. When the animation ends, a dialog
 * titled with the server's winningDesc appears, and confirming it closes the activity. startAnim
 * does nothing until a non-empty prize list has loaded.
 */
package com.zalrivo.xinyike.center;

import android.os.Bundle;
import android.view.View;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.views.DialView;
import com.zalrivo.xinyike.views.MyDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幸运转盘
 */
public class DialActivity extends BaseActivity {
    DialView dialView;
    View start;
    MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);

        dialView = findViewById(R.id.dv);
        start = findViewById(R.id.start);
        // The dialog is created once and reused; its title is set just before each spin.
        myDialog = new MyDialog(this, getDecorView(), false);

        getData();
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnim();
            }
        });
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * One prize slot: winningNumber identifies the slot named by the spin response, winningType
     * chooses the label, and winningValue is the amount shown for types 2 and 3.
     */
    class Resp {
        int winningNumber;
        int winningType;// 类型（1：优质订单，2：代豆券，3：金豆）
        int winningValue;
    }

    /**
     * Prize list from request 1072, null until it loads; its index order is the order of the wheel
     * sectors.
     */
    ArrayList<Resp> al;

    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());

        MyHttp.post(new Requests("1072", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("--------APP_GET_ME_INFO-------- " + response.body());

                try {
                    JSONObject json = new JSONObject(response.body());
                    String result = json.getString("result");
                    al = new Gson().fromJson(result, new TypeToken<ArrayList<Resp>>() {
                    }.getType());

                    // One label per prize, e.g. type 2 with value 50 gives "50代豆券"; unknown types
                    // get an empty label.
                    String[] texts = new String[al.size()];
                    if (al.size() > 0) {
                        for (int i = 0; i < al.size(); i++) {
                            switch (al.get(i).winningType) {
                                case 1:
                                    texts[i] = "优质订单一个";
                                    break;
                                case 2:
                                    texts[i] = al.get(i).winningValue + "代豆券";
                                    break;
                                case 3:
                                    texts[i] = al.get(i).winningValue + "金豆";
                                    break;
                                default:
                                    texts[i] = "";
                                    break;
                            }
                        }
                    }
                    // The array length equals al.size(), which may be zero.
                    dialView.setTexts(texts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void startAnim() {


        // A tap before the 1072 response arrives, or after an empty list, is ignored.
        if (al != null && al.size() > 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", getMyApp().getUserBean().getUserId());

            MyHttp.post(new Requests("1070", map), new MyHttp.MyStringCallback(this) {
                @Override
                public void onSuccess(Response<String> response) {

                    System.out.println("--APP_START_TURNTABLE---   " + response.body());

                    try {
                        JSONObject json = new JSONObject(response.body()).getJSONObject("result");
                        int winningNumber = json.getInt("winningNumber");
                        String winningDesc = json.getString("winningDesc");
                        // The title is set before the spin so the dialog is ready when the
                        // animation ends.
                        myDialog.setTitle(winningDesc);

                        // Linear search where i becomes the sector index, e.g. if winningNumber 7
                        // sits at index 2, the wheel spins to sector 2.
                        for (int i = 0; i < al.size(); i++) {
                            if (winningNumber == al.get(i).winningNumber) {

                                // The end listener is registered before start so the finished
                                // animation reaches this dialog.
                                dialView.setAnimEnd(new DialView.AnimEnd() {
                                    @Override
                                    public void onAnimationEnd(int i) {
                                        myDialog.show(new MyDialog.DialogSureBtClick() {
                                            @Override
                                            public void sure(View v) {
                                                finish();
                                            }
                                        });
                                    }
                                });

                                dialView.start(i);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response goes to the callback's error handling, and the
                        // wheel does not spin.
                        onError(response);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
