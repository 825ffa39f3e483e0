/*
 * Builds the user-center screen. It inflates a layout, binds its tiles to click handlers, and
 * refreshes the VIP badge and verification label each time the fragment resumes. Most gated
 * actions first post request "1028" with the current userId. They then branch on the returned
 * isCheck, and in some cases on vip or serviceType, to open another screen, show the shared
 * DetailsDialog, or show a toast. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroy, so onPushEvent only receives events between those two calls. Results
 * from the settings and coupon screens come back through onActivityResult with request codes 2000
 * and 1005, and the unread dot red_c is driven by request "1307" whenever the fragment is shown
 * again.
 */
package com.zalrivo.xinyike;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.zalrivo.xinyike.base.BaseFragment;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.center.BalanceActivity;
import com.zalrivo.xinyike.center.CouponListActivity;
import com.zalrivo.xinyike.center.LeaguerActivity;
import com.zalrivo.xinyike.center.MyMsgActivity;
import com.zalrivo.xinyike.center.MySaveActivity;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.center.SettingActivity;
import com.zalrivo.xinyike.center.SignActivity;
import com.zalrivo.xinyike.center.VoiceActivity;
import com.zalrivo.xinyike.center.YouShiActivity;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.complain.ComplainActivity;
import com.zalrivo.xinyike.jpush.PushEvent;
import com.zalrivo.xinyike.loan.DetailsDialog;
import com.zalrivo.xinyike.pay.NewUpVipActivity;
import com.zalrivo.xinyike.pay.NewUpVipTwoActivity;
import com.zalrivo.xinyike.pay.PayBeforeActivity;
import com.zalrivo.xinyike.share.ShareActivity;
import com.zalrivo.xinyike.utils.GlideCircleTransform;
import com.zalrivo.xinyike.utils.HandlerUtils;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.zalrivo.xinyike.views.SquareLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {
    private ImageView touxiang;
    private TextView name;
    private View perfect;//认证
    private View balance;//余额
    private View sign;//签到
    private View youshi;
    private View leaguer;
    private View myMsg;//我的消息
    private View mySave;//我的收藏
    private View tv_pay;//充值
    private TextView perfect_tv;//认证状态
    private View share;
    private View changePush;//修改资质
    private View coupon, setting;//优惠券
    private TextView vip, up_vip;//会员
    private View boon;//推送规则
    private View kefu;//客服
    private View pingjia;//评价
    private TextView vip_updata;
    private ImageView vip_iv;
    /**
     * Created once in onViewCreated and shared by every gate below; each gate calls show(1) on it
     * when the returned isCheck is 0.
     */
    private DetailsDialog detailsDialog;
    /**
     * Holds the view returned from onCreateView; the parameter of onViewCreated has the same name
     * and shadows this field inside that method.
     */
    private View root;
    private View vip_root;
    private View complain;//投诉
    private View voice;
    private View taocanUpgrade;//套餐升级

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration must stay balanced with the unregister in onDestroy, because EventBus
        // rejects registering the same subscriber twice without an unregister in between.
        EventBus.getDefault().register(this);
        root = inflater.inflate(R.layout.fragment_center, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // The dialog is attached to the host activity's decor view. Its affirm index picks the
        // target: 0 opens PayBeforeActivity, 1 opens PerfectActivity, and any other index does
        // nothing.
        detailsDialog = new DetailsDialog(baseActivity.getDecorView(), new DetailsDialog.AffirmListener() {
            @Override
            public void affirm(int i) {
                switch (i) {
                    case 0:
                        startActivity(new Intent(getContext(), PayBeforeActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getContext(), PerfectActivity.class));
                        break;
                }
            }
        });
        perfect = root.findViewById(R.id.perfect);
        // red_c is declared further down, next to showRedc, and is bound here; the myMsg handler
        // and showRedc both dereference it, so it must be bound before either runs.
        red_c = root.findViewById(R.id.red_c);
        setting = root.findViewById(R.id.setting);
        balance = root.findViewById(R.id.balance);
        sign = root.findViewById(R.id.sign);
        leaguer = root.findViewById(R.id.leaguer);
        myMsg = root.findViewById(R.id.myMsg);
        mySave = root.findViewById(R.id.mySave);
        tv_pay = root.findViewById(R.id.tv_pay);
        share = root.findViewById(R.id.share);
        youshi = root.findViewById(R.id.youshi);
        taocanUpgrade = root.findViewById(R.id.taocan_upgrade);
        changePush = root.findViewById(R.id.change_push);
        coupon = root.findViewById(R.id.coupon);
        vip = root.findViewById(R.id.vip);
        boon = root.findViewById(R.id.boon);
        vip_iv = root.findViewById(R.id.vip_iv);
        up_vip = root.findViewById(R.id.up_vip);
        kefu = root.findViewById(R.id.kefu);
        pingjia = root.findViewById(R.id.pingjia);
        perfect_tv = root.findViewById(R.id.perfect_tv);
        vip_root = root.findViewById(R.id.vip_root);
        vip_updata = root.findViewById(R.id.vip_updata);
        complain = root.findViewById(R.id.complain);
        voice = root.findViewById(R.id.voice);
        // The vip label, vip_root and tv_pay all route to perfect(), so all three pass the same
        // verification gate before reaching the payment screen.
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perfect();
            }
        });
        vip_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perfect();
            }
        });
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, WebActivity.class);
                intent.putExtra("TITLE", "评价");
                intent.putExtra("serviceUrl", Urls.pingjia());
                startActivity(intent);
            }
        });
        // Posts "1028", then chooses a branch from isCheck and vip. isCheck 0 shows the dialog, 1
        // and 3 each show a toast, and any other isCheck also requires a nonzero vip. For example,
        // isCheck 2 with vip 0 gives the no-recharge toast, while isCheck 2 with vip 1 opens
        // NewUpVipActivity.
        up_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("userId", baseActivity.getMyApp().getUserBean().getUserId());
                // This callback is built with no constructor argument, unlike perfect() and
                // checkAuth(), which pass the fragment. Any behaviour that argument adds is
                // defined in MyHttp.
                MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json1 = new JSONObject(response.body());
                            int code = json1.getInt("code");
                            if (code == 0) {
                                JSONObject result = json1.getJSONObject("result");
                                int isCheck = result.getInt("isCheck");
                                int vipLevel = result.getInt("vip");
                                if (isCheck == 0) {//未认证
                                    detailsDialog.show(1);
                                } else if (isCheck == 1) {//认证审核中
                                    toast("您的认证信息正在审核中...不能执行此操作");
                                } else if (isCheck == 3) {//被拒绝
                                    toast("您的认证信息未通过...不能执行此操作");
                                } else {
                                    if (vipLevel == 0) {//未充值
                                        toast("您还未做任何充值...不能执行此操作");
                                    } else {
                                        startActivity(new Intent(baseActivity, NewUpVipActivity.class));
                                    }
                                }
                            } else {
                                // A nonzero code shows the server's message field; a body that
                                // fails to parse, or a missing key, ends in the catch below, and
                                // the user sees nothing.
                                toast(json1.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        boon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("TITLE", "推送规则");
                intent.putExtra("serviceUrl", Urls.push_rule());
                startActivity(intent);
            }
        });
        youshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseActivity, YouShiActivity.class));
            }
        });
        // Delegates to checkAuth, whose gate is stricter than the others because it also tests
        // serviceType.
        changePush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAuth();
            }
        });
        // Repeats the up_vip gate exactly, so both tiles reach NewUpVipActivity under the same
        // conditions; a rule changed in one handler has to be changed in the other.
        taocanUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("userId", baseActivity.getMyApp().getUserBean().getUserId());
                MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json1 = new JSONObject(response.body());
                            int code = json1.getInt("code");
                            if (code == 0) {
                                JSONObject result = json1.getJSONObject("result");
                                int isCheck = result.getInt("isCheck");
                                int vipLevel = result.getInt("vip");
                                if (isCheck == 0) {//未认证
                                    detailsDialog.show(1);
                                } else if (isCheck == 1) {//认证审核中
                                    toast("您的认证信息正在审核中...不能执行此操作");
                                } else if (isCheck == 3) {//被拒绝
                                    toast("您的认证信息未通过...不能执行此操作");
                                } else {
                                    if (vipLevel == 0) {//未充值
                                        toast("您还未做任何充值...不能执行此操作");
                                    } else {
                                        startActivity(new Intent(baseActivity, NewUpVipActivity.class));
                                    }
                                }
                            } else {
                                toast(json1.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseActivity, VoiceActivity.class));
            }
        });
        coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1005 only has an effect in onActivityResult when the coupon screen
                // also returns result code 1005.
                startActivityForResult(new Intent(baseActivity, CouponListActivity.class), 1005);
            }
        });
        touxiang = root.findViewById(R.id.touxiang);
        // The avatar URL is read under key TOUXIANG from a preferences file named after the
        // userId, so each account keeps its own avatar. The image is center-cropped and then made
        // circular, with the placeholder shown until loading finishes.
        Glide.with(baseActivity).load(baseActivity.getSharedPreferences(baseActivity
                .getMyApp().getUserBean().getUserId(),
                baseActivity.MODE_PRIVATE).getString("TOUXIANG", ""))
                .centerCrop().transform(new GlideCircleTransform(getContext()))
                .placeholder(R.mipmap.touxiang).into(touxiang);
        name = root.findViewById(R.id.name);
        // The name label shows getTel from the UserBean cached on the application object.
        MyApp myApp = (MyApp) baseActivity.getApplication();
        name.setText(myApp.getUserBean().getTel());
        balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseActivity, BalanceActivity.class));
            }
        });
        // This one listener is shared by perfect and perfect_tv. Unlike the other gates, isCheck 3
        // opens PerfectActivity here instead of showing a toast, so only isCheck 0 and 1 block the
        // way to the verification screen.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("userId", baseActivity.getMyApp().getUserBean().getUserId());
                // Here the callback receives baseActivity as its constructor argument.
                MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback(baseActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json1 = new JSONObject(response.body());
                            int code = json1.getInt("code");
                            if (code == 0) {
                                JSONObject result = json1.getJSONObject("result");
                                int isCheck = result.getInt("isCheck");
                                if (isCheck == 0) {//未认证
                                    detailsDialog.show(1);
                                } else if (isCheck == 1) {//认证审核中
                                    toast("您的认证信息正在审核中...不能执行此操作");
                                } else if (isCheck == 3) {//被拒绝
                                    startActivity(new Intent(getContext(), PerfectActivity.class));
                                } else {//已认证
                                    startActivity(new Intent(getContext(), PerfectActivity.class));
                                }
                            } else {
                                toast(json1.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        perfect_tv.setOnClickListener(onClickListener);
        perfect.setOnClickListener(onClickListener);
        // Request code 2000 is handled in onActivityResult. A result of 2000 reloads the avatar,
        // and a result of 1001 finishes the host activity.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(baseActivity, SettingActivity.class);
                startActivityForResult(intent, 2000);
            }
        });
        // The same isCheck gate as perfect(), but success opens SignActivity and vip is never
        // read.
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("userId", baseActivity.getMyApp().getUserBean().getUserId());
                MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json1 = new JSONObject(response.body());
                            int code = json1.getInt("code");
                            if (code == 0) {
                                JSONObject result = json1.getJSONObject("result");
                                int isCheck = result.getInt("isCheck");
                                if (isCheck == 0) {//未认证
                                    detailsDialog.show(1);
                                } else if (isCheck == 1) {//认证审核中
                                    toast("您的认证信息正在审核中...不能执行此操作");
                                } else if (isCheck == 3) {//被拒绝
                                    toast("您的认证信息未通过...不能执行此操作");
                                } else {//已认证
                                    Intent intent = new Intent(baseActivity, SignActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                toast(json1.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        leaguer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseActivity, LeaguerActivity.class);
                startActivity(intent);
            }
        });
        myMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseActivity, MyMsgActivity.class);
                startActivity(intent);
                // The dot is hidden as soon as the tile is tapped; onHiddenChanged can show it
                // again the next time the fragment is shown and the message count exceeds the
                // stored MSG_TAG.
                red_c.setVisibility(View.GONE);
            }
        });
        mySave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseActivity, MySaveActivity.class);
                startActivity(intent);
            }
        });
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perfect();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ShareActivity.class);
                intent.putExtra("TITLE", "分享有礼");
                // The current userId is appended to Urls.share() as a query parameter, so the page
                // receives the account it belongs to.
                intent.putExtra("serviceUrl", Urls.share() +
                        "?userId=" + baseActivity.getMyApp().getUserBean().getUserId());
                startActivity(intent);
            }
        });
        complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, ComplainActivity.class);
                startActivity(intent);
            }
        });
        // off_push is looked up locally and not kept as a field, because only this listener uses
        // it.
        SquareLayout off_push = root.findViewById(R.id.off_push);
        off_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(baseActivity).setTitle("关闭推送")
                        .setMessage("您是否要清除保留的个人资料，推送信息等，会影响到您正在使用的正常功能。")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                toast("正在清除个人信息");
                                // The second toast is posted on the shared HandlerUtils handler
                                // after 3000 ms. onDestroy clears every pending callback on that
                                // handler, so the toast is dropped if the fragment is destroyed
                                // first.
                                HandlerUtils.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toast("清除完毕");
                                    }
                                }, 3000);
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * Runs three checks in order, each ending in a toast and an early return. First, isCheck 0, 1
     * or 3 stops. Next, vip 0 stops. Last, serviceType other than 2 stops. Only a response such as
     * isCheck 2, vip 1, serviceType 2 reaches goChangeQualification. Unlike the other gates,
     * isCheck 0 gives a toast here rather than the dialog, and a response missing serviceType
     * throws inside getInt and is only printed.
     */
    private void checkAuth() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", baseActivity.getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json1 = new JSONObject(response.body());
                    int code = json1.getInt("code");
                    if (code == 0) {
                        JSONObject jsonObject = json1.getJSONObject("result");
                        int isCheck = jsonObject.getInt("isCheck");
                        int vip = jsonObject.getInt("vip");
                        int serviceType = jsonObject.getInt("serviceType");
                        if (isCheck == 0 || isCheck == 1 || isCheck == 3) {
                            toast("未认证，暂不可修改");
                            return;
                        }
                        if (vip == 0) {
                            toast("未充值，暂不可修改");
                            return;
                        }
                        if (serviceType != 2) {
                            toast("抢单会员，暂不可修改");
                            return;
                        }
                        goChangeQualification();
                    } else {
                        toast(json1.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens NewUpVipTwoActivity with the int extra type_int set to 2, using getActivity() as the
     * context.
     */
    private void goChangeQualification() {
        Intent intent = new Intent(getActivity(), NewUpVipTwoActivity.class);
        intent.putExtra("type_int", 2);
        startActivity(intent);
    }

    /**
     * Sends two independent requests whose replies may arrive in either order. They update
     * disjoint views, vip_iv, vip and vip_updata on one side and perfect_tv on the other, so their
     * order does not matter.
     */
    @Override
    public void onResume() {
        super.onResume();
        baseActivity.getMyApp().updataVip(new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    int level = json.getJSONObject("result").getInt("level");
                    // Hiding the badge first means a level outside 1 to 3, such as 0, leaves no
                    // badge from an earlier resume visible.
                    vip_iv.setVisibility(View.GONE);
                    switch (level) {
                        case 1:
                            vip_iv.setVisibility(View.VISIBLE);
                            vip_iv.setImageResource(R.mipmap.vip0_new);
                            break;
                        case 2:
                            vip_iv.setVisibility(View.VISIBLE);
                            vip_iv.setImageResource(R.mipmap.vip0_new1);
                            break;
                        case 3:
                            vip_iv.setVisibility(View.VISIBLE);
                            vip_iv.setImageResource(R.mipmap.vip0_new2);
                            break;
                    }
                    UserBean userBean = baseActivity.getMyApp().getUserBean();
                    // The level is written into the cached UserBean as a string, then read back to
                    // pick the label. For example, level 2 becomes "2", giving 已开通会员 with
                    // vip_updata hidden, while level 0 becomes "0", giving 未开通会员 with vip_updata
                    // shown.
                    userBean.setVip(level + "");
                    baseActivity.getMyApp().setUserBean(userBean);
                    String vip1 = baseActivity.getMyApp().getUserBean().getVip();
                    if (vip1 == null || vip1.isEmpty() || "0".equals(vip1)) {
                        vip.setText("未开通会员");
                        vip_updata.setVisibility(View.VISIBLE);
                    } else {
                        vip.setText("已开通会员");
                        vip_updata.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("userId", baseActivity.getMyApp().getUserBean().getUserId());
        // Only refreshes the perfect_tv text from isCheck: 0, 1 and 3 get their own labels, and
        // any other value shows 已认证. A nonzero code is ignored silently here, unlike in the click
        // handlers.
        MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json1 = new JSONObject(response.body());
                    int code = json1.getInt("code");
                    if (code == 0) {
                        JSONObject result = json1.getJSONObject("result");
                        int isCheck = result.getInt("isCheck");
                        if (isCheck == 0) {//未认证
                            perfect_tv.setText("未认证");
                        } else if (isCheck == 1) {//认证审核中
                            perfect_tv.setText("认证审核中");
                        } else if (isCheck == 3) {//被拒绝
                            perfect_tv.setText("认证被拒");
                        } else {//已认证
                            perfect_tv.setText("已认证");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared gate for the payment screen, used by the vip label, vip_root and tv_pay. isCheck 0
     * shows the dialog, 1 and 3 show toasts, and any other value, for example 2, opens
     * PayBeforeActivity.
     */
    public void perfect() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", baseActivity.getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json1 = new JSONObject(response.body());
                    int code = json1.getInt("code");
                    if (code == 0) {
                        JSONObject result = json1.getJSONObject("result");
                        int isCheck = result.getInt("isCheck");
                        if (isCheck == 0) {//未认证
                            detailsDialog.show(1);
                        } else if (isCheck == 1) {//认证审核中
                            toast("您的认证信息正在审核中...不能执行此操作");
                        } else if (isCheck == 3) {//被拒绝
                            toast("您的认证信息未通过...不能执行此操作");
                        } else {//已认证
                            startActivity(new Intent(baseActivity, PayBeforeActivity.class));
                        }
                    } else {
                        toast(json1.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 2000 before the avatar is reloaded, so a settings screen that returns
        // anything else leaves the current image in place.
        if (requestCode == resultCode && requestCode == 2000) {
            Glide.with(baseActivity).load(baseActivity.getSharedPreferences(baseActivity
                    .getMyApp().getUserBean().getUserId(),
                    baseActivity.MODE_PRIVATE).getString("TOUXIANG", ""))
                    .centerCrop().transform(new GlideCircleTransform(getContext()))
                    .placeholder(R.mipmap.touxiang).into(touxiang);
        }
        // Checked separately from the block above, so a result of 1001 from settings finishes the
        // host activity without reloading the avatar. Any other result code does nothing here.
        if (requestCode == 2000) {
            switch (resultCode) {
                case 1001:
                    baseActivity.finish();
                    break;
                default:
                    break;
            }
        }
        // The host activity is cast to MainActivity and asked to change(1); hosting this fragment
        // in another activity would throw ClassCastException here.
        if (requestCode == resultCode && requestCode == 1005) {
            ((MainActivity) getActivity()).change(1);
        }
    }

    /**
     * Android calls this when the fragment's hidden state changes, not on its first display. Each
     * time it becomes visible, the size of the "1307" list is compared with the count stored under
     * MSG_TAG. For example, with 3 stored and 5 returned, the dot is shown; with 3 returned, it is
     * hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The stored count is read once before the request is sent, with a default of 0, so
            // any nonempty list shows the dot when nothing has been stored yet.
            int msg_tag = baseActivity.getSharedPreferences("MSG_TAG", baseActivity.MODE_PRIVATE).getInt("MSG_TAG", 0);
            Map<String, String> map = new HashMap<>();
            map.put("userId", baseActivity.getMyApp().getUserBean().getUserId());
            MyHttp.post(new Requests("1307", map), new MyHttp.MyStringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject json1 = new JSONObject(response.body());
                        int code = json1.getInt("code");
                        if (code == 0) {
                            Gson gson = new Gson();
                            String result = json1.getJSONArray("result").toString();
                            // The result array is parsed into MyMsgActivity.Reqs objects, but only
                            // the list's size is used.
                            List<MyMsgActivity.Reqs> lists = gson.fromJson(
                                    result, new TypeToken<ArrayList<MyMsgActivity.Reqs>>() {
                                    }.getType());
                            if (lists.size() > msg_tag) {
                                showRedc(View.VISIBLE);
                            } else {
                                showRedc(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Takes a View visibility constant and applies it unchanged to red_c.
     */
    public void showRedc(int hot) {
        red_c.setVisibility(hot);
    }

    View red_c;

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // This removes every pending callback and message on the shared handler, not just the
        // delayed toast posted by off_push.
        HandlerUtils.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * No thread mode is given, so EventBus delivers the event on the thread that posted it.
     */
    @Subscribe
    public void onPushEvent(PushEvent event) {
        // The event type is parsed as an int, so a non-numeric type throws NumberFormatException;
        // only type 12 acts, by opening PerfectActivity.
        switch (Integer.parseInt(event.type)) {
            case 12:
                startActivity(new Intent(getContext(), PerfectActivity.class));
                break;
        }
    }
}
