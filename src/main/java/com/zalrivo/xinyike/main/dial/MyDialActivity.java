/*
 * Runs a prize-wheel screen. On creation it sends request "1075" to ask whether the user may spin,
 * then sends "1072" to load the wheel entries into `al`, label the DialView sectors and fill the
 * progress bar. Only an eligible user gets a start button that sends the spin request "1070". The
 * spin reply is matched against `al` to pick the sector index the wheel stops on, and the prize
 * type picks the dialog shown after the animation. `al` is shared by getData, setDial and
 * startAnim, so a spin does nothing until the list has loaded.
 */
package com.zalrivo.xinyike.main.dial;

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
import com.zalrivo.xinyike.main.jump.DialAndJumpListActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.zalrivo.xinyike.views.DialView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDialActivity extends BaseActivity
{
    ProgressBar pro;
    DialView dialView;
    View start;
    TextView pro_num;

    String[] def = {"谢谢参与","5元红包","优质订单"};
    /**
     * Wheel entries in server order; index i here is the same as sector i in the DialView, because
     * setDial builds its labels in this order. Null until the first "1072" reply has been parsed.
     */
    ArrayList<DialItem> al;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dial);
        dialView= findViewById(R.id.dv);

        pro= findViewById(R.id.pro);
        start=findViewById(R.id.start);
        pro_num= findViewById(R.id.pro_num);

        // Called only after the views are found, because the network callbacks write to start,
        // pro, pro_num and dialView.
        getStatus();

        findViewById(R.id.list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent in=new Intent(MyDialActivity.this, DialAndJumpListActivity.class);
                startActivity(in);
            }
        });

        findViewById(R.id.msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // WebActivity gets its title and the rules page address as extras.
                Intent in=new Intent(MyDialActivity.this, WebActivity.class);
                in.putExtra("TITLE","大转盘说明");
                in.putExtra("serviceUrl", Urls.dial());
                startActivity(in);
            }
        });




    }
    /**
     * Posts request "1075" with the user id. A result status of 1 loads the wheel with the spin
     * listener attached. Any other status still loads the wheel, so labels and progress appear,
     * and then uses resultCode to decide what the user is told.
     */
    public void getStatus()
    {
        HashMap<String,Object> params =new HashMap<>();
        params.put("userId",getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1075", params), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Log.e("----MyDialActivity----",response.body());
                    JSONObject res=new JSONObject(response.body());
                    if (res.getJSONObject("result").getInt("status")==1)
                    {
                        getData(true);
                    }else {
                        int errorCode=res.getJSONObject("result").getInt("resultCode");
                        MsgDialog msgDialog=new MsgDialog(MyDialActivity.this);
                        // Passing false still fills the wheel and progress, but the start button
                        // gets no spin listener.
                        getData(false);
                        switch (errorCode)
                        {

                            // Codes 21, 22, 23 and 24 show their dialog at once; a code not listed
                            // here shows nothing, and the start button stays without a listener.
                            case 21:
                                msgDialog.setMsg("您还未认证，请先去认证再来吧~");
                                msgDialog.show();
                                break;
                            case 22:
                                msgDialog.setMsg("您还不是vip，请先去成为我们的会员再来吧~");
                                msgDialog.show();
                                break;
                            case 23:
                                msgDialog.show();
                                break;
                            case 24:
                                msgDialog.setMsg("您还不是推送客户，请先去成为我们的会员再来吧~");
                                msgDialog.show();
                                break;
                            // Codes 25 and 30 show nothing now. Instead, start's click listener is
                            // replaced, so each tap reopens the dialog kept in msgDialog_.
                            case 25:
                                msgDialog_=new MsgDialog(MyDialActivity.this);
                                msgDialog_.setMsg("您今天已经抽过奖了，请明天再来~");
                                start.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        msgDialog_.show();
                                    }
                                });
                                break;
                            case 30:
                                msgDialog_=new MsgDialog(MyDialActivity.this);
                                msgDialog_.setMsg("正在为您筛选订单中，请耐心等待");
                                start.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        msgDialog_.show();
                                    }
                                });
                                break;
                        }


                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the screen keeps whatever state it
                    // already had.
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Posts request "1072" and reads result.appTurntableInfoList into `al`, then relabels the
     * wheel. The result's returnOrder is multiplied by 10 for the bar: returnOrder 3 gives
     * progress 30 and the text "30%". When getStartListener is true, start is set to spin.
     */
    public void getData(boolean getStartListener)
    {
        HashMap<String,Object> params =new HashMap<>();
        params.put("userId",getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1072", params), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("----MyDialActivity----",response.body());
                try {
                    JSONObject res=new JSONObject(response.body());
                    String listJson=res.getJSONObject("result").getString("appTurntableInfoList");

                    Gson gson=new Gson();
                    // Gson fills each DialItem by field name, so a missing winningType,
                    // winningNumber or winningValue stays 0.
                    al=gson.fromJson(listJson, new TypeToken<ArrayList<DialItem>>() {
                    }.getType());
                    // Runs before returnOrder is read, so if returnOrder is absent the labels are
                    // already set, but the JSONException skips the progress update and the start
                    // listener.
                    setDial();

                    int returnOrder=res.getJSONObject("result").getInt("returnOrder");
                    pro.setProgress(returnOrder*10);
                    pro_num.setText(returnOrder*10+"%");
                    if (getStartListener)
                    {
                        start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                startAnim();
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }



    /**
     * Returns at once while `al` is null or empty, so a tap before the wheel has loaded sends no
     * spin request. Otherwise it posts "1070", and a non-zero code shows the server's message and
     * stops.
     */
    public void startAnim()
    {
        if (al==null||al.size()<1)return;
        HashMap<String,Object> params =new HashMap<>();
        params.put("userId",getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1070", params), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("--APP_START_TURNTABLE---   "+response.body());
                try {
                    JSONObject res=new JSONObject(response.body());
                    if (res.getInt("code")!=0)
                    {
                        MsgDialog msgDialog=new MsgDialog(MyDialActivity.this);
                        msgDialog.setMsg(res.getString("message"));
                        msgDialog.show();
                        return;
                    }
                    JSONObject result=res.getJSONObject("result");
                    // the response's winningNumber holds the prize type, winningDesc the prize itself
                    int winningNumber=result.getInt("winningNumber");
                    final int winningDesc=result.getInt("winningDesc");
                    // Picks the first entry whose winningType equals the reply's winningNumber.
                    // Type 1 also needs the entry's winningNumber to equal winningDesc, and type 2
                    // needs its winningValue to equal winningDesc. Any other type matches on type
                    // alone. If no entry matches, the wheel does not move and no dialog appears.
                    for (int i=0 ; i<al.size();i++)
                    {
                        if (winningNumber==al.get(i).winningType)
                        {

                            // Inside this branch winningNumber equals al.get(i).winningType, so
                            // the switch is effectively on the entry's type.
                            switch (winningNumber)
                            {
                                case 1:
                                    if (winningDesc==al.get(i).winningNumber)
                                    {
                                        // The end callback is registered before start(i), so it is
                                        // already in place when the animation finishes. The order
                                        // dialog appears 1200 ms after the wheel stops.
                                        dialView.setAnimEnd(new DialView.AnimEnd() {
                                            @Override
                                            public void onAnimationEnd(int index)
                                            {
                                                dialView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        OrderDialog orderDialog=new OrderDialog(MyDialActivity.this);
                                                        orderDialog.show();
                                                    }
                                                }, 1200);

                                            }
                                        });
                                        dialView.start(i);
                                        // Returning here ends the loop, so only one animation
                                        // starts per reply.
                                        return;
                                    }

                                    // This break leaves only the switch, and the loop moves on.
                                    // Example: type-1 entries with winningNumber 3 and 7, and
                                    // winningDesc 7. Index 0 is skipped and the wheel stops at
                                    // index 1.
                                    break;

                                case 2:
                                    if (winningDesc==al.get(i).winningValue)
                                    {
                                        dialView.setAnimEnd(new DialView.AnimEnd() {
                                            @Override
                                            public void onAnimationEnd(int index)
                                            {

                                                dialView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MoneyDialog moneyDialog=new MoneyDialog(MyDialActivity.this);
                                                        // The dialog shows winningDesc as plain text, so a
                                                        // reply with winningDesc 5 shows "5".
                                                        moneyDialog.setMsg(winningDesc+"");
                                                        moneyDialog.show();
                                                    }
                                                }, 1200);

                                            }
                                        });
                                        dialView.start(i);
                                        return;
                                    }

                                    break;

                                default:
                                    // For types other than 1 and 2, the first entry of that type
                                    // is used, and NoDialog opens as soon as the animation ends,
                                    // with no delay.
                                    dialView.setAnimEnd(new DialView.AnimEnd() {
                                        @Override
                                        public void onAnimationEnd(int index)
                                        {
                                            NoDialog noDialog=new NoDialog(MyDialActivity.this);
                                            noDialog.show();
                                        }
                                    });
                                    dialView.start(i);
                                    return;
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Builds exactly one label per entry, at the same index, so a spin to index i lands on the
     * sector describing al.get(i). Type 1 maps winningNumber 1–15 to fixed order labels and
     * anything else to "继续努力". Type 2 prints the amount, so winningValue 5 gives "5元红包". Every
     * other type gets "继续努力".
     */
    public void setDial()
    {
        // Guards against being called before any list has been parsed.
        if (al==null) return;
        String[] texts=new String[al.size()];
        for (int i=0; i< al.size(); i++)
        {
            if (al.get(i).winningType==1)
            {
                switch (al.get(i).winningNumber)
                {
                    case 1:
                        texts[i]="打卡工资";
                        break;
                    case 2:
                        texts[i]="现金流水";
                        break;
                    case 3:
                        texts[i]="芝麻分600";
                        break;
                    case 4:
                        texts[i]= "社保订单";
                        break;
                    case 5:
                        texts[i]= "公积金订单";
                        break;
                    case 6:
                        texts[i]= "商业保险";
                        break;
                    case 7:
                        texts[i]= "微粒贷订单";
                        break;
                    case 8:
                        texts[i]= "房产订单";
                        break;
                    case 9:
                        texts[i]= "车产订单";
                        break;
                    case 10:
                        texts[i]= "车产订单";
                        break;
                    case 11:
                        texts[i]= "车产订单";
                        break;
                    case 12:
                        texts[i]= "零用贷订单";
                        break;
                    case 13:
                        texts[i]= "淘宝四星";
                        break;
                    case 14:
                        texts[i]= "营业执照";
                        break;
                    case 15:
                        texts[i]= "信用卡";
                        break;
                    default:
                        texts[i]= "继续努力";
                        break;
                }

            }else if (al.get(i).winningType==2)
            {
                texts[i]= al.get(i).winningValue+"元红包";
            }else
            {
                texts[i]= "继续努力";
            }
        }

        // Replaces all sector labels at once, in al order.
        dialView.setTexts(texts);
    }


    /**
     * Closes the screen and returns to the one before it.
     */
    @Override
    public void back(View v)
    {
        finish();
    }


    /**
     * Kept as a field so the start listeners set for codes 25 and 30 show the dialog built in that
     * same status reply; each later reply with those codes replaces it.
     */
    MsgDialog msgDialog_;

    /**
     * One wheel entry as parsed by Gson. winningType picks the branch in setDial and startAnim (1
     * and 2 are handled, others fall to the default). winningNumber is compared only for type 1
     * and winningValue only for type 2.
     */
    class DialItem
    {
        int winningType;
        int winningNumber;
        int winningValue;

    }

}
