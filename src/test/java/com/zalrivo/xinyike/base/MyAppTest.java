package com.zalrivo.xinyike.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.bean.UserBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static UserBean user(String userId, String vip) {
        UserBean user = new UserBean();
        user.setUserId(userId);
        user.setTel("13800000001");
        user.setVip(vip);
        user.setCity("深圳市");
        user.setCityCode("440300");
        return user;
    }

    @Test
    public void theLoggedInUserIsKeptUntilExit() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.setUserBean(user("10001", "1"));

        UserBean saved = new Gson().fromJson(app.getUserJson(), UserBean.class);
        assertEquals("10001", saved.getUserId());
        assertEquals("13800000001", saved.getTel());
        assertEquals("440300", saved.getCityCode());

        app.exit();
        assertNull(app.getUserJson());
    }

    @Test
    public void updataVipStoresTheServersLevel() {
        final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.setUserBean(user("10001", "0"));
        app.updataVip();
        TestServer.await(() -> "1".equals(app.getUserBean().getVip()));
        assertEquals("1", new Gson().fromJson(app.getUserJson(), UserBean.class).getVip());
    }

    @Test
    public void citiesTakeTheirCodesFromAreaTxt() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList(440000, 440300, 440305), app.getCityMap("广东省", "深圳市", "南山区"));
        assertEquals(Arrays.asList(440000), app.getCityMap("广东省", "汕头市", "金平区"));

        app.setUserBean(new UserBean());
        app.setCitys("广东省", "广州市", "天河区");
        UserBean user = app.getUserBean();
        assertEquals("440000", user.getProvinceCode());
        assertEquals("440100", user.getCityCode());
        assertEquals("440106", user.getDistrictCode());

        // 直辖市的“市辖区”与“县”取省的名称与代码
        app.setCitys("重庆市", "县", "城口县");
        assertEquals("重庆市", user.getCity());
        assertEquals("500000", user.getCityCode());
        assertEquals("500229", user.getDistrictCode());
        app.setCitys("北京市", "市辖区", "朝阳区");
        assertEquals("北京市", user.getCity());
        assertEquals("110000", user.getCityCode());
        assertEquals("110105", user.getDistrictCode());
    }

    /** 一行：记下绑定到的数据与它在同类行里的序号 */
    static class Row extends KItem<String> {
        Row(String data) {
            this.data = data;
        }

        @Override
        protected int creatItemRes(int viewType) {
            return 0;
        }

        @Override
        public ViewGroup creatItemView(ViewGroup root, int viewType) {
            return new FrameLayout(root.getContext());
        }

        @Override
        protected void bindItem(KHolder holder, int position, int flagPosition, int typePosition) {
            holder.itemView.setTag(data + typePosition);
        }
    }

    private static List<Object> rows(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 100, 100);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            rows.add(rv.getChildAt(i).getTag());
        return rows;
    }

    @Test
    public void aKAdapterWithAHeadAndAFootBindsEachRowToItsOwnData() {
        SimpleKAdapter<String> adapter = new SimpleKAdapter<String>(new ArrayList<>(Arrays.asList("a", "b"))) {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                return new Row(null);
            }
        };
        adapter.addHead(new Row("头"));
        adapter.addFoot(new Row("脚"));
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        rv.setAdapter(adapter);
        assertEquals(Arrays.asList("头0", "a0", "b1", "脚0"), rows(rv));
        // 换了数据，脚仍在最后；重新绑定时序号不变
        adapter.notityData(new ArrayList<>(Arrays.asList("c", "d", "e")));
        assertEquals(Arrays.asList("头0", "c0", "d1", "e2", "脚0"), rows(rv));
        adapter.notifyDataSetChanged();
        assertEquals(Arrays.asList("头0", "c0", "d1", "e2", "脚0"), rows(rv));
    }
}
