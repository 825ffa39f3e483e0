/*
 * Works out a repayment schedule for one CounterHelper.Mode read as JSON from the MODE extra.
 * initView calls math(), which sets the labels and picks one of six MathMode formulas by mode name
 * and loan type. rv0 lists each Chlid's amount, rate and term. rv1 has one row per period, with
 * values summed across all chlids through math.once. The header totals use the same formula: the
 * first-period payment, allRate for interest, and the sum of mathlimit for principal, plus a
 * service fee for 小额贷款.
 */
package com.zalrivo.xinyike.counter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.KHolder;
import com.zalrivo.xinyike.base.KItem;
import com.zalrivo.xinyike.base.SimpleKAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CounterDetialsActivity extends BaseActivity {
    TextView tv, tv0, tv1, tv2, tv3, item_tv1, item_tv4;
    MathMode math;
    public static final String MODE = "MODE";
    RecyclerView rv0, rv1;
    CounterHelper.Mode mode;
    /**
     * Divisor that turns chlid.rate into a fraction; 100 reads the rate as percent. For 垫资过桥 it
     * becomes 1000, per mille, which KItem0 shows with ‰.
     */
    int rate_right = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counter_layout);
        mode = new Gson().fromJson(getIntent().getStringExtra(MODE), CounterHelper.Mode.class);
        // math5 and the 小额贷款 fee total unbox serviceRate, so a missing value becomes 0 and gives a
        // zero fee instead of failing on null.
        if (mode.serviceRate == null) mode.serviceRate = 0f;
        if (mode.name.equals("垫资过桥")) rate_right = 1000;
        initView();
    }

    public void initView() {
        tv = findViewById(R.id.tv);
        tv0 = findViewById(R.id.tv0);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        item_tv1 = findViewById(R.id.item_tv1);
        item_tv4 = findViewById(R.id.item_tv4);
        rv0 = findViewById(R.id.rv0);
        rv1 = findViewById(R.id.rv1);
        // math() must run before the adapters exist, since adapter1 sizes itself from
        // math.getItemCount and both binders call math.once.
        math();
        adapter0 = new SimpleKAdapter() {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                return new KItem0();
            }
        };
        adapter1 = new SimpleKAdapter() {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                return new KItem1();
            }

            // Row count comes from the formula, not from mode.chlids: 12 × term for math0 and
            // math1, term for math3 and math5, and 1 for math2 and math4. A 3-year 商业贷 gives 36
            // rows.
            @Override
            public int getKItemCount() {
                return math.getItemCount();
            }

            @Override
            public Object getData(int pos) {
                return null;
            }
        };
        rv0.setLayoutManager(new LinearLayoutManager(this));
        rv0.setAdapter(adapter0);
        adapter0.notityData(mode.chlids);
        rv1.setLayoutManager(new LinearLayoutManager(this));
        rv1.setAdapter(adapter1);
        adapter1.notityData(mode.chlids);
        // d0 sums each chlid's first-period payment, d1 its principal, d2 its total interest and
        // d3 the 小额贷款 service fee.
        float d0 = 0f;
        float d1 = 0f;
        float d2 = 0f;
        float d3 = 0f;
        for (CounterHelper.Chlid chlid : mode.chlids) {
            d0 += math.once(1, chlid).get(0);
            d2 += math.allRate(chlid);
            d1 += (float) chlid.mathlimit.intValue();
        }
        // For 民间贷 the headline is interest per term unit, for example 1200 over term 6 gives 200.
        // The other modes show the first-period payment.
        if (mode.name.equals("民间贷"))
            tv0.setText("¥ " + mathFloat(d2 / mode.term.intValue()) + " 元");
        else tv0.setText("¥ " + mathFloat(d0) + " 元");
        tv1.setText("累计利息：" + mathFloat(d2) + "元");
        tv2.setText("累计还款金额：" + mathFloat(d1 + d2) + "元");
        if (mode.name.equals("小额贷款")) {
            tv3.setVisibility(View.VISIBLE);
            for (CounterHelper.Chlid chlid : mode.chlids) {
                // The fee per period is mathlimit × serviceRate / 100, charged for each of term
                // periods: 10000 at 1.5 over 12 gives 150 × 12 = 1800. That fee is then added into
                // the repayment total.
                d3 += (float) chlid.mathlimit.intValue() * mode.serviceRate / 100f * mode.term.intValue();
            }
            tv3.setText("累计服务费：" + mathFloat(d3) + "元");
            tv2.setText("累计还款金额：" + mathFloat(d1 + d2 + d3) + "元");
        }
    }


    /**
     * Labels for 周 and 天 are set first, while 年 and 月 keep the layout defaults. Some cases in the
     * name switch then overwrite tv or item_tv1.
     */
    public void math() {
        switch (mode.termUnit) {
            case "年":
            case "月":
                break;
            case "周":
                item_tv1.setText("周供(元)");
                tv.setText("首周周供");
                break;
            case "天":
                tv.setText("首供(元)");
                break;
        }

        switch (mode.name) {
            case "商业贷":
            case "公积金贷":
            case "组合贷":
                // 等额本息 uses the equal-payment formula; any other type of these three modes uses
                // math1, whose payments fall over time.
                if (mode.type.equals("等额本息")) math = math0;
                else math = math1;
                break;

            case "民间贷":
                tv.setText("每月利息");
                math = math2;
                break;
            case "零用贷":
                item_tv1.setText("周供(元)");
                math = math3;
                break;
            case "垫资过桥":
                math = math4;
                break;
            case "小额贷款":
                item_tv4.setVisibility(View.VISIBLE);
                math = math5;
                break;
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    public void notityAdapter1() {

    }

    SimpleKAdapter adapter0, adapter1;


    class KItem0 extends KItem<CounterHelper.Chlid> {

        @Override
        protected int creatItemRes(int viewType) {
            return R.layout.counter_layout_item0;
        }

        @Override
        protected void bindItem(KHolder holder, int position, int viewType, int dataIndex) {
            ((TextView) holder.getView(R.id.tvTop0)).setText(data.showName + "总金额");
            ((TextView) holder.getView(R.id.tvBottom0)).setText(data.limit + data.limitUnit);
            ((TextView) holder.getView(R.id.tvTop1)).setText(data.showName + data.rateUnit + "利率");
            if (mode.name.equals("垫资过桥"))
                ((TextView) holder.getView(R.id.tvBottom1)).setText(data.rate + "‰");
            else ((TextView) holder.getView(R.id.tvBottom1)).setText(data.rate + "%");
            ((TextView) holder.getView(R.id.tvTop2)).setText(data.showName + "期限");
            ((TextView) holder.getView(R.id.tvBottom2)).setText(mode.term + mode.termUnit);
        }
    }

    class KItem1 extends KItem {

        @Override
        protected int creatItemRes(int viewType) {
            return R.layout.counter_layout_item1;
        }

        @Override
        protected void bindItem(final KHolder holder, final int position, int viewType, int dataIndex) {
            ((TextView) holder.getView(R.id.tv0)).setText("第" + (position + 1) + "期");
            // Row k sums period k = position + 1 over all chlids: index 0 is the payment, 1 the
            // principal, 2 the interest.
            float d0 = 0f;
            float d1 = 0f;
            float d2 = 0f;
            float d3 = 0f;
            for (CounterHelper.Chlid chlid : mode.chlids) {
                ArrayList<Float> arr = math.once(position + 1, chlid);
                d0 += arr.get(0);
                d1 += arr.get(1);
                d2 += arr.get(2);
            }
            ((TextView) holder.getView(R.id.tv1)).setText("" + mathFloat(d0));
            ((TextView) holder.getView(R.id.tv2)).setText("" + mathFloat(d1));
            ((TextView) holder.getView(R.id.tv3)).setText("" + mathFloat(d2));
            // Only math5 returns a fourth element, the service fee, so index 3 is read only for
            // 小额贷款.
            if (mode.name.equals("小额贷款")) {
                ((TextView) holder.getView(R.id.tv4)).setVisibility(View.VISIBLE);
                for (CounterHelper.Chlid chlid : mode.chlids) {
                    ArrayList<Float> arr = math.once(position + 1, chlid);
                    d3 += arr.get(3);
                }
                ((TextView) holder.getView(R.id.tv4)).setText("" + mathFloat(d3));
            }
        }
    }


    /**
     * Truncates to two decimals by scaling and casting to int, with no rounding. 12.349 becomes
     * 1234.9, then 1234, then 12.34. -1.239 gives -1.23, because the cast drops toward zero.
     */
    public float mathFloat(float f1) {
        return (((int) (f1 * 100f)) / 100f);
    }


    /**
     * Equal total payment over term years, with r = rate / 12 / rate_right and n = 12 × term. The
     * payment is P·r·(1+r)^n / ((1+r)^n − 1). For P 120000, rate 12 and term 1: r is 0.01, and the
     * payment is about 10661.85.
     */
    MathMode math0 = new MathMode() {
        @Override
        public ArrayList<Float> once(int position, CounterHelper.Chlid chlid) {
            ArrayList<Float> arr = new ArrayList<>();
            float rateY = chlid.rate / 12f / rate_right;
            float sum = mode.term.intValue() * 12;
            float d0 = (float) (chlid.mathlimit.intValue() * rateY
                    * (Math.pow((rateY + 1), sum))
                    / (Math.pow((rateY + 1), sum) - 1));
            arr.add(d0);
            //每个月本金
            float d1 = (float) (chlid.mathlimit.intValue() * Math.pow((rateY + 1), position - 1)
                    * rateY / (Math.pow((rateY + 1), sum) - 1));
            arr.add(d1);
            //每个月利息
            float d2 = (float) ((chlid.mathlimit.intValue() * (Math.pow((rateY + 1), sum) - (Math.pow((rateY + 1), position - 1))) * rateY)
                    / (Math.pow((rateY + 1), sum) - 1));
            // Principal P·r·(1+r)^(k−1) / ((1+r)^n − 1) grows each period, and interest is the
            // rest, so d1 + d2 equals d0. At k = 1 the interest is P·r, which is 1200 above.
            arr.add(d2);
            Log.v("aaaaa", "d0" + d0 + "     d1" + d1 + "     d2" + d2);
            return arr;
        }

        // Total interest is n payments minus principal: 12 × 10661.85 − 120000 ≈ 7942.
        @Override
        public float allRate(CounterHelper.Chlid chlid) {
            float rateY = chlid.rate / 12f / rate_right;
            float sum = mode.term.intValue() * 12;
            return mode.term.intValue() * 12 * (float) (chlid.mathlimit.intValue() * rateY
                    * (Math.pow((rateY + 1), sum))
                    / (Math.pow((rateY + 1), sum) - 1)) - chlid.mathlimit.intValue();
        }

        @Override
        public int getItemCount() {
            return 12 * mode.term;
        }
    };

    /**
     * Fixed principal P/n plus interest on the balance still owed, P − (k−1)·P/n. For P 120000, r
     * 0.01, n 12: month 1 pays 11200 and month 12 pays 10100.
     */
    MathMode math1 = new MathMode() {
        /**
         * 等额本金
         */
        @Override
        public ArrayList<Float> once(int position, CounterHelper.Chlid chlid) {
            ArrayList<Float> arr = new ArrayList<>();
            float rateYear = chlid.rate / 12f / rate_right;
            float sum = mode.term.intValue() * 12;
            //每个月本金
            float d1 = chlid.mathlimit.intValue() / sum;
            float d0 = d1 + (chlid.mathlimit.intValue() - d1 * (position - 1)) * rateYear;
            arr.add(d0);
            arr.add(d1);
            float d2 = d0 - d1;
            arr.add(d2);
            Log.v("aaaaa", "d0" + d0 + "     d1" + d1 + "     d2" + d2);
            return arr;
        }

        // Payments fall linearly, so the total is the average of the first and last payment times
        // n, minus P: (11200 + 10100) / 2 × 12 − 120000 = 7800.
        @Override
        public float allRate(CounterHelper.Chlid chlid) {
            float rateYear = chlid.rate / 12f / rate_right;
            float sum = mode.term.intValue() * 12;
            return (chlid.mathlimit.intValue() / sum + chlid.mathlimit.intValue() * rateYear + chlid.mathlimit.intValue() / sum * (rateYear + 1)) / 2f * sum - chlid.mathlimit.intValue();
        }

        @Override
        public int getItemCount() {
            return 12 * mode.term;
        }
    };
    /**
     * A single row of simple interest P × rate / rate_right × term, repaid with the principal, and
     * position is ignored. 10000 at 2 over 6 gives 1200 interest and 11200 in all.
     */
    MathMode math2 = new MathMode() { //民间贷
        @Override
        public ArrayList<Float> once(int position, CounterHelper.Chlid chlid) {
            ArrayList<Float> arr = new ArrayList<>();
            float sumRate = chlid.mathlimit.intValue() * chlid.rate / rate_right * mode.term.intValue();
            arr.add(chlid.mathlimit.intValue() + sumRate);
            arr.add(chlid.mathlimit.intValue() * 1f);
            arr.add(sumRate);
            return arr;
        }

        @Override
        public float allRate(CounterHelper.Chlid chlid) {
            return chlid.mathlimit.intValue() * chlid.rate / rate_right * mode.term.intValue();
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    };
    /**
     * The annual rate becomes a weekly one by × 7 / 365. Interest is on the full principal every
     * period, while principal is repaid in term equal parts. P 36500, rate 10, term 10 gives
     * interest 70, principal 3650 and payment 3720 on every row.
     */
    MathMode math3 = new MathMode() { //零用贷
        @Override
        public ArrayList<Float> once(int position, CounterHelper.Chlid chlid) {
            ArrayList<Float> arr = new ArrayList<>();
            float rateYear = (chlid.rate / 365f * 7f) / rate_right;
            float d2 = rateYear * chlid.mathlimit.intValue();
            float d1 = (float) chlid.mathlimit.intValue() / mode.term.intValue();
            float d0 = d2 + d1;
            arr.add(d0);
            //每期本金
            arr.add(d1);
            //每期利息
            arr.add(d2);
            Log.v("aaaaa", "d0" + d0 + "     d1" + d1 + "     d2" + d2);
            return arr;
        }

        @Override
        public float allRate(CounterHelper.Chlid chlid) {
            return chlid.mathlimit.intValue() * chlid.rate / 365f * 7f / rate_right * mode.term.intValue();
        }

        @Override
        public int getItemCount() {
            return mode.term;
        }
    };
    /**
     * A single row with interest P × rate × term / rate_right, where rate_right is 1000 here. So
     * 100000 at 1 over 10 gives 1000 interest and 101000 due.
     */
    MathMode math4 = new MathMode() { //垫资过桥
        @Override
        public ArrayList<Float> once(int position, CounterHelper.Chlid chlid) {
            ArrayList<Float> arr = new ArrayList<>();
            float d2 = chlid.mathlimit.intValue() * chlid.rate * mode.term.intValue() / rate_right;
            float d1 = chlid.mathlimit.intValue() * 1f;
            float d0 = d2 + d1;
            arr.add(d0);
            arr.add(d1);
            arr.add(d2);
            return arr;
        }

        @Override
        public float allRate(CounterHelper.Chlid chlid) {
            return chlid.mathlimit.intValue() * chlid.rate / rate_right * mode.term.intValue();
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    };
    /**
     * Same equal-payment formula as math0, but the rate is per period and n is term itself, with
     * no /12 or ×12. The fixed fee P × serviceRate / 100 is added at index 0 and returned alone at
     * index 3.
     */
    MathMode math5 = new MathMode() { //小额贷款
        @Override
        public ArrayList<Float> once(int position, CounterHelper.Chlid chlid) {
            ArrayList<Float> arr = new ArrayList<>();
            float rateYear = chlid.rate / rate_right;
            float sum = mode.term.intValue();
            float f = chlid.mathlimit.intValue() * mode.serviceRate / 100f;
            float d0 = (float) (chlid.mathlimit.intValue() * rateYear
                    * (Math.pow((rateYear + 1), sum))
                    / (Math.pow((rateYear + 1), sum) - 1));
            arr.add(d0 + f);
            //每个月本金
            float d1 = (float) (chlid.mathlimit.intValue() * Math.pow((rateYear + 1), position - 1)
                    * rateYear / (Math.pow((rateYear + 1), sum) - 1));
            arr.add(d1);
            //每个月利息
            float d2 = (float) ((chlid.mathlimit.intValue() * (Math.pow((rateYear + 1), sum) - (Math.pow((rateYear + 1), position - 1))) * rateYear)
                    / (Math.pow((rateYear + 1), sum) - 1));
            arr.add(d2);
            arr.add(f);
            Log.v("aaaaa", "d0" + d0 + f + d2 + "     d1" + d1 + "     d2" + d2 + "      d3" + f);
            return arr;
        }

        // Leaves out the fee, which initView adds separately as d3.
        @Override
        public float allRate(CounterHelper.Chlid chlid) {
            float rateYear = chlid.rate / rate_right;
            float sum = mode.term.intValue();
            return mode.term.intValue() * (float) (chlid.mathlimit.intValue() * rateYear
                    * (Math.pow((rateYear + 1), sum))
                    / (Math.pow((rateYear + 1), sum) - 1)) - chlid.mathlimit.intValue();
        }

        @Override
        public int getItemCount() {
            return mode.term;
        }
    };

    /**
     * Shared by the six formulas. once gives the values for 1-based period position, allRate gives
     * the total interest of one chlid, and getItemCount gives the schedule rows.
     */
    interface MathMode {
        int getItemCount();

        ArrayList<Float> once(int position, CounterHelper.Chlid chlid);

        float allRate(CounterHelper.Chlid chlid);
    }
}
