package com.zalrivo.xinyike.main;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.loan.LoanActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Loans;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static SearchActivity results(Intent intent, int n) {
        SearchActivity s = open(SearchActivity.class, intent);
        awaitRows(s.findViewById(R.id.rv), n);
        return s;
    }

    private static View tag(RecyclerView rv, int position) {
        return row(rv, position).findViewById(R.id.tv);
    }

    @Test
    public void historyTagsAndTheTypedKeywordOpenTheirResults() {
        TestServer.login("10001");
        LoanActivity loan = open(LoanActivity.class);
        RecyclerView history = loan.findViewById(R.id.rv), tags = loan.findViewById(R.id.rv0);
        awaitRows(history, 1);
        awaitRows(tags, 4);
        tag(history, 0).performClick();
        results(started(loan, SearchActivity.class), 2);//企业主：A1002、A1005
        tag(tags, 0).performClick();
        results(started(loan, SearchActivity.class), 3);//有房产：A1001、A1002、A1005

        ((EditText) loan.findViewById(R.id.tv_root)).setText("上班族");
        loan.findViewById(R.id.make_sure).performClick();
        Intent typed = started(loan, SearchActivity.class);
        assertEquals("上班族", typed.getStringExtra("keyWord"));
        SearchActivity found = results(typed, 4);
        View refresh = found.findViewById(R.id.refreshLayout);
        row(found.findViewById(R.id.rv), 0);//排开，使列表到底
        drag(refresh, -600);
        TestServer.await(() -> "加载失败".equals(tip(refresh, 2)));//只有一页

        //历史记下了搜过的词，新的在前；空关键字有提示；清除清空历史
        LoanActivity again = open(LoanActivity.class);
        RecyclerView h = again.findViewById(R.id.rv);
        awaitRows(h, 3);
        assertEquals("上班族", ((TextView) tag(h, 0)).getText().toString());
        again.findViewById(R.id.make_sure).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        TextView category = new TextView(again);
        category.setText("有车产");
        again.textViewClick(category);//选中的分类即搜索的词
        again.findViewById(R.id.make_sure).performClick();
        assertEquals("有车产", started(again, SearchActivity.class).getStringExtra("keyWord"));
        again.cancel(null);
        assertEquals(0, h.getAdapter().getItemCount());
    }

    @Test
    public void aRowThatShowedAnUnknownAssetShowsItOnceKnown() {
        TestServer.login("10004");
        Loans.set("A1002", "haveCar", 0);
        SearchActivity s = results(new Intent().putExtra("keyWord", "企业主"), 2);//A1002、A1005
        RecyclerView rv = s.findViewById(R.id.rv);
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.haveCar).getVisibility());
        Loans.set("A1002", "haveCar", 1);
        drag(s.findViewById(R.id.refreshLayout), 600);
        settle();
        for (int i = 0; i < 2; i++)
            assertEquals(View.VISIBLE, row(rv, i).findViewById(R.id.haveCar).getVisibility());
    }
}
