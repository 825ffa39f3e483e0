/*
 * Shows a paged list of applications in four tabs, each tab tied to a request type (tab 0 → type
 * 2, tab 1 → 1, tab 2 → 3, tab 3 → 4), and fetches each page by posting one shared Req object
 * through MyHttp. Rows are cached per type in datas and paged per type in pageIndexs, so switching
 * tabs with change() redraws a cached list and fetches only when that list is empty. MyAdapter
 * always binds the list for req's current type. Types 1 and 3 have a filter panel and a time
 * picker whose choices are saved per type in Req and restored by show_select. Pull-to-refresh,
 * load-more, returns from detail screens and PushEvents from EventBus each reset or advance the
 * current type's page and then call getData.
 */
package com.zalrivo.xinyike;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.base.BaseFragment;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.jpush.PushEvent;
import com.zalrivo.xinyike.loan.DetailsOnlyShowActivity;
import com.zalrivo.xinyike.mine.MineDetailsActivity;
import com.zalrivo.xinyike.mine.MinePushDetailsActivity;
import com.zalrivo.xinyike.mine.SelectTimeActivity;
import com.zalrivo.xinyike.utils.CountUtils;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Values;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.autolayout.utils.AutoUtils;

import com.zalrivo.xinyike.utils.AmountUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters. onCreateView registers with EventBus and inflates root. onViewCreated
 * builds the views, Req and pageIndexs before the first change(1). onDestroyView unregisters.
 */
public class CustomerFragment extends BaseFragment {


    /**
     * Inflated layout from onCreateView; initView looks up every widget from it, so it must be set
     * before initView runs.
     */
    private View root;
    private RecyclerView recyclerView;
    /**
     * select_top is the filter bar: child 0 shows the chosen filter's label and child 2 opens the
     * time picker. select is the drop-down panel and select0–select4 are its rows. show_select
     * treats each row as a LinearLayout whose child 1 is the label TextView.
     */
    private LinearLayout select_top, select, select0, select1, select2, select3, select4;
    private TextView time;//第二个筛选条件 选择时间
    private RefreshLayout refreshLayout;
    /**
     * The one request object sent with every fetch; its type, page and filter fields are
     * overwritten in place before each getData call.
     */
    private Req req;
    private ArrayList<ApplyList> alData;

    /**
     * Reads datas for req's current type, so notifying it after the type changes redraws the other
     * tab's list.
     */
    MyAdapter adapter;

    /**
     * Cache of fetched rows keyed by request type 1–4. A refresh replaces the list for a type and
     * a load-more appends to it. A missing entry shows as zero rows.
     */
    private HashMap<Integer, ArrayList<ApplyList>> datas = new HashMap<>();
    /**
     * Page number per type. Every key must exist before change() runs, because change() unboxes
     * pageIndexs.get(type) and a missing key would throw NullPointerException.
     */
    private HashMap<Integer, Integer> pageIndexs = new HashMap<>();

    /**
     * One flag shared by every type. onLoadmore sets it and both callback paths clear it, so it
     * only describes the request in flight.
     */
    boolean isloadmore = false;//是否上拉加载（默认刷新）

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so PushEvents arrive only while the
        // view exists.
        EventBus.getDefault().register(this);
        root = inflater.inflate(R.layout.fragment_mine, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first: change() below uses the tab views, the filter views and the
        // adapter it creates.
        initView();

        // Req and pageIndexs have to exist before change(1), which writes req's type and reads
        // that type's page.
        req = new Req();
        req.setUserId(baseActivity.getMyApp().getUserBean().getUserId());
        // Ten rows are requested per page for every type and every page.
        req.setPageSize(10);

        req.setPageIndex(1);

        // Empty sort strings are sent as set; nothing in this class changes them later.
        req.setSortAmount("");
        req.setSortTime("");

        // Every type starts at page 1; see pageIndexs for why all four keys are needed here.
        pageIndexs.put(1, 1);
        pageIndexs.put(2, 1);
        pageIndexs.put(3, 1);
        pageIndexs.put(4, 1);

        // Selects tab 1 (type 1). Because datas holds nothing yet, change() also starts a fetch.
        change(1);
        getData();
    }

