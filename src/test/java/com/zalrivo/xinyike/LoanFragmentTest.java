package com.zalrivo.xinyike;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.loan.DetailsActivity;
import com.zalrivo.xinyike.loan.DetailsOnlyShowActivity;
import com.zalrivo.xinyike.loan.LoanActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoanFragmentTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void loanTabListsTheCityPagesRefreshesSearchesAndOpensDetails() {
        TestServer.login("10001");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.custom).performClick();
        View tab = main.loanFragment.getView(), refresh = tab.findViewById(R.id.refreshLayout);
        RecyclerView rv = tab.findViewById(R.id.rv);
        awaitRows(rv, 6);//深圳市的 6 个申请，一页 10 个
        row(rv, 0);//排开，使列表到底
        drag(refresh, -600);
        TestServer.await(() -> "加载失败".equals(tip(refresh, 2)));//第 2 页是空的
        assertEquals(6, rv.getAdapter().getItemCount());
        drag(refresh, 600);
        TestServer.await(() -> "刷新完成".equals(tip(refresh, 1)));
        row(rv, 0).performClick();//A1001 未被抢
        assertEquals("A1001", started(main, DetailsActivity.class).getStringExtra("applyId"));

        //首页的搜索选好关键字回来（3000），放款页按关键字列出
        main.findViewById(R.id.main).performClick();
        main.findViewById(R.id.search).performClick();
        Intent search = started(main, LoanActivity.class);
        shadowOf(main).receiveResult(search, 3000, new Intent().putExtra("keyword", "企业主"));
        awaitRows(rv, 2);
        row(rv, 0).performClick();//A1002 已被抢
        assertEquals("A1002", started(main, DetailsOnlyShowActivity.class).getStringExtra("applyId"));
    }
}
