package com.zalrivo.xinyike;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.counter.CounterActivity;
import com.zalrivo.xinyike.counter.CounterDetialsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款计算器：七种方式各自的输入与结果；公式对照手算的数
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1000dp")
public class CounterTest {
    private static final String[] MODES = {"商业贷", "公积金贷", "组合贷", "民间贷", "零用贷", "垫资过桥", "小额贷款"};

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** 切到某种方式，按顺序填它的输入框（null 不动） */
    private static void fill(CounterActivity a, String mode, String... values) {
        choose(a, mode);
        List<EditText> edits = new ArrayList<>();
        collect(a.findViewById(R.id.root), edits);
        for (int i = 0; i < values.length; i++)
            if (values[i] != null)
                edits.get(i).setText(values[i]);
    }

    private static void choose(CounterActivity a, String mode) {
        ((View) withText(a.findViewById(R.id.rv), mode).getParent()).performClick();
    }

    private static void collect(View v, List<EditText> edits) {
        if (v instanceof EditText)
            edits.add((EditText) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            collect(((ViewGroup) v).getChildAt(i), edits);
    }

    private static CounterDetialsActivity count(CounterActivity a) {
        withText(a.findViewById(R.id.root), "开始计算").performClick();
        Intent result = started(CounterDetialsActivity.class);
        return open(CounterDetialsActivity.class, result);
    }

    private static double num(View v) {
        return Double.parseDouble(((TextView) v).getText().toString().replaceAll("[^0-9.]", ""));
    }

    /** 结果页的首期、累计利息、累计还款，再加第 row 期的月供、本金、利息 */
    private static void assertResult(CounterDetialsActivity d, double first, double interest, double total, int periods, int row, double... period) {
        assertEquals(first, num(d.findViewById(R.id.tv0)), 0.011);
        assertEquals(interest, num(d.findViewById(R.id.tv1)), 0.011);
        assertEquals(total, num(d.findViewById(R.id.tv2)), 0.011);
        RecyclerView rows = d.findViewById(R.id.rv1);
        assertEquals(periods, rows.getAdapter().getItemCount());
        View r = rows.getChildAt(row);
        assertEquals("第" + (row + 1) + "期", ((TextView) r.findViewById(R.id.tv0)).getText().toString());
        int[] ids = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
        for (int i = 0; i < period.length; i++)
            assertEquals(period[i], num(r.findViewById(ids[i])), 0.011);
    }

    @Test
    public void everyModeFromHomeCountsAndMissingInputsAreRefused() {
        CounterActivity a = open(CounterActivity.class, click(home(main("10001")), R.id.gongju2, CounterActivity.class));
        for (String mode : MODES) {
            choose(a, mode);
            ViewGroup inputs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.root)).getChildAt(0);
            for (int i = 0; i < inputs.getChildCount(); i++)
                if (inputs.getChildAt(i).findViewById(R.id.limitUnit) != null)
                    ((TextView) inputs.getChildAt(i).findViewById(R.id.edit)).setText("10000");
            CounterDetialsActivity d = count(a);
            assertTrue(mode, ((TextView) d.findViewById(R.id.tv0)).getText().toString().startsWith("¥ "));
            assertEquals(mode, mode.equals("小额贷款") ? View.VISIBLE : View.GONE, d.findViewById(R.id.tv3).getVisibility());
        }

        // 商业贷：金额、利率、期限缺一不可
        fill(a, "商业贷", "", "1", "4.9");
        withText(a.findViewById(R.id.root), "开始计算").performClick();
        assertEquals("请正确填写贷款金额", ShadowToast.getTextOfLatestToast());
        fill(a, "商业贷", "10000", "1", "");
        withText(a.findViewById(R.id.root), "开始计算").performClick();
        assertEquals("请正确填写贷款利率", ShadowToast.getTextOfLatestToast());
        fill(a, "商业贷", "10000", "", "4.9");
        withText(a.findViewById(R.id.root), "开始计算").performClick();
        assertEquals("请正确填写贷款期限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormulasMatchFiguresWorkedByHand() {
        CounterActivity a = open(CounterActivity.class);

        // 等额本息：12000 元，1 年，年利率 12%（月利率 1%）：月供 = 12000×1%×1.01^12/(1.01^12−1) = 1066.19
        fill(a, "商业贷", "12000", "1", "12");
        assertResult(count(a), 1066.19, 794.23, 12794.23, 12, 0, 1066.19, 946.19, 120.00);

        // 等额本金：每月本金 1000，第 2 期利息 11000×1% = 110，总利息 1%×(12000+11000+…+1000) = 780
        fill(a, "公积金贷", "12000", "1", "12");
        withText(a.findViewById(R.id.root), "等额本金").performClick();
        assertResult(count(a), 1120.00, 780.00, 12780.00, 12, 1, 1110.00, 1000.00, 110.00);

        // 零用贷：10000 元分 3 周，年利率 36.5%（周利率 0.7%）：每周本金 10000/3 = 3333.33，利息 70，周供 3403.33
        fill(a, "零用贷", "10000", null, null, null, "3", "36.5");
        assertResult(count(a), 3403.33, 210.00, 10210.00, 3, 2, 3403.33, 3333.33, 70.00);

        // 小额贷款：月利率 1%、12 月同上，另有月服务费 0.5%：每月 60，共 720
        fill(a, "小额贷款", "12000", "0.5", "1", "12");
        CounterDetialsActivity d = count(a);
        assertResult(d, 1126.19, 794.23, 13514.23, 12, 0, 1126.19, 946.19, 120.00, 60.00);
        assertEquals(720.00, num(d.findViewById(R.id.tv3)), 0.011);
    }
}
