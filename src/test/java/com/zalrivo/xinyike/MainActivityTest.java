package com.zalrivo.xinyike;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.UserBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void theFourTabsSwitchAndBackTwiceExits() {
        UserBean user = new UserBean();
        user.setUserId("10001");
        user.setTel("13800000001");
        user.setCity("深圳市");
        user.setCityCode("440300");
        ((MyApp) RuntimeEnvironment.getApplication()).setUserBean(user);

        MainActivity activity = open(MainActivity.class);
        assertTrue(shown(activity) instanceof MainFragment);
        activity.findViewById(R.id.custom).performClick();
        assertTrue(shown(activity) instanceof LoanFragment);
        activity.findViewById(R.id.my).performClick();
        assertTrue(shown(activity) instanceof CustomerFragment);
        activity.findViewById(R.id.center).performClick();
        assertTrue(shown(activity) instanceof MineFragment);
        activity.findViewById(R.id.main).performClick();
        assertTrue(shown(activity) instanceof MainFragment);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenKeepsOneSetOfTabs() {
        TestServer.login("10001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertTrue(shown(activity) instanceof MainFragment);
        activity.findViewById(R.id.center).performClick();
        assertTrue(shown(activity) instanceof MineFragment);
    }
}
