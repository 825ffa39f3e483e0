package com.zalrivo.xinyike.main;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.loan.DetailsOnlyShowActivity;
import com.zalrivo.xinyike.pay.NewUpVipActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Mine;

@RunWith(RobolectricTestRunner.class)
public class BinaryActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static MainActivity gate(String userId, int tile, String text) {
        MainActivity main = main(userId);
        main.findViewById(tile).performClick();
        awaitDialog(R.id.type_message, text);
        return main;
    }

    @Test
    public void theTilesCheckCertificationVipAndServiceType() {
        gate("10002", R.id.list4, "未认证、暂不可查看");
        Mine.approve("10002");
        gate("10002", R.id.miaosha, "未充值、暂不可查看");
        Mine.approve("10003");
        MainActivity main = gate("10003", R.id.miaosha_2yuan, "暂不支持抢单会员参与此活动");
        dialog().findViewById(R.id.tv_dis).performClick();
        started(main, NewUpVipActivity.class);

        MainActivity certified = main("10001");
        certified.findViewById(R.id.list4).performClick();
        TestServer.await(() -> shadowOf(certified).peekNextStartedActivity() != null);
        started(certified, BinaryActivity.class);
    }

    @Test
    public void theZoneOpensListsAndOffersMore() {
        BinaryActivity activity = open("10001", BinaryActivity.class, new Intent());
        awaitDialog(R.id.tv_dis, "去开启");
        dialog().findViewById(R.id.tv_dis).performClick();
        awaitDialog(R.id.tv_title, "打开活动专区");
        dialog().findViewById(R.id.tv_dis).performClick();
        awaitToast("已预约开启活动专区");
        TestServer.await(() -> !dialog().isShowing());

        RecyclerView rv = activity.findViewById(R.id.rv);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 1);
        View row = row(rv, 0);
        assertEquals("李女士", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        Intent details = started(activity, DetailsOnlyShowActivity.class);
        assertEquals("A1002", details.getStringExtra("applyId"));
        assertTrue(details.getBooleanExtra("isBinary", false));

        activity.findViewById(R.id.text_act_rule).performClick();
        awaitDialog(R.id.tv_dis, "关闭");
        dialog().findViewById(R.id.tv_dis).performClick();
        activity.findViewById(R.id.btn_add_more_act).performClick();
        awaitDialog(R.id.tv_dis, "去升级");
        dialog().findViewById(R.id.tv_dis).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        started(activity, NewUpVipActivity.class);
    }
}
