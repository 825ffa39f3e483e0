/*
 * Builds the home screen: it wires tiles and tool icons to other screens or to tabs of the hosting
 * activity, and fills a banner, a four-line news ticker, a countdown, server-supplied icons and a
 * hint line from one data request. onViewCreated starts several independent MyHttp.post requests,
 * and their callbacks write into shared fields (images, images_click, alnews, imgs, the flash-sale
 * texts) and into views looked up from root. Some entries first pass a server-side check of review
 * state, VIP flag and service type before they open. The ticker loops between the animator built
 * in setNews and startAnim, using a delayed post on the activity's handler. Results from the
 * search and city screens come back through onActivityResult.
 */
package com.zalrivo.xinyike;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.BaseFragment;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.center.MyMsgActivity;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.center.VoiceActivity;
import com.zalrivo.xinyike.center.YouShiActivity;
import com.zalrivo.xinyike.common.GlideImageLoader;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.counter.CounterActivity;
import com.zalrivo.xinyike.loan.DetailsDialog;
import com.zalrivo.xinyike.loan.LoanActivity;
import com.zalrivo.xinyike.main.AuthCheckDialog;
import com.zalrivo.xinyike.main.BinaryActivity;
import com.zalrivo.xinyike.main.ListActivity;
import com.zalrivo.xinyike.main.MainTicketImp;
import com.zalrivo.xinyike.main.ManActivity;
import com.zalrivo.xinyike.main.dial.MyDialActivity;
import com.zalrivo.xinyike.main.jump.JumpActivity;
import com.zalrivo.xinyike.pay.NewUpVipActivity;
import com.zalrivo.xinyike.pay.PayBeforeActivity;
import com.zalrivo.xinyike.utils.HLog;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.utils.location.LocationUtlis;
import com.zalrivo.xinyike.utils.location.MeituanSelectCityActivity;
import com.zalrivo.xinyike.values.Urls;
import com.zalrivo.xinyike.views.MyScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several handlers cast baseActivity to MainActivity to switch tabs or to reach loanFragment, so
 * the fragment must be hosted by that activity.
 */
public class MainFragment extends BaseFragment {

    private View root;
    private ImageView man, mine, loan, gongju0, gongju1;
    private View gongju2;
    private View search;

    private TextView city, tishi;
    private Banner banner;
    /**
     * Filled by Gson from the result's imgs array in getData; each entry's id selects which view
     * setImgs loads its imgUrl into.
     */
    private ArrayList<Reqs> imgs = new ArrayList<>();
    /**
     * Banner image URLs, kept index-aligned with images_click below: getData appends to both lists
     * for each bbs entry it accepts, so banner position n maps to click target n.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> images_click = new ArrayList<>();
    TimeLayout time_layout;
    /**
     * Scroll distance over which the title bar fades in: at offset 100 the alpha is 100 / 200 =
     * 0.5, and from 200 on it stays fully opaque.
     */
    private final float COUNT = 200.0f;
    private View title_root;
    private MyScrollView scroll_view;
    private View list0, list1, list2, list3, list4, boon;
    private LinearLayout gongju_layout;
    private View msg;


