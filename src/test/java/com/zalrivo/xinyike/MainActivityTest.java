package com.zalrivo.xinyike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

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

    private static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.vessel && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        return shown;
    }

    @Test
    public void theFourTabsSwitchAndBackTwiceExits() {
        UserBean user = new UserBean();
        user.setUserId("10001");
        user.setTel("13800000001");
        user.setCity("深圳市");
        user.setCityCode("440300");
        ((MyApp) RuntimeEnvironment.getApplication()).setUserBean(user);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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
}
