package com.zalrivo.xinyike;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.center.MyMsgActivity;
import com.zalrivo.xinyike.center.VoiceActivity;
import com.zalrivo.xinyike.center.YouShiActivity;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.counter.CounterActivity;
import com.zalrivo.xinyike.loan.DetailsActivity;
import com.zalrivo.xinyike.loan.DetailsOnlyShowActivity;
import com.zalrivo.xinyike.loan.LoanActivity;
import com.zalrivo.xinyike.main.ListActivity;
import com.zalrivo.xinyike.main.dial.MyDialActivity;
import com.zalrivo.xinyike.main.jump.JumpActivity;
import com.zalrivo.xinyike.utils.location.MeituanSelectCityActivity;
import com.zalrivo.xinyike.values.Urls;
import com.zalrivo.xinyike.values.Values;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Home;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void versionCheckOffersTheUpdateOnlyAboveTheVersionCode() {
        Values.WX_ID = null;
        MainActivity a = main("10001");
        assertEquals("xyk_kefu01", Values.WX_ID);
        assertNull(withText(a.getDecorView(), "立即更新"));

        Home.release(2, 1, "1.修复已知问题\\n2.此版本必须更新");
        a = main("10001");
        View dialog = withText(a.getDecorView(), "立即更新");
        while (dialog.findViewById(R.id.affirm) == null)
            dialog = (View) dialog.getParent();
        assertEquals("1.修复已知问题\n2.此版本必须更新", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertNotNull(dialog.getParent());
        dialog.findViewById(R.id.affirm).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Urls.server + "resource/apk/xinyike_2.apk", view.getDataString());
    }

    @Test
    public void homeShowsTheServersBannerNewsCountdownTilesAndTip() throws Exception {
        MainActivity a = main("10001");
        View home = home(a);
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        started(YouShiActivity.class);
        pager.getChildAt(1).performClick();
        started(VoiceActivity.class);
        pager.getChildAt(2).performClick();
        assertEquals(Urls.server + "pages/webpage/newxyk/viprights.jsp", started(WebActivity.class).getStringExtra("serviceUrl"));

        ViewGroup news = home.findViewById(R.id.root);
        assertEquals("恭喜138****0001成功抢单，获得深圳客户一名", ((TextView) news.getChildAt(0)).getText().toString());
        assertEquals("恭喜137****4321代办成功，获得奖励30金豆", ((TextView) news.getChildAt(3)).getText().toString());

        // 限时开放：每周二 10:10-16:00，未开始时倒计时到开始
        TimeLayout time = home.findViewById(R.id.time_layout);
        LocalDateTime now = LocalDateTime.now(), begin = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.TUESDAY)).atTime(10, 10);
        if (!now.isBefore(begin.withHour(16).withMinute(0)))
            begin = begin.plusWeeks(1);
        if (now.isBefore(begin)) {
            long left = Long.parseLong(time.day.getText().toString().replace("天", "")) * 86400 + Long.parseLong(time.hour.getText().toString()) * 3600
                    + Long.parseLong(time.min.getText().toString()) * 60 + Long.parseLong(time.second.getText().toString());
            assertEquals(Duration.between(now, begin).getSeconds(), left, 10);
        } else {
            assertNull(time.countDownTimer);
        }

        for (int id : new int[]{R.id.loan, R.id.mine, R.id.man, R.id.xiaoxikuang})
            assertNotNull(home.findViewById(id).getTag(R.id.glide_tag));
        TextView tishi = home.findViewById(R.id.tishi);
        assertEquals("完成实名认证即送20金豆，快去认证吧！", tishi.getText().toString());
        assertTrue(tishi.isSelected());
    }

    @Test
    public void theCategoryTilesOpenTheirListsWhoseRowsOpenTheDetails() {
        View home = home(main("10001"));
        int[] tiles = {R.id.xinyongdai, R.id.diyadai, R.id.lingyongdai, R.id.xianjindai, R.id.list0, R.id.list1, R.id.list2, R.id.list3, R.id.boon};
        int[] types = {1, 2, 3, 4, 1, 2, 3, 4, 6};
        for (int i = 0; i < tiles.length; i++)
            assertEquals(types[i], click(home, tiles[i], ListActivity.class).getIntExtra("orderType", 0));

        // 信用贷，深圳：A1001 可抢，A1003、A1006 已被抢
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("orderType", 1);
        ListActivity credit = open(ListActivity.class, list);
        settle();
        RecyclerView rv = credit.findViewById(R.id.rv);
        assertEquals(Arrays.asList("A1001", "A1003", "A1006"), ids(rv));
        rv.getChildAt(0).performClick();
        Intent details = started(DetailsActivity.class);
        assertEquals("A1001", details.getStringExtra("applyId"));
        assertEquals(1, details.getIntExtra("orderType", 0));
        assertEquals(1, details.getIntExtra("levelStatus", 0));
        rv.getChildAt(1).performClick();
        assertEquals("A1003", started(DetailsOnlyShowActivity.class).getStringExtra("applyId"));

        // 福利单：LoanActivity 选好条件返回 2001，抢单后返回 2002 刷新
        ListActivity boon = open(ListActivity.class, list.putExtra("orderType", 6));
        settle();
        rv = boon.findViewById(R.id.rv);
        assertEquals(Arrays.asList("A1001", "A1002", "A1004"), ids(rv));
        boon.findViewById(R.id.search).performClick();
        Intent search = started(LoanActivity.class);
        shadowOf(boon).receiveResult(search, 2001, new Intent().putExtra("keyWord", "上班族"));
        settle();
        assertEquals("福利单-上班族", text(boon, R.id.title));
        assertEquals(Arrays.asList("A1001", "A1004"), ids(rv));
        rv.getChildAt(0).performClick();
        Intent grab = started(DetailsActivity.class);
        assertEquals(6, grab.getIntExtra("orderType", 0));
        Object shown = ((LoanFragment.ApplyAdapter) rv.getAdapter()).alData;
        shadowOf(boon).receiveResult(grab, 2002, null);
        settle();
        assertNotSame(shown, ((LoanFragment.ApplyAdapter) rv.getAdapter()).alData);
        assertEquals(Arrays.asList("A1001", "A1004"), ids(rv));
    }

    private static List<String> ids(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        for (LoanFragment.Applylist a : ((LoanFragment.ApplyAdapter) rv.getAdapter()).alData)
            ids.add(a.getApplyId());
        return ids;
    }

    /** LocationUtlis 在子线程里新建 Geocoder，ShadowGeocoder 的地址是每个实例各设的，这里让所有实例都答同一个地址 */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void aFirstRunLocatesTheCityAndTheChosenCityFiltersTheLists() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        UserBean user = TestServer.login("10001");
        user.setProvince(null);
        user.setProvinceCode(null);
        user.setCity(null);
        user.setCityCode(null);
        app.setUserBean(user);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.53);
        fix.setLongitude(113.93);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setSubLocality("南山区");
        PlaceGeocoder.address = address;

        MainActivity a = open(MainActivity.class);
        TextView city = home(a).findViewById(R.id.city);
        TestServer.await(() -> "深圳市".contentEquals(city.getText()));
        user = app.getUserBean();
        assertEquals("440000,440300,440305", user.getProvinceCode() + "," + user.getCityCode() + "," + user.getDistrictCode());

        city.performClick();
        Intent choose = started(MeituanSelectCityActivity.class);
        MeituanSelectCityActivity select = open(MeituanSelectCityActivity.class, choose);
        ListView provinces = select.findViewById(R.id.lv_province), citys = select.findViewById(R.id.lv_city);
        provinces.performItemClick(null, 3, 0);
        citys.performItemClick(null, 0, 0);
        assertEquals(5000, shadowOf(select).getResultCode());
        shadowOf(a).receiveResult(choose, 5000, null);
        assertEquals("杭州市", city.getText().toString());
        assertEquals("330000,330100", user.getProvinceCode() + "," + user.getCityCode());

        // 之后打开的列表按所选城市筛选：信用贷在杭州只有 A1008
        home(a).findViewById(R.id.list0).performClick();
        ListActivity list = open(ListActivity.class, started(ListActivity.class));
        settle();
        assertEquals(Collections.singletonList("A1008"), ids(list.findViewById(R.id.rv)));
    }

    @Test
    public void aFixThatNeverComesStopsTheUpdatesAndSaysSo() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        UserBean user = TestServer.login("10001");
        user.setProvince(null);
        app.setUserBean(user);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        open(MainActivity.class);
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        idleFor(30);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertTrue(ShadowToast.showedToast("定位失败，请手动选择城市"));
    }

    @Test
    public void theClaimPopupClaimsOnceAndCloses() {
        MainActivity a = main("10001");
        assertNotNull(withText(a.getDecorView(), "20个"));
        withText(a.getDecorView(), "立即领取").performClick();
        settle();
        assertNull(withText(a.getDecorView(), "恭喜您获得金豆"));
        a = main("10001");
        assertNull(withText(a.getDecorView(), "恭喜您获得金豆"));

        a = main("10002");
        withText(a.getDecorView(), "×").performClick();
        assertNull(withText(a.getDecorView(), "恭喜您获得金豆"));
    }

    @Test
    public void theRedDotShowsUnreadMessagesAndOpensThem() {
        MainActivity a = main("10001");
        View home = home(a), dot = home.findViewById(R.id.red_c);
        a.findViewById(R.id.custom).performClick();
        settle();
        a.findViewById(R.id.main).performClick();
        settle();
        assertEquals(View.VISIBLE, dot.getVisibility());

        click(home, R.id.msg_update, MyMsgActivity.class);
        assertEquals(View.GONE, dot.getVisibility());
        Robolectric.buildActivity(MyMsgActivity.class).setup();
        settle();
        a.findViewById(R.id.custom).performClick();
        settle();
        dot.setVisibility(View.VISIBLE);
        a.findViewById(R.id.main).performClick();
        settle();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void theSearchBoxAndToolsOpenTheirScreens() {
        View home = home(main("10002"));
        click(home, R.id.search, LoanActivity.class);
        assertEquals(Urls.server + "mobile/pages/webpage/car_violation.jsp", click(home, R.id.gongju0, WebActivity.class).getStringExtra("serviceUrl"));
        assertEquals(Urls.server + "mobile/pages/webpage/ershouValue.jsp", click(home, R.id.gongju1, WebActivity.class).getStringExtra("serviceUrl"));
        click(home, R.id.gongju2, CounterActivity.class);

        // 1071：转盘、插队都开放且本人可进时换成幸运转盘与插队
        home = home(main("10003"));
        click(home, R.id.gongju0, MyDialActivity.class);
        click(home, R.id.gongju1, JumpActivity.class);
    }

    @Test
    public void eachTabSwitchIsCounted() {
        int before = Home.counts("13800000003").size();
        MainActivity a = main("10003");
        for (int id : new int[]{R.id.custom, R.id.my, R.id.center, R.id.main})
            a.findViewById(id).performClick();
        a.findViewById(R.id.my).performClick();
        tab(a, CustomerFragment.class).findViewById(R.id.tv0).performClick();
        settle();
        List<String> codes = new ArrayList<>(Home.counts("13800000003").subList(before, Home.counts("13800000003").size()));
        Collections.sort(codes);
        assertEquals(Arrays.asList("2", "3", "4", "4", "41", "42", "5"), codes);
    }
}