    /**
     * Shared click handler for the category tiles, branching on the Integer tag set in
     * onViewCreated. Tags 5, 7 and 8 (list4, miaosha, miaosha_2yuan) go through the server check
     * in checkAuth, while every other tag, for example 6 from boon, opens ListActivity with that
     * tag as orderType.
     */
    View.OnClickListener list = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast throws for a view without an Integer tag, so any new tile registered here
            // needs setTag before it can be clicked.
            int type = (int) view.getTag();
            switch (type) {
                case 5:
                case 7:
                case 8:

                    checkAuth();
                    break;
                default:
                    Intent intent = new Intent(baseActivity, ListActivity.class);
                    intent.putExtra("orderType", type);
                    startActivity(intent);
                    break;


            }

        }
    };
    /**
     * Created once per view in onViewCreated; its affirm status 0 opens PayBeforeActivity, 1 opens
     * PerfectActivity, and any other value does nothing.
     */
    private DetailsDialog detailsDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in root because most lookups, including those in later
        // callbacks such as setNews, setImgs and showDialOrJump, search it.
        root = inflater.inflate(R.layout.fragment_main_update1, container, false);
        return root;
    }

    /**
     * Unread-message dot: hidden when the message screen is opened and toggled by showRedc from
     * the check in onHiddenChanged.
     */
    View red_c;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The dialog is attached to the activity's decor view; the first-start handler below calls
        // show(1) on it.
        detailsDialog = new DetailsDialog(baseActivity.getDecorView(), new DetailsDialog.AffirmListener() {
            @Override
            public void affirm(int status) {
                switch (status) {
                    case 0:
                        startActivity(new Intent(getContext(), PayBeforeActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getContext(), PerfectActivity.class));
                        break;
                }
            }
        });


        // The flag defaults to false, so on a fresh install the jian marker is visible until the
        // man tile is tapped once, which stores true and keeps it hidden on later launches.
        SharedPreferences preferences = getActivity().getSharedPreferences("first_start", Context.MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("first_start", false);
        man = root.findViewById(R.id.man);
        if (!isFirst) {
            root.findViewById(R.id.jian).setVisibility(View.VISIBLE);
        }

        ((View) man.getParent()).setOnClickListener(new View.OnClickListener() {
            // Tapping the man tile clears the first-start marker first, then asks the server
            // (request 1028) for the user's isCheck value; nothing happens if the response code is
            // not 0 or parsing throws.
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.jian).setVisibility(View.GONE);
                SharedPreferences p = getActivity().getSharedPreferences("first_start", Context.MODE_PRIVATE);
                p.edit().putBoolean("first_start", true).apply();

                Map<String, String> p_kv = new HashMap<>();
                p_kv.put("userId", baseActivity.getMyApp().getUserBean().getUserId());
                MyHttp.post(new Requests("1028", p_kv), new MyHttp.MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("code") == 0) {
                                // Trace: isCheck 0 opens the details dialog in mode 1, 1 and 3
                                // only show a toast saying the verification is under review or was
                                // not passed, and any other value such as 2 opens ManActivity.
                                int isCheck = jsonObject.getJSONObject("result").getInt("isCheck");
                                if (isCheck == 0)
                                    detailsDialog.show(1);
                                else if (isCheck == 1) {
                                    toast("您的认证信息正在审核中...不能执行此操作");
                                } else if (isCheck == 3) {
                                    toast("您的认证信息未通过...不能执行此操作");
                                } else {
                                    Intent intent = new Intent(baseActivity, ManActivity.class);
                                    startActivity(intent);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        });

        // The new instance is not kept in any field here.
        new MainTicketImp(baseActivity);
        // Fetched at view creation so the flash-sale title and content can be replaced by server
        // text; until the reply arrives showMiaoshaDialog uses the field defaults.
        getMiaoshaMsg();
        search = root.findViewById(R.id.search);
        time_layout = root.findViewById(R.id.time_layout);
        tishi = root.findViewById(R.id.tishi);
        red_c = view.findViewById(R.id.red_c);
        city = root.findViewById(R.id.city);
        mine = root.findViewById(R.id.mine);

        loan = root.findViewById(R.id.loan);
        banner = root.findViewById(R.id.banner);
        banner.setOffscreenPageLimit(2);
        list0 = root.findViewById(R.id.list0);
        list1 = root.findViewById(R.id.list1);
        list2 = root.findViewById(R.id.list2);
        list3 = root.findViewById(R.id.list3);
        list4 = root.findViewById(R.id.list4);
        boon = root.findViewById(R.id.boon);

        gongju_layout = root.findViewById(R.id.gongju_layout);
        gongju0 = root.findViewById(R.id.gongju0);
        gongju1 = root.findViewById(R.id.gongju1);
        gongju2 = root.findViewById(R.id.gongju2);


        /**
         * 消息
         */
        msg = root.findViewById(R.id.msg_update);

        title_root = root.findViewById(R.id.title_root);
        Html.fromHtml("");

        // The title bar starts invisible and is faded in by the scroll listener below as the
        // content moves under it.
        title_root.setAlpha(0.0f);
        baseActivity.getMyApp().getUserBean();
        scroll_view = root.findViewById(R.id.scroll_view);
        scroll_view.setScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int ol, int ot) {
                // t is the new vertical scroll offset; the division gives a linear fade, for
                // example t = 50 gives alpha 0.25.
                if (t <= COUNT) {
                    title_root.setAlpha(t / COUNT);
                } else {
                    title_root.setAlpha(1.0f);
                }
            }
        });


        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, MyMsgActivity.class);
                startActivity(intent);
                // The dot is hidden at once on tap; onHiddenChanged may show it again when a later
                // check finds more messages than the stored MSG_TAG count.
                red_c.setVisibility(View.GONE);
            }
        });


        ((View) mine.getParent()).setOnClickListener(new View.OnClickListener() {
            // Hands index 2 to the host activity's change method; the cast requires a MainActivity
            // host.
            @Override
            public void onClick(View v) {
                ((MainActivity) baseActivity).change(2);
            }
        });
        ((View) loan.getParent()).setOnClickListener(new View.OnClickListener() {
            // Same as the mine tile but with index 1, the index onActivityResult also uses after a
            // search returns.
            @Override
            public void onClick(View v) {
                ((MainActivity) baseActivity).change(1);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, LoanActivity.class);
                // Request code 3000 is matched in onActivityResult, which only reacts if the
                // search screen finishes with result code 3000 as well.
                startActivityForResult(intent, 3000);
            }
        });
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, MeituanSelectCityActivity.class);
                // The current city label is passed under THIS; finishing the picker with result
                // code 5000 makes onActivityResult re-run location().
                intent.putExtra("THIS", city.getText());
                startActivityForResult(intent, 5000);
            }
        });


        // These default tool handlers can be replaced later: showDialOrJump swaps the gongju0 and
        // gongju1 images and listeners when the server enables the dial or jump features.
        gongju0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, WebActivity.class);
                intent.putExtra("TITLE", "违章查询");
                intent.putExtra("serviceUrl", Urls.server + "mobile/pages/webpage/car_violation.jsp");
                startActivity(intent);
            }
        });
        gongju1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, WebActivity.class);
                intent.putExtra("TITLE", "二手车估值");
                intent.putExtra("serviceUrl", Urls.server + "mobile/pages/webpage/ershouValue.jsp");
                startActivity(intent);

            }
        });
        gongju2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, CounterActivity.class);
                startActivity(intent);
            }
        });
        xinyongdai = root.findViewById(R.id.xinyongdai);
        diyadai = root.findViewById(R.id.diyadai);
        lingyongdai = root.findViewById(R.id.lingyongdai);
        xianjindai = root.findViewById(R.id.xianjindai);
        miaosha = root.findViewById(R.id.miaosha);
        miaosha_2yuan = root.findViewById(R.id.miaosha_2yuan);

        // Tags feed the shared list listener: the four loan-type icons get 1 to 4, the same values
        // list0 to list3 get below, so both rows open ListActivity with the same orderType.
        xinyongdai.setTag(1);diyadai.setTag(2);
        lingyongdai.setTag(3);
        xianjindai.setTag(4);
        // 7 and 8 route to checkAuth instead of ListActivity.
        miaosha.setTag(7);
        miaosha_2yuan.setTag(8);

        xinyongdai.setOnClickListener(list);
        diyadai.setOnClickListener(list);
        lingyongdai.setOnClickListener(list);
        xianjindai.setOnClickListener(list);


        list0.setOnClickListener(list);
        list1.setOnClickListener(list);
        list2.setOnClickListener(list);
        list3.setOnClickListener(list);
        list4.setOnClickListener(list);
        boon.setOnClickListener(list);
        miaosha.setOnClickListener(list);
        miaosha_2yuan.setOnClickListener(list);

        list0.setTag(1);
        list1.setTag(2);
        list2.setTag(3);
        list3.setTag(4);
        // list4 and boon differ: tag 5 triggers checkAuth, while tag 6 opens ListActivity.
        list4.setTag(5);
        boon.setTag(6);
        // Shows the city either straight from the stored user data or, when no province is stored,
        // after an asynchronous location lookup.
        location();

        // Fills the banner, news ticker, countdown, remote icons and hint text from one request.
        getData();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Positions with no stored click target are ignored, and an empty entry means the
                // image has no action.
                if (images_click.size() > position) {
                    if (!"".equals(images_click.get(position))) {
                        // Click targets "1" and "2" open two in-app screens; any other value is
                        // loaded as a page URL in WebActivity with an event-details title.
                        if ("1".equals(images_click.get(position))) {
                            startActivity(new Intent(baseActivity, YouShiActivity.class));
                        } else if ("2".equals(images_click.get(position))) {
                            startActivity(new Intent(baseActivity, VoiceActivity.class));
                        } else {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("serviceUrl", images_click.get(position));
                            intent.putExtra("TITLE", "活动详情");
                            startActivity(intent);
                        }
                    }
                }
            }
        });



        // Another independent request; its reply may switch the tool icons to the dial and jump
        // entries.
        showDialOrJump();
    }


    /**
     * Created on the first showMiaoshaDialog call and reused afterwards.
     */
    MiaoShaDialog miaoShaDialog;
    /**
     * Defaults shown until getMiaoshaMsg overwrites both strings with the server's title and
     * content.
     */
    String miaoshaTitle = "限时开放时间\r\n每周二的上午10:10-16:00\r\n敬请期待";
    String miaoshaContent = "1.限时开放区，订单价格为2元到8元不等\n\n" +
            "2.限时开放中的订单一旦售出，除客户电话无法接通";

    /**
     * 秒杀
     */
    public void showMiaoshaDialog() {
        if (miaoShaDialog == null)
            miaoShaDialog = new MiaoShaDialog(((BaseActivity) getActivity()).getDecorView());
        // The fields are read at call time, so a dialog opened after the request completes shows
        // the server text.
        miaoShaDialog.show(miaoshaTitle, miaoshaContent);
    }


    public void getMiaoshaMsg() {
        Map kv = new HashMap<>();
        kv.put("type", "10");

        // Content and title are both read before either field is assigned, so a reply missing one
        // of them leaves both defaults in place rather than mixing server and default text.
        MyHttp.post(new Requests("1049", kv), new MyHttp.MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("----APP_GET_HD_LOGIN_STATUS----   " + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String content = jsonObject.getJSONObject("result").getString("content");
                            String title = jsonObject.getJSONObject("result").getString("title");
                            miaoshaContent = content;
                            miaoshaTitle = title;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure is passed to the callback's onError, which here only
                            // defers to the MyStringCallback behaviour.
                            onError(response);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                }
        );
    }


    /**
     * Set to true once upTime has started a countdown.
     */
    boolean timeTag = false;

    /**
     * Starts the countdown only when hdExecuteStatus is 1, using target minus current: current
     * 1000 and target 61000 start a count of 60000 in the timestamps' units, and a target already
     * passed starts it at 0 instead of a negative value. Other statuses leave time_layout
     * untouched.
     */
    public void upTime(long currentTimeStamp, long targetTimeStamp, int hdExecuteStatus) {
        if (hdExecuteStatus == 1) {
            timeTag = true;
            if (targetTimeStamp > currentTimeStamp) {
                time_layout.startCount(targetTimeStamp - currentTimeStamp);
            } else
                time_layout.startCount(0);
        }
    }

    /**
     * Gson target for entries of the imgs array; fields are matched by name, and setImgs reads
     * only id and imgUrl.
     */
    class Reqs {
        private int id;
        private String imgName;
        private String imgUrl;
        private String imgType;
    }

    /**
     * Ticker animator and row container, both assigned in setNews and reused by startAnim.
     */
    ValueAnimator anim;
    LinearLayout ll;

    ImageView xinyongdai, diyadai, lingyongdai, xianjindai, miaosha, xiaoxikuang;

    LinearLayout miaosha_2yuan;


    /**
     * Gates tags 5, 7 and 8 behind three checks in order: review state, VIP flag, service type.
     * Trace: isCheck 1 shows dialog type 0; isCheck 2 with vip absent (optInt yields 0) shows type
     * 1; isCheck 2, vip 1, serviceType 1 shows type 2; only isCheck 2 with nonzero vip and
     * serviceType 2 opens BinaryActivity.
     */
    private void checkAuth() {
        Map<String, String> p_kv = new HashMap<>();
        p_kv.put("userId", baseActivity.getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1028", p_kv), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        int isCheck = result.getInt("isCheck");
                        int vip = result.optInt("vip", 0);
                        // Unlike vip, serviceType has no default, so a reply without it throws
                        // into the catch and nothing is shown.
                        int serviceType = result.getInt("serviceType");
                        if (isCheck != 2) {
                            showAthCheckDialog(0);
                        } else {
                            if (vip == 0) {
                                showAthCheckDialog(1);
                            } else {
                                if (serviceType != 2) {
                                    showAthCheckDialog(2);
                                } else {
                                    startActivity(new Intent(getActivity(), BinaryActivity.class));

                                }
                            }
                        }

                    } else {
                        // A nonzero code shows the server's message as a toast.
                        toast(jsonObject.getString("message"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A new dialog is built on each call, and whatever type is passed, its click action opens
     * NewUpVipActivity.
     */
    private void showAthCheckDialog(int type) {
        AuthCheckDialog authCheckDialog = new AuthCheckDialog(getContext(), type);
        authCheckDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(baseActivity, NewUpVipActivity.class));
            }
        });
        authCheckDialog.show();
    }

    /**
     * One request feeds several widgets in sequence inside a single try block, so a missing key
     * stops all later steps; for example, a reply with no news array never sets the countdown, the
     * icons or the hint text.
     */
    public void getData() {
        Map kv = new HashMap<>();
        kv.put("imgType", "1");

        MyHttp.post(new Requests("1034", kv), new MyHttp.MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("----APP_GET_NEWS_LIST----   " + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject result = jsonObject.getJSONObject("result");
                            JSONArray jsonArray = result.getJSONArray("bbs");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String url = jsonArray.getJSONObject(i).getString("contentUrl");
                                // contentUrl is required: if it is missing, the exception leaves
                                // this loop and skips every later step of the reply.
                                images.add(url);
                                try {
                                    images_click.add(jsonArray.getJSONObject(i).getString("content"));
                                } catch (JSONException e) {
                                    images_click.add("");//没有跳转，占位使点击与图片对齐
                                    HLog.e(e.getMessage());
                                }
                                // Called inside the loop with the full list so far, so the banner
                                // ends with every accepted image in server order; with an empty
                                // bbs array it is never started.
                                banner.setImages(images)
                                        .setImageLoader(new GlideImageLoader()).start();
                            }

                            JSONArray jsonArrayNews = result.getJSONArray("news");
                            for (int i = 0; i < jsonArrayNews.length(); i++) {
                                alnews.add(jsonArrayNews.getJSONObject(i).getString("newsName"));

                            }
                            // The ticker is prepared only when there is news; startAnim further
                            // needs more than three titles before it starts the animator.
                            if (alnews.size() > 0) {
                                setNews();
                                startAnim();
                            }


                            // Passed unchanged to upTime, which works out the remaining time.
                            long currentTimeStamp = jsonObject.getJSONObject("result").getLong("currentTimeStamp");
                            long targetTimeStamp = jsonObject.getJSONObject("result").getLong("targetTimeStamp");
                            int hdExecuteStatus = jsonObject.getJSONObject("result").getInt("hdExecuteStatus");
                            upTime(currentTimeStamp, targetTimeStamp, hdExecuteStatus);

                            String s = jsonObject.getJSONObject("result").getJSONArray("imgs").toString();
                            Gson gson = new Gson();
                            // Replaces the initial empty list with the parsed entries before
                            // setImgs reads it.
                            imgs = gson.fromJson(s, new TypeToken<ArrayList<Reqs>>() {
                            }.getType());
                            setImgs();
                            String dic = jsonObject.getJSONObject("result").getString("dic");
                            tishi.setText(dic);
                            // A TextView with marquee ellipsizing scrolls only while selected, so
                            // the hint line is selected after its text is set.
                            tishi.setSelected(true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

        );
    }

    /**
     * Maps server image ids to fixed views: 43 to the loan tile, 44 to the mine tile, 45 to the
     * man tile and 11 to the message frame; other ids are ignored, and the first three show a
     * bundled placeholder until loading finishes.
     */
    public void setImgs() {
        xiaoxikuang=root.findViewById(R.id.xiaoxikuang);

        if (imgs != null) {
            for (int i = 0; i < imgs.size(); i++) {

                switch (imgs.get(i).id) {
                    case 43:
                        Glide.with(baseActivity).load(imgs.get(i).imgUrl).placeholder(R.mipmap.main_frag_0_update0).
                                into(loan);
                        break;
                    case 44:
                        Glide.with(baseActivity).load(imgs.get(i).imgUrl)
                                .placeholder(R.mipmap.main_frag_2_update0)
                                .into(mine);
                        break;
                    case 45:
                        Glide.with(baseActivity).load(imgs.get(i).imgUrl)
                                .placeholder(R.mipmap.main_frag_1_update0).
                                into(man);
                        break;
                    case 11:
                        Glide.with(baseActivity).load(imgs.get(i).imgUrl).into(xiaoxikuang);
                        break;

                }

            }
        }


    }

    /**
     * News titles in server order; startAnim picks from them by count modulo their number.
     */
    ArrayList<String> alnews = new ArrayList<>();


    /**
     * Puts up to the first four titles into the rows of the root container, then builds, without
     * starting, a 1.5 s animator that slides every row up by one row height.
     */
    public void setNews() {

        ll = root.findViewById(R.id.root);
        for (int i = 0; i < alnews.size(); i++) {
            if (i < 4) {
                TextView news = (TextView) ll.getChildAt(i);
                news.setText(alnews.get(i));
            }
        }
        anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(1500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator pAnimation) {
                float t = (float) pAnimation.getAnimatedValue();
                // Every row uses child 0's height, so the rows move together as one block; at t =
                // 0.5 with 40 px rows each is shifted up 20 px.
                ll.getChildAt(0).setTranslationY(-t * ll.getChildAt(0).getHeight());
                ll.getChildAt(1).setTranslationY(-t * ll.getChildAt(0).getHeight());
                ll.getChildAt(2).setTranslationY(-t * ll.getChildAt(0).getHeight());
                ll.getChildAt(3).setTranslationY(-t * ll.getChildAt(0).getHeight());

                // On the last frame the next step is posted 1000 ms later, giving a pause before
                // startAnim rotates the rows; if the activity or its handler is null no step is
                // posted and the cycle stops.
                if (t == 1) {
                    if (baseActivity != null && baseActivity.getHandler() != null) {
                        baseActivity.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                startAnim();

                            }
                        }, 1000);

                    }


                }

            }
        });

    }

    /**
     * Reads two feature pairs from request 1071; each pair needs both values equal to 1 to reveal
     * the tool row and turn one tool slot into its feature entry.
     */
    public void showDialOrJump() {
        Map kv = new HashMap<>();
        kv.put("userId", baseActivity.getMyApp().getUserBean().getUserId());


        MyHttp.post(new Requests("1071", kv), new MyHttp.MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("----APP_GET_ME_INFO----   " + response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject result = jsonObject.getJSONObject("result");

                            int turntableEnter = result.getInt("turntableEnter");
                            int turntableStatus = result.getInt("turntableStatus");

                            // The equality plus the check on turntableStatus means both must be 1;
                            // enter 1 with status 0 leaves gongju0 as the violation lookup.
                            if (turntableEnter == turntableStatus && turntableStatus == 1) {
                                gongju_layout.setVisibility(View.VISIBLE);
                                gongju0.setImageResource(R.mipmap.gongju0_update1_dial);
                                root.findViewById(R.id.gongju0_word).setVisibility(View.VISIBLE);

                                gongju0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(baseActivity, MyDialActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                            int queueStatus = result.getInt("queueStatus") ;
                            int queueEnter =0;
                            // The raw body is searched for the key first because getInt throws on
                            // a missing key; without the key queueEnter stays 0 and the jump entry
                            // stays hidden.
                            if(response.body()!=null&&response.body().contains("queueEnter"))
                            queueEnter = result.getInt("queueEnter") ;
                            if (queueEnter == queueStatus && queueEnter == 1){
                                gongju_layout.setVisibility(View.VISIBLE);
                                gongju1.setImageResource(R.mipmap.gongju1_update1_jump);
                                root.findViewById(R.id.gongju1_word).setVisibility(View.VISIBLE);
                                gongju1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(baseActivity, JumpActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(response);
                        }

                    }
                }

        );


    }


    // The first call only starts the animation; later calls rotate the top line to the bottom.
    int count = 4;

    /**
     * On later calls the top row gets the title at count modulo the list size and moves to the
     * bottom; with six titles the first such call has count 5 and writes title 5. Restarting the
     * animator resets every row's translation to 0 on its first frame, so the new order appears in
     * place. count grows only when the animator starts, which needs more than three titles.
     */
    public void startAnim() {
        if (count != 4) {
            TextView news0 = (TextView) ll.getChildAt(0);
            news0.setText(alnews.get(count % alnews.size()));
            ll.removeViewAt(0);
            ll.addView(news0);
        }

        if (alnews.size() > 3) {
            anim.start();
            count++;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == resultCode && requestCode == 3000) {
            ((MainActivity) baseActivity).change(1);
            String t = null;
            if (data != null)
                t = data.getStringExtra("keyword");
            ((MainActivity) baseActivity).loanFragment.getData(t);
        } else if (requestCode == resultCode && requestCode == 5000) {
            location();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SharedPreferences sp = baseActivity.getSharedPreferences("MSG_TAG", Context.MODE_PRIVATE);
            final int msg_tag = sp.getInt("MSG_TAG", 0);
            Map<String, String> p_kv = new HashMap<>();
            p_kv.put("userId", baseActivity.getMyApp().getUserBean().getUserId());
            MyHttp.post(new Requests("1307", p_kv), new MyHttp.MyStringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.getInt("code") == 0) {
                            String s = jsonObject.getJSONArray("result").toString();
                            Gson gson = new Gson();
                            ArrayList<MyMsgActivity.Reqs> imgs = gson.fromJson(s, new TypeToken<ArrayList<MyMsgActivity.Reqs>>() {
                            }.getType());
                            if (imgs.size() > msg_tag)
                                showRedc(View.VISIBLE);
                            else
                                showRedc(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }


    public void showRedc(int i) {
        red_c.setVisibility(i);

    }


    /**
     * With no stored province, asks LocationUtlis for the position and accepts only a result of at
     * least three entries with a non-null first one, saving all three and showing the second as
     * the city. With a stored province, shows the stored city unless it is empty or one of two
     * generic district names, in which case the province is shown.
     */
    public void location() {
        UserBean b = baseActivity.getMyApp().getUserBean();

        if (b.getProvince() == null || b.getProvince().isEmpty()) {
            LocationUtlis locationUtlis = new LocationUtlis();
            locationUtlis.getlocation(baseActivity, new LocationUtlis.LocaListener() {
                @Override
                public void getLocation(String[] local) {
                    if (local != null && local.length > 2 && local[0] != null) {
                        System.out.println("-----location-------" + local[0]);
                        System.out.println("-----location-------" + local[1]);
                        System.out.println("-----location-------" + local[2]);
                        baseActivity.getMyApp().setCitys(local[0], local[1], local[2]);
                        city.setText(local[1]);
                    }
                }
            });
        } else {
            String city2 = b.getCity();

            if (city2 == null || city2.isEmpty() || city2.equals("县") || city2.equals("市辖区")) {
                city.setText(b.getProvince());
            } else {
                city.setText(city2);
            }
        }
    }


}