    /**
     * Posts req as it currently stands and stores the response's result.applyList under the type
     * captured at send time. The callback appends on a load-more and replaces on a refresh, chosen
     * by isloadmore. It closes the matching refreshLayout animation and notifies the adapter on
     * the UI thread. Callers must set req's type and page first.
     */
    public void getData() {
        final int type = req.getType();//回来时可能已换了标签，按发出时的标签存
        MyHttp.MyStringCallback stringCallback = new MyHttp.MyStringCallback(baseActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The raw body is logged and printed. A body that is not a JSON object makes
                    // the JSONObject constructor throw JSONException, which is handled below.
                    Log.e("json", response.body().toString());
                    JSONObject object = new JSONObject(response.body());
                    System.out.println("------------    " + object.toString());
                    // Gson maps each element of result.applyList onto ApplyList fields by name. A
                    // missing result or applyList key throws JSONException and ends in onError.
                    ArrayList<ApplyList> alData = new Gson().fromJson(object.getJSONObject("result").getJSONArray("applyList").toString(), new TypeToken<ArrayList<ApplyList>>() {
                    }.getType());

                    // Load-more branch. An empty page ends the load-more animation as failed and
                    // leaves the cache untouched. Otherwise the rows are appended to the list
                    // already stored for this type, which an earlier refresh must have put there.
                    if (isloadmore) {
                        isloadmore = false;
                        if (alData == null || alData.size() == 0) {
                            refreshLayout.finishLoadmore(false);
                        } else {
                            refreshLayout.finishLoadmore();
                            datas.get(type).addAll(alData);
                        }

                    } else {
                        // A refresh replaces the whole list for the captured type, so a tab
                        // switched away from during the request still receives its own rows.
                        datas.put(type, alData);
                        refreshLayout.finishRefresh();
                    }
                    // runOnUiThread posts the adapter notification to the activity's UI thread.
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });

                } catch (JSONException e) {
                    // A parse failure goes through onError, so both animations stop and isloadmore
                    // is cleared.
                    onError(response);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Both animations are closed as failed whichever one is running. isloadmore is
                // cleared so the next response is treated as a refresh.
                refreshLayout.finishLoadmore(false);
                refreshLayout.finishRefresh(false);
                isloadmore = false;
            }
        };
        // Type 2 (the first tab) is fetched with request code 1041. Types 1, 3 and 4 share 1027
        // and differ only in req's type value.
        if (req.getType() == 2) {
            Requests requests = new Requests("1041");
            requests.setParams(req);
            MyHttp.post(requests, stringCallback);
        } else {
            Requests requests = new Requests("1027");
            requests.setParams(req);
            MyHttp.post(requests, stringCallback);
        }
    }

    /**
     * tv0–tv3 are the four tab labels and iv0–iv3 the indicator images paired with them; change()
     * lights exactly one pair.
     */
    private TextView tv0, tv1, tv2, tv3;
    private ImageView iv0, iv1, iv2, iv3;

    /**
     * Looks up all views from root and wires the listeners. It must run before change() or
     * show_select, which use these fields.
     */
    public void initView() {
        recyclerView = root.findViewById(R.id.rv);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        // Adds a bottom gap under each row; see MyItemDecoration for the size.
        recyclerView.addItemDecoration(new MyItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));

        tv0 = root.findViewById(R.id.tv0);
        tv0.setOnClickListener(tv_click);
        tv1 = root.findViewById(R.id.tv1);
        tv1.setOnClickListener(tv_click);
        tv2 = root.findViewById(R.id.tv2);
        tv2.setOnClickListener(tv_click);
        tv3 = root.findViewById(R.id.tv3);
        tv3.setOnClickListener(tv_click);

        iv0 = root.findViewById(R.id.iv0);
        iv1 = root.findViewById(R.id.iv1);
        iv2 = root.findViewById(R.id.iv2);
        iv3 = root.findViewById(R.id.iv3);

        time = root.findViewById(R.id.time);

        select_top = root.findViewById(R.id.select_top);
        select = root.findViewById(R.id.select);
        select0 = root.findViewById(R.id.select0);
        select1 = root.findViewById(R.id.select1);
        select2 = root.findViewById(R.id.select2);
        select3 = root.findViewById(R.id.select3);
        select4 = root.findViewById(R.id.select4);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The clicked row's position within its parent LinearLayout becomes the filter
                // index, so select0 gives 0 and select4 gives 4, as long as the rows are direct
                // children in that order.
                int index = ((LinearLayout) view.getParent()).indexOfChild(view);
                req.queryMark = index;
                // The choice is saved per type so each tab keeps its own filter: type 1 into
                // queryMark_0 and type 3 into queryMark_1, with that type's page reset to 1. Types
                // 2 and 4 save nothing, since change() hides their filter bar.
                switch (req.type) {
                    case 1:
                        pageIndexs.put(1, 1);
                        req.queryMark_0 = index;
                        break;
                    case 2:
                        break;
                    case 3:
                        pageIndexs.put(3, 1);
                        req.queryMark_1 = index;
                        break;
                    case 4://不能筛选

                        break;
                }
                // A filter change always fetches page 1 as a refresh.
                req.setPageIndex(1);

                // show_select copies the saved per-type values back into queryMark and queryDate
                // and redraws the highlight, so it runs before getData sends req.
                show_select(View.GONE);
                getData();
            }

        };
        select0.setOnClickListener(onClickListener);
        select1.setOnClickListener(onClickListener);
        select2.setOnClickListener(onClickListener);
        select3.setOnClickListener(onClickListener);
        select4.setOnClickListener(onClickListener);

        // Tapping the bar toggles the panel. Opening it goes through show_select so the visible
        // rows and the highlight match the current type.
        select_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select.getVisibility() == View.VISIBLE) {
                    select.setVisibility(View.GONE);
                } else {
                    show_select(View.VISIBLE);
                }

            }
        });
        // Child 2 of the bar opens SelectTimeActivity; its result comes back in onActivityResult
        // under request code 1001.
        select_top.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                startActivityForResult(new Intent(baseActivity, SelectTimeActivity.class), 1001);

            }
        });

        refreshLayout = root.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advances the current type's page, for example from 2 to 3, and sends that page
                // with isloadmore set so the response is appended.
                pageIndexs.put(req.getType(), pageIndexs.get(req.getType()) + 1);
                req.setPageIndex(pageIndexs.get(req.getType()));
                isloadmore = true;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts the current type at page 1. isloadmore stays false, so the response
                // replaces the cached list.
                pageIndexs.put(req.getType(), 1);
                req.setPageIndex(1);
                getData();
            }
        });
    }

    /**
     * Handles two kinds of return, each only when the result code equals the request code.
     * Values.LOCK_PHONE_CODE from a detail screen reloads page 1 of the current type. 1001 from
     * SelectTimeActivity applies the returned text as the time filter, as long as an Intent came
     * back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == resultCode && requestCode == Values.LOCK_PHONE_CODE) {
            pageIndexs.put(req.getType(), 1);
            req.setPageIndex(1);
            getData();
        }
        if (requestCode == resultCode && requestCode == 1001 && data != null) {


            // The picked text is saved per type like the filter index: type 1 into queryDate_0,
            // type 3 into queryDate_1, and types 2 and 4 nowhere.
            String text = data.getStringExtra("text");
            req.queryDate = text;
            switch (req.type) {
                case 1:
                    pageIndexs.put(1, 1);
                    req.queryDate_0 = text;
                    break;
                case 2:
                    break;
                case 3:
                    pageIndexs.put(3, 1);
                    req.queryDate_1 = text;
                    break;
                case 4://不能筛选

                    break;
            }
            req.setPageIndex(1);

            // Restores queryDate from the per-type copy and shows it in the time view before the
            // page-1 fetch.
            show_select(View.GONE);
            getData();
        }
    }

    /**
     * Sets the panel's visibility. For type 1 it shows only rows 0 and 1; for type 3 it shows all
     * five rows. For both, it restores that type's saved queryDate and queryMark into the live
     * fields. It then shows the date or the placeholder, greys every row label, and highlights the
     * row at queryMark with the main color and a right-hand icon, copying that row's label into
     * the bar. queryMark must be a valid child index of select.
     */
    public void show_select(int isshow) {
        select.setVisibility(isshow);
        // Types 2 and 4 leave the live filter fields as they are; their bar is hidden.
        switch (req.type) {
            case 1:
                select2.setVisibility(View.GONE);
                select3.setVisibility(View.GONE);
                select4.setVisibility(View.GONE);
                req.queryDate = req.queryDate_0;
                req.queryMark = req.queryMark_0;
                break;
            case 2:

                break;
            case 3:
                select2.setVisibility(View.VISIBLE);
                select3.setVisibility(View.VISIBLE);
                select4.setVisibility(View.VISIBLE);
                req.queryDate = req.queryDate_1;
                req.queryMark = req.queryMark_1;
                break;
            case 4://不能筛选

                break;
        }
        // A null or empty date shows the placeholder label instead.
        if (TextUtils.isEmpty(req.queryDate)) {
            time.setText("选择时间");
        } else {
            time.setText(req.queryDate);
        }
        //change select item
        for (int i = 0; i < select.getChildCount(); i++) {
            TextView textView = (TextView) (((LinearLayout) select.getChildAt(i)).getChildAt(1));
            textView.setTextColor(Color.parseColor("#808080"));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // queryMark picks the highlighted row. For type 1 it can only be 0 or 1, because rows 2–4
        // are hidden there and cannot be clicked.
        TextView textView = (TextView) (((LinearLayout) select.getChildAt(req.queryMark)).getChildAt(1));
        textView.setTextColor(getResources().getColor(R.color.mainColor));
        ((TextView) select_top.getChildAt(0)).setText(textView.getText());
        Drawable drawable = getResources().getDrawable(R.mipmap.mine_select_right);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

    }

    /**
     * tabs click
     *
     * @param index
     */
    public void change(int index) {

        // All four tabs are set to grey and every indicator hidden before the chosen one is lit,
        // so exactly one tab looks selected.
        tv0.setTextColor(getResources().getColor(R.color.gray_666));
        tv1.setTextColor(getResources().getColor(R.color.gray_666));
        tv2.setTextColor(getResources().getColor(R.color.gray_666));
        tv3.setTextColor(getResources().getColor(R.color.gray_666));

        iv0.setVisibility(View.GONE);
        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        // Tab index maps to type as 0 → 2, 1 → 1, 2 → 3 and 3 → 4. Each tab also reports its own
        // code to CountUtils with the user's tel value. Only types 1 and 3 show the filter bar;
        // for them show_select(GONE) closes the panel and restores that type's filters.
        switch (index) {
            case 0:
                CountUtils.count("41", baseActivity.getMyApp().getUserBean().getTel(), baseActivity);

                req.setType(2);

                tv0.setTextColor(getResources().getColor(R.color.mainColor));
                iv0.setVisibility(View.VISIBLE);
                select_top.setVisibility(View.GONE);
                break;
            case 1:
                CountUtils.count("42", baseActivity.getMyApp().getUserBean().getTel(), baseActivity);

                req.setType(1);

                tv1.setTextColor(getResources().getColor(R.color.mainColor));
                iv1.setVisibility(View.VISIBLE);
                show_select(View.GONE);
                select_top.setVisibility(View.VISIBLE);
                break;
            case 2:
                CountUtils.count("43", baseActivity.getMyApp().getUserBean().getTel(), baseActivity);

                req.setType(3);

                tv2.setTextColor(getResources().getColor(R.color.mainColor));
                iv2.setVisibility(View.VISIBLE);
                show_select(View.GONE);
                select_top.setVisibility(View.VISIBLE);
                break;
            case 3:
                CountUtils.count("44", baseActivity.getMyApp().getUserBean().getTel(), baseActivity);

                req.setType(4);

                tv3.setTextColor(getResources().getColor(R.color.mainColor));
                iv3.setVisibility(View.VISIBLE);
                select_top.setVisibility(View.GONE);
                break;
        }

        // Resumes the type at its stored page; after a refresh and two load-mores on type 3, for
        // example, the page stays 3. A non-empty cache is only redrawn, while an empty or missing
        // one triggers a fetch.
        req.setPageIndex(pageIndexs.get(req.getType()));
        if (datas.get(req.getType()) != null && datas.get(req.getType()).size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            getData();
        }
    }

    /**
     * Maps each tab label's view id to its tab index for change(); other ids do nothing.
     */
    View.OnClickListener tv_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv0:
                    change(0);
                    break;
                case R.id.tv1:
                    change(1);
                    break;
                case R.id.tv2:
                    change(2);
                    break;
                case R.id.tv3:
                    change(3);
                    break;
            }
        }
    };

    /**
     * Gson model for one entry of result.applyList. Type 2 rows are read from the x_-prefixed
     * fields, which onBindViewHolder copies into the plain fields. The other types are bound from
     * the plain fields directly. Public fields such as status, amountStatus and amountStr are read
     * without getters.
     */
    public class ApplyList {
        private int houseFund;
        private int applyStatus;
        private int lockStatus;
        private int auditStatus;
        private String auditDesc;
        private int noReturn;
        private int haveCar;
        private int haveHouse;
        private int uInsurance;
        private String name;
        private String amount;
        private String occupationName;
        private int occupation;
        private String applyTime;
        private int salary;
        private String zone;
        private String applyId;
        private String id;
        /**
         * Held in a field named getType, so its accessors are getGetType and setGetType. For type
         * 2 rows onBindViewHolder sets it from auditStatus.
         */
        private int getType;

        private String statusName;
        private String sourceId;
        private String fullAddress;
        private int payMethods;
        public int status;
        private int sesamePoint;
        private int userId;
        private String x_applyId;
        private String x_id;

        private String x_provinceCode;
        private String x_cityCode;
        /**
         * With amountStatus 0 the adapter formats amount; with any other value it formats
         * amountStr instead. The x_ pair plays the same role for type 2 rows.
         */
        public int amountStatus;
        public int x_amountStatus;
        public String x_amountStr;
        public String amountStr;
        public int revisePrice;

        public int getHouseFund() {
            return houseFund;
        }

        public void setHouseFund(int houseFund) {
            this.houseFund = houseFund;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public int getLockStatus() {
            return lockStatus;
        }

        public void setLockStatus(int lockStatus) {
            this.lockStatus = lockStatus;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getAuditDesc() {
            return auditDesc;
        }

        public void setAuditDesc(String auditDesc) {
            this.auditDesc = auditDesc;
        }

        public String getX_zone() {
            return x_zone;
        }

        public void setX_zone(String x_zone) {
            this.x_zone = x_zone;
        }

        public String getX_occupationName() {
            return x_occupationName;
        }

        public void setX_occupationName(String x_occupationName) {
            this.x_occupationName = x_occupationName;
        }

        private String x_occupationName;

        public String getX_applyId() {
            return x_applyId;
        }

        public void setX_applyId(String x_applyId) {
            this.x_applyId = x_applyId;
        }

        public String getX_id() {
            return x_id;
        }

        public void setX_id(String x_id) {
            this.x_id = x_id;
        }

        public int getuInsurance() {
            return uInsurance;
        }

        public void setuInsurance(int uInsurance) {
            this.uInsurance = uInsurance;
        }

        public void setGetType(int getType) {
            this.getType = getType;
        }

        public int getNoReturn() {
            return noReturn;
        }

        public void setNoReturn(int noReturn) {
            this.noReturn = noReturn;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public int getGetType() {
            return getType;
        }

        public int getHaveCar() {
            return haveCar;
        }

        public void setHaveCar(int haveCar) {
            this.haveCar = haveCar;
        }

        public int getHaveHouse() {
            return haveHouse;
        }

        public void setHaveHouse(int haveHouse) {
            this.haveHouse = haveHouse;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOccupation() {
            return occupation;
        }

        public void setOccupation(int occupation) {
            this.occupation = occupation;
        }

        public String getOccupationName() {
            return occupationName;
        }

        public void setOccupationName(String occupationName) {
            this.occupationName = occupationName;
        }

        public int getPayMethods() {
            return payMethods;
        }

        public void setPayMethods(int payMethods) {
            this.payMethods = payMethods;
        }

        public int getSalary() {
            return salary;
        }

        public void setSalary(int salary) {
            this.salary = salary;
        }

        public int getSesamePoint() {
            return sesamePoint;
        }

        public void setSesamePoint(int sesamePoint) {
            this.sesamePoint = sesamePoint;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }


        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }


        /**
         * These x_ fields are filled from the same JSON by name. The adapter copies only
         * x_haveCar, x_haveHouse, x_uInsurance, x_name, x_amount or x_amountStr, x_occupationName,
         * x_applyTime, x_zone, x_applyId and x_id.
         */
        private int x_carMortgage;
        private String x_city;
        private int x_classifyType;
        private String x_deadline;
        private String x_fullAddress;
        private long x_getTime;
        private int x_getType;
        private int x_haveCar;
        private int x_haveHouse;
        private int x_holdUser;
        private int x_houseFund;
        private int x_houseMortgage;

        private int x_isClassify;
        private int x_lyd;

        private String x_name;
        private int x_occupation;

        private int x_payMethods;
        private String x_phone;

        private int x_sesamePoint;
        private int x_sex;
        private int x_sourceType;
        private int x_status;
        private int x_taobao4;
        private String x_tel;
        private int x_uInsurance;
        private int x_wld;

        private String x_amount;

        private String x_province;
        private int x_price;

        public String getX_province() {
            return x_province;
        }

        public void setX_province(String x_province) {
            this.x_province = x_province;
        }

        public String getX_provinceCode() {
            return x_provinceCode;
        }

        public void setX_provinceCode(String x_provinceCode) {
            this.x_provinceCode = x_provinceCode;
        }

        public int getX_price() {
            return x_price;
        }

        public void setX_price(int x_price) {
            this.x_price = x_price;
        }

        private String x_zone;


        private String x_applyTime;

        private int x_cInsurance;
        private int x_salary;

        public String getX_amount() {
            return x_amount;
        }

        public void setX_amount(String x_amount) {
            this.x_amount = x_amount;
        }

        public String getX_applyTime() {
            return x_applyTime;
        }

        public void setX_applyTime(String x_applyTime) {
            this.x_applyTime = x_applyTime;
        }

        public int getX_cInsurance() {
            return x_cInsurance;
        }

        public void setX_cInsurance(int x_cInsurance) {
            this.x_cInsurance = x_cInsurance;
        }

        public int getX_carMortgage() {
            return x_carMortgage;
        }

        public void setX_carMortgage(int x_carMortgage) {
            this.x_carMortgage = x_carMortgage;
        }

        public String getX_city() {
            return x_city;
        }

        public void setX_city(String x_city) {
            this.x_city = x_city;
        }

        public String getX_cityCode() {
            return x_cityCode;
        }

        public void setX_cityCode(String x_cityCode) {
            this.x_cityCode = x_cityCode;
        }

        public int getX_classifyType() {
            return x_classifyType;
        }

        public void setX_classifyType(int x_classifyType) {
            this.x_classifyType = x_classifyType;
        }

        public String getX_deadline() {
            return x_deadline;
        }

        public void setX_deadline(String x_deadline) {
            this.x_deadline = x_deadline;
        }

        public String getX_fullAddress() {
            return x_fullAddress;
        }

        public void setX_fullAddress(String x_fullAddress) {
            this.x_fullAddress = x_fullAddress;
        }

        public long getX_getTime() {
            return x_getTime;
        }

        public void setX_getTime(long x_getTime) {
            this.x_getTime = x_getTime;
        }

        public int getX_getType() {
            return x_getType;
        }

        public void setX_getType(int x_getType) {
            this.x_getType = x_getType;
        }

        public int getX_haveCar() {
            return x_haveCar;
        }

        public void setX_haveCar(int x_haveCar) {
            this.x_haveCar = x_haveCar;
        }

        public int getX_haveHouse() {
            return x_haveHouse;
        }

        public void setX_haveHouse(int x_haveHouse) {
            this.x_haveHouse = x_haveHouse;
        }

        public int getX_holdUser() {
            return x_holdUser;
        }

        public void setX_holdUser(int x_holdUser) {
            this.x_holdUser = x_holdUser;
        }

        public int getX_houseFund() {
            return x_houseFund;
        }

        public void setX_houseFund(int x_houseFund) {
            this.x_houseFund = x_houseFund;
        }

        public int getX_houseMortgage() {
            return x_houseMortgage;
        }

        public void setX_houseMortgage(int x_houseMortgage) {
            this.x_houseMortgage = x_houseMortgage;
        }

        public int getX_isClassify() {
            return x_isClassify;
        }

        public void setX_isClassify(int x_isClassify) {
            this.x_isClassify = x_isClassify;
        }

        public int getX_lyd() {
            return x_lyd;
        }

        public void setX_lyd(int x_lyd) {
            this.x_lyd = x_lyd;
        }

        public String getX_name() {
            return x_name;
        }

        public void setX_name(String x_name) {
            this.x_name = x_name;
        }

        public int getX_occupation() {
            return x_occupation;
        }

        public void setX_occupation(int x_occupation) {
            this.x_occupation = x_occupation;
        }

        public int getX_payMethods() {
            return x_payMethods;
        }

        public void setX_payMethods(int x_payMethods) {
            this.x_payMethods = x_payMethods;
        }

        public String getX_phone() {
            return x_phone;
        }

        public void setX_phone(String x_phone) {
            this.x_phone = x_phone;
        }

        public int getX_sesamePoint() {
            return x_sesamePoint;
        }

        public void setX_sesamePoint(int x_sesamePoint) {
            this.x_sesamePoint = x_sesamePoint;
        }

        public int getX_sex() {
            return x_sex;
        }

        public void setX_sex(int x_sex) {
            this.x_sex = x_sex;
        }

        public int getX_sourceType() {
            return x_sourceType;
        }

        public void setX_sourceType(int x_sourceType) {
            this.x_sourceType = x_sourceType;
        }

        public int getX_status() {
            return x_status;
        }

        public void setX_status(int x_status) {
            this.x_status = x_status;
        }

        public int getX_taobao4() {
            return x_taobao4;
        }

        public void setX_taobao4(int x_taobao4) {
            this.x_taobao4 = x_taobao4;
        }

        public String getX_tel() {
            return x_tel;
        }

        public void setX_tel(String x_tel) {
            this.x_tel = x_tel;
        }

        public int getX_uInsurance() {
            return x_uInsurance;
        }

        public void setX_uInsurance(int x_uInsurance) {
            this.x_uInsurance = x_uInsurance;
        }

        public int getX_wld() {
            return x_wld;
        }

        public void setX_wld(int x_wld) {
            this.x_wld = x_wld;
        }

        public int getX_salary() {
            return x_salary;
        }

        public void setX_salary(int x_salary) {
            this.x_salary = x_salary;
        }
    }

    /**
     * Binds rows from datas for req's current type, so one adapter serves all four tabs and must
     * be notified after every type change or data change.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(baseActivity).inflate(R.layout.item_mine_activity, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // Reads from the current type's list. Positions passed here are below getItemCount,
            // which counts that same list.
            ApplyList bean = datas.get(req.getType()).get(position);

            // In cases 2 and 4 the first setText is replaced at once, so the label ends as 详情 for
            // every type 1–4.
            switch (req.getType()) {
                case 1:
                    holder.keqingdan.setText("详情");

                    break;
                case 2:
                    holder.keqingdan.setText("可抢单");

                    holder.keqingdan.setText("详情");

                    break;
                case 3:
                    holder.keqingdan.setText("详情");

                    break;
                case 4:
                    holder.keqingdan.setText("可抢单");

                    holder.keqingdan.setText("详情");

                    break;

            }
            // Type 2 rows carry their values in x_ fields, which are copied into the plain fields
            // so the rest of the binding reads one set. Copying from the unchanged x_ fields on
            // each bind gives the same values every time a row is rebound.
            if (req.getType() == 2) {

                bean.setHaveCar(bean.getX_haveCar());
                bean.setHaveHouse(bean.getX_haveHouse());
                bean.setuInsurance(bean.getX_uInsurance());

                // auditStatus is turned into the fields the badge logic reads. 1 gives getType 0
                // (审核中). 2 gives getType 4 and noReturn 2 (审核通过). 3 gives noReturn 1 (审核被拒). Other
                // values leave both fields as parsed.
                switch (bean.getAuditStatus()) {
                    case 1:
                        bean.setGetType(0);
                        break;
                    case 2:
                        bean.setGetType(4);
                        bean.setNoReturn(2);
                        break;
                    case 3:
                        bean.setNoReturn(1);
                        break;
                }
                bean.setName(bean.getX_name());
                // x_amountStatus 0 takes x_amount; otherwise x_amountStr is used. The formatting
                // further down checks amountStatus, not x_amountStatus, to choose between amount
                // and amountStr.
                if (bean.x_amountStatus == 0) {
                    bean.setAmount(bean.getX_amount());
                } else {
                    bean.setAmount(bean.x_amountStr);
                }
                bean.setOccupationName(bean.getX_occupationName());
                bean.setApplyTime(bean.getX_applyTime());
                bean.setZone(bean.getX_zone());
                bean.setApplyId(bean.getX_applyId());
                bean.setId(bean.getX_id());
            }

            // A switch matches by value whatever the position of default, so 0 or any code outside
            // 1–5 shows the confidential text.
            switch (bean.getSalary()) {
                default:
                    holder.shouru.setText("月收入:客户要求保密");
                    break;
                case 1:
                    holder.shouru.setText("月收入:3000以下");
                    break;
                case 2:

                    holder.shouru.setText("月收入:3000-6000");
                    break;
                case 3:
                    holder.shouru.setText("月收入:6000-20000");
                    break;
                case 4:
                    holder.shouru.setText("月收入:20000-100000");
                    break;
                case 5:
                    holder.shouru.setText("月收入:100000以上");
                    break;
            }
            // The occupation text is written three times. The last write, after the badges,
            // decides what shows: occupationName, or 独享 when it is null.
            holder.occupationName.setText(bean.getOccupationName() == null ? "独享" : bean.getOccupationName());
            switch (bean.getOccupation()) {
                case 1:
                    holder.occupationName.setText("上班族");
                    break;
                case 2:
                    holder.occupationName.setText("企业主");
                    break;
                default:
                    holder.occupationName.setText("独享");
                    break;
            }
            //复用的行先恢复标签，再按本行数据隐藏
            holder.haveCar.setVisibility(View.VISIBLE);
            holder.haveHouse.setVisibility(View.VISIBLE);
            holder.shebao.setVisibility(View.VISIBLE);
            holder.jijin.setVisibility(View.VISIBLE);
            // Car and house use 1 for has and 2 for has-not. Social insurance and housing fund
            // below use the opposite: 1 for 无 and 2 for 有. Any other value hides that tag.
            if (bean.getHaveCar() == 1) {
                holder.haveCar.setText("有车产");
            } else if (bean.getHaveCar() == 2) {
                holder.haveCar.setText("无车产");
            } else {
                holder.haveCar.setVisibility(View.GONE);
            }
            if (bean.getHaveHouse() == 1) {
                holder.haveHouse.setText("有房产");
            } else if (bean.getHaveHouse() == 2) {
                holder.haveHouse.setText("无房产");
            } else {
                holder.haveHouse.setVisibility(View.GONE);
            }

            if (bean.getuInsurance() == 1) {
                holder.shebao.setText("无社保");
            } else if (bean.getuInsurance() == 2) {
                holder.shebao.setText("有社保");
            } else {
                holder.shebao.setVisibility(View.GONE);
            }

            if (bean.getHouseFund() == 1) {
                holder.jijin.setText("无公积金");
            } else if (bean.getHouseFund() == 2) {
                holder.jijin.setText("有公积金");
            } else {
                holder.jijin.setVisibility(View.GONE);
            }


            String bt_msg = "";
            // Types 2 and 4 show an audit badge. The non-short-circuit | evaluates both
            // comparisons but yields the same result as ||.
            boolean isshenhe = req.getType() == 4 | req.getType() == 2;

            if (isshenhe) {
                holder.iv.setVisibility(View.VISIBLE);
                holder.keqingdan.setVisibility(View.GONE);
                // noReturn 1 (rejected) wins over getType. A row matching none of the three states
                // shows the 详情 button instead of a badge, and bt_msg stays empty.
                if (bean.getNoReturn() == 1) {
                    holder.iv.setBackgroundResource(R.mipmap.shenhe2);
                    bt_msg = "审核被拒";
                } else if (bean.getGetType() == 0) {
                    holder.iv.setBackgroundResource(R.mipmap.shenhe0);
                    bt_msg = "审核中";
                } else if (bean.getGetType() == 4) {
                    holder.iv.setBackgroundResource(R.mipmap.shenhe1);
                    bt_msg = "审核通过";
                } else {
                    holder.iv.setVisibility(View.GONE);
                    holder.keqingdan.setVisibility(View.VISIBLE);
                }
            } else {
                holder.iv.setVisibility(View.GONE);
                holder.keqingdan.setVisibility(View.VISIBLE);
            }
            // Type 3 rows with status 0 and applyStatus 1 or 3 get the shenhe3 badge shown. The
            // click handler sends the same rows to the read-only detail screen.
            if (bean.status == 0 && req.getType() == 3 && (bean.getApplyStatus() == 1 || bean.getApplyStatus() == 3)) {
                holder.iv.setVisibility(View.VISIBLE);
                holder.iv.setBackgroundResource(R.mipmap.shenhe3);
            }

            holder.name.setText(bean.getName());
            // Integer.valueOf needs a plain integer string; a null, empty or decimal value throws
            // NumberFormatException.
            if (bean.amountStatus == 0) {
                String amount = AmountUtils.wan(Integer.valueOf(bean.getAmount()));
                holder.amount.setText(amount + "万元");

            } else {
                String amount = AmountUtils.wan(Integer.valueOf(bean.amountStr));
                holder.amount.setText(amount + "万元");
            }

            holder.occupationName.setText(bean.getOccupationName() == null ? "独享" : bean.getOccupationName());

            holder.time.setText(bean.getApplyTime());
            holder.zone.setText(bean.getZone());
            // The zone string fills both the zone view and the city view.
            holder.city.setText(bean.getZone());
            // Copied to a final local so the anonymous click listener can capture it.
            final String finalBt_msg = bt_msg;

            // Each bind installs a new listener that captures this row's bean, so a recycled
            // holder opens the row it now shows.
            holder.qiangdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // The destination depends on type and status. Type 3 with status 0 opens
                    // DetailsOnlyShowActivity when applyStatus is 1 or 3 (plain startActivity,
                    // applyId only, no result); otherwise it opens MinePushDetailsActivity. Every
                    // other row opens MineDetailsActivity.
                    if (bean.status==0&&req.getType() == 3) {
                        if (bean.getApplyStatus() == 1 || bean.getApplyStatus() == 3) {
                            intent = new Intent(baseActivity, DetailsOnlyShowActivity.class);
                            Log.v("aaaaa", "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$333333333333333333333333333333333333333");

                            intent.putExtra("applyId", bean.getApplyId());
                            startActivity(intent);
                            return;
                        } else {
                            intent = new Intent(baseActivity, MinePushDetailsActivity.class);
                            Log.v("aaaaa", "################################################11111111111111111111111111111111111111111");

                        }
                    } else {
                        intent = new Intent(baseActivity, MineDetailsActivity.class);
                        Log.v("aaaaa", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!2222222222222222222222222222222222222");

                    }
                    Log.v("aaaaa", "req.getType()" + req.getType());

                    intent.putExtra("applyId", bean.getApplyId());
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("type", req.getType());
                    // The extra named getType carries noReturn, while getType_ carries the getType
                    // field.
                    intent.putExtra("getType", bean.getNoReturn());
                    intent.putExtra("getType_", bean.getGetType());
                    intent.putExtra("msg", bean.getAuditDesc());

                    Log.v("aaaaa", "------------applyId:" + bean.getApplyId());
                    Log.v("aaaaa", "------------id:" + bean.getId());
                    Log.v("aaaaa", "------------type:" + req.getType());
                    Log.v("aaaaa", "------------getType:" + bean.getNoReturn());
                    Log.v("aaaaa", "------------getType_:" + bean.getGetType());
                    Log.v("aaaaa", "------------msg:" + bean.getAuditDesc());

                    // Type 2 always sends lockStatus 1; the other types send the row's own value.
                    if (req.getType() == 2) {
                        intent.putExtra("lockStatus", 1);
                    } else {
                        intent.putExtra("lockStatus", bean.getLockStatus());
                    }
                    intent.putExtra("bt_msg", finalBt_msg);
                    // A return whose result code is LOCK_PHONE_CODE makes onActivityResult reload
                    // page 1 of the current type.
                    startActivityForResult(intent, Values.LOCK_PHONE_CODE);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero when the current type has no cached list yet, for example before its first
            // response arrives.
            return datas != null && datas.get(req.getType()) != null ? datas.get(req.getType()).size() : 0;
        }

        class MyHolder extends RecyclerView.ViewHolder {

            LinearLayout qiangdan;
            TextView city;
            TextView occupationName;
            TextView shouru;
            TextView haveCar;
            TextView haveHouse;
            TextView jijin;
            TextView shebao;

            TextView keqingdan;
            TextView bt;

            View beiqiang;
            TextView amount;
            TextView name;
            TextView time;
            TextView deadline;
            TextView car;
            TextView house;
            TextView zone;
            ImageView iv;

            public MyHolder(final View view) {
                super(view);
                // The row is passed to AutoUtils.autoSize before its child views are looked up.
                AutoUtils.autoSize(view);
                amount = view.findViewById(R.id.amount);
                name = view.findViewById(R.id.name);
                time = view.findViewById(R.id.time);
                deadline = view.findViewById(R.id.deadline);
                qiangdan = view.findViewById(R.id.qiangdan);
                city = view.findViewById(R.id.city);
                occupationName = view.findViewById(R.id.occupationName);
                shouru = view.findViewById(R.id.shouru);
                haveCar = view.findViewById(R.id.haveCar);
                haveHouse = view.findViewById(R.id.haveHouse);
                jijin = view.findViewById(R.id.jijin);
                shebao = view.findViewById(R.id.shebao);
                keqingdan = view.findViewById(R.id.keqingdan);

                bt = view.findViewById(R.id.bt);
                car = view.findViewById(R.id.car);
                house = view.findViewById(R.id.house);
                shebao = view.findViewById(R.id.shebao);
                zone = view.findViewById(R.id.zone);
                beiqiang = view.findViewById(R.id.beiqiang);
                iv = view.findViewById(R.id.iv);
            }
        }
    }

    class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Adds baseActivity.getW() / 25 below each row, using integer division; 1080, for
            // example, gives 43.
            outRect.set(0, 0, 0, baseActivity.getW() / 25);
        }

    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops onPushEvent from calling change() and getData after the view is
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }

    /**
     * 消息推送 更新
     *
     * @param event
     */
    @Subscribe
    public void onPushEvent(PushEvent event) {
        // event.type must be a numeric string, or parseInt throws NumberFormatException. 21 and 22
        // switch to tab 3 (type 4), 31 to tab 2 (type 3) and 41 to tab 1 (type 1). Each then
        // reloads page 1 of that type, and any other code is ignored.
        switch (Integer.parseInt(event.type)) {
            case 21:
            case 22:
                change(3);
                pageIndexs.put(req.getType(), 1);
                req.setPageIndex(1);
                getData();
                break;
            case 31:

                change(2);
                pageIndexs.put(req.getType(), 1);
                req.setPageIndex(1);
                getData();
                break;
            case 41:
                change(1);
                pageIndexs.put(req.getType(), 1);
                req.setPageIndex(1);
                getData();
                break;
        }
    }

    /**
     * Request parameters handed to Requests.setParams on every fetch. queryMark and queryDate hold
     * the current filter. The _0 and _1 copies keep the saved choices for types 1 and 3, which
     * show_select copies back on each tab switch.
     */
    class Req {


        private int pageIndex;
        private int pageSize;
        private String sortAmount;
        private String sortTime;
        /**
         * Set once from the app's user bean in onViewCreated.
         */
        private String userId;
        /**
         * 1–4 as set by change(). getData uses it to choose the request code and as the datas key.
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSortTime() {
            return sortTime;
        }

        public void setSortTime(String sortTime) {
            this.sortTime = sortTime;
        }

        public String getSortAmount() {
            return sortAmount;
        }

        public void setSortAmount(String sortAmount) {
            this.sortAmount = sortAmount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int queryMark;//筛选项序号
        public String queryDate;//时间

        /**
         * Saved filter index for type 1 (_0) and type 3 (_1); both start at 0, the first row.
         */
        public int queryMark_0;
        public int queryMark_1;

        /**
         * Saved time text for types 1 and 3; it is null until a time is picked, and show_select
         * then shows the placeholder.
         */
        public String queryDate_0;
        public String queryDate_1;


    }

}
