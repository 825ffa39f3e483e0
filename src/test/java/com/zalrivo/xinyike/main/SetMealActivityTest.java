package com.zalrivo.xinyike.main;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.pay.PayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetMealActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void aChosenSetIsSavedAndPaid() {
        SetMealActivity activity = open("10001", SetMealActivity.class, new Intent());
        View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.ll_click5).performClick();
        click(root, "确定");
        awaitToast("请继续选择套餐选项");
        for (int id : new int[]{R.id.tv_check1, R.id.tv_check2, R.id.tv_check3})
            activity.findViewById(id).performClick();
        click(root, "确定");
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("2", started(activity, PayActivity.class).getStringExtra("setId"));
    }

    @Test
    public void theNewSetPageHandsTheChoiceToPay() {
        SetMealActivityNew activity = open("10001", SetMealActivityNew.class, new Intent());
        activity.findViewById(R.id.ll_click0).performClick();
        row(activity.findViewById(R.id.rv), 0).findViewById(R.id.tv).performClick();
        click(activity, "确定");
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = started(activity, PayActivity.class);
        assertEquals("1", pay.getStringExtra("setId"));
        assertTrue(pay.getStringExtra("obj"), pay.getStringExtra("obj").matches(".*\"tcId\":1,\"itemId\":\\[2,1,4,12\\].*"));
    }
}
