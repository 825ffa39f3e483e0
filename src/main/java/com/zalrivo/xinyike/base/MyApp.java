/*
 * Application object that exposes a static context, loads a province–city–district tree from an
 * asset at startup, and keeps the current user both in memory and in the "user" preferences. It
 * also refreshes the user's VIP level through request "1035". HTTP setup happens only when initSdk
 * is called, not in onCreate.
 */
package com.zalrivo.xinyike.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.request.target.ViewTarget;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.utils.GsonTools;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.model.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class MyApp extends MultiDexApplication {
    /**
     * Set in onCreate, so getContext returns null before the application is created.
     */
    private static Context context;
    private UserBean userBean;
    /**
     * Stays null if the asset cannot be read, in which case getCityMap returns null.
     */
    private ArrayList<Province> provinces;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        initProvince();
        // Makes Glide store its request on views under this id instead of the plain view tag.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    public void initSdk() {
        //初始化okgo 网络
        initOkGo();
    }

    private void initProvince() {
        try (InputStream inputStream = getResources().getAssets().open("area.txt")) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String line = "";
            // Each line is parsed as a whole list, so the last line read replaces any earlier
            // result.
            while ((line = bufferedReader.readLine()) != null) {
                System.out.println(line);
                provinces = GsonTools.fromJson(line, new TypeToken<ArrayList<Province>>() {
                }.getType());
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Cookies live only in memory and are lost when the process ends; retries are set to zero.
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setRetryCount(0);
    }

    public UserBean getUserBean() {
        // Without a user, a placeholder with "-1" phone and id is cached and a toast is shown;
        // later calls return the placeholder silently until setUserBean replaces it.
        if (userBean == null) {
            userBean = new UserBean();
            userBean.setTel("-1");
            userBean.setUserId("-1");

            Toast.makeText(this, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
        }

        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        // Null skips the preference write but still clears the in-memory user.
        if (userBean != null) {
            SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("tel", userBean.getTel());
            editor.putString("vip", userBean.getVip());
            editor.putString("userId", userBean.getUserId());
            editor.putString("province", userBean.getProvince());
            editor.putString("provinceCode", userBean.getProvinceCode());
            editor.putString("city", userBean.getCity());
            editor.putString("cityCode", userBean.getCityCode());
            editor.putString("district", userBean.getDistrict());
            editor.putString("districtCode", userBean.getDistrictCode());


            // apply writes to disk in the background.
            editor.apply();
        }
        this.userBean = userBean;
    }

    public String getUserJson() {
        SharedPreferences pref = getSharedPreferences("user", MODE_PRIVATE);
        Map<String, ?> all = pref.getAll();
        // Empty preferences give null; otherwise every stored key goes into one JSON object.
        if (all.size() < 1)
            return null;
        else {
            JSONObject jsonObject = new JSONObject(all);
            return jsonObject.toString();
        }
    }

    /**
     * Drops the in-memory user and wipes every key in "user" preferences.
     */
    public void exit() {
        setUserBean(null);
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear().apply();
    }

    public ArrayList<Province> getProvinces() {
        return provinces;
    }

    /**
     * Walks the tree by name and collects keys for the levels matched: province only gives one
     * key, province and city two, and a full match returns three at once.
     */
    public ArrayList<Integer> getCityMap(String province, String city, String district) {
        if (provinces == null)
            return null;

        ArrayList<Integer> cds = new ArrayList<>();

        int size1 = provinces.size();

        for (int i = 0; i < size1; i++) {
            if (provinces.get(i).getValue().equals(province)) {
                cds.add(provinces.get(i).getKey());
                List<Province.CitysBean> citysBeans = provinces.get(i).getCitys();
                int size2 = citysBeans.size();
                for (int j = 0; j < size2; j++) {
                    if (citysBeans.get(j).getValue().equals(city)) {
                        cds.add(citysBeans.get(j).getKey());
                        List<Province.CitysBean.CountysBean> countysBeans = citysBeans.get(j).getCountys();
                        int size3 = countysBeans.size();
                        for (int k = 0; k < size3; k++) {
                            if (countysBeans.get(k).getValue().equals(district)) {
                                cds.add(countysBeans.get(k).getKey());
                                return cds;
                            }
                        }
                    }
                }
            }
        }
        return cds;
    }

    public void updataVip() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserBean().getUserId());
        // On success, stores result.level as a string on the user and persists it; any parse error
        // is printed and the user is left unchanged.
        MyHttp.post(new Requests("1035", map), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());

                    JSONObject result = jsonObject.getJSONObject("result");
                    int level = result.getInt("level");
                    UserBean userBean = getUserBean();
                    userBean.setVip("" + level);
                    setUserBean(userBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the same request but leaves the response to the caller.
     */
    public void updataVip(MyHttp.MyStringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserBean().getUserId());
        MyHttp.post(new Requests("1035", map), callback);
    }

    public void setCitys(String p, String c, String d) {
        ArrayList<Integer> cds = getCityMap(p, c, d);
        if (userBean == null)
            return;
        userBean.setProvince(p);
        userBean.setCity(c);
        userBean.setDistrict(d);

        // Only the levels that matched get new codes; codes for unmatched levels keep their old
        // values.
        switch (cds.size()) {
            case 0:
                break;
            case 1:
                userBean.setProvinceCode("" + cds.get(0));
                break;
            case 2:
                userBean.setProvinceCode("" + cds.get(0));
                userBean.setCityCode("" + cds.get(1));
                break;
            case 3:
                userBean.setProvinceCode("" + cds.get(0));
                userBean.setCityCode("" + cds.get(1));
                userBean.setDistrictCode("" + cds.get(2));
                break;
        }

        // When the province and city names are the same, the city takes the province's code.
        if (userBean.getProvince().equals(userBean.getCity()))
            userBean.setCityCode(userBean.getProvinceCode());

        // When the city is either of these two names, it is replaced by the province name and
        // code.
        if (c.equals("县") || c.equals("市辖区")) {
            userBean.setCity(userBean.getProvince());
            userBean.setCityCode(userBean.getProvinceCode());
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before onCreate runs, so classes they contain can load.
        MultiDex.install(this);
    }
}
