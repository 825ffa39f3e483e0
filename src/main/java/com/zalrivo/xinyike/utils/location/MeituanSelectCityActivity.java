package com.zalrivo.xinyike.utils.location;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择：左边省，右边市；选中后更新用户所在城市，返回 5000
 */
public class MeituanSelectCityActivity extends BaseActivity {
    private List<Province> provinces;
    private ListView lvProvince;
    private ArrayAdapter<String> cityAdapter;
    private int provinceIndex;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        CharSequence current = getIntent().getCharSequenceExtra("THIS");
        ((TextView) findViewById(R.id.this_city)).setText("当前城市：" + (current == null ? "" : current));

        MyApp myApp = getMyApp();
        provinces = myApp.getProvinces();
        if (provinces == null) {
            provinces = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        for (Province p : provinces) {
            names.add(p.getValue());
            if (p.getValue().equals(myApp.getUserBean().getProvince())) {
                provinceIndex = names.size() - 1;
            }
        }
        lvProvince = findViewById(R.id.lv_province);
        lvProvince.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, names));
        lvProvince.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCitys(position);
            }
        });

        ListView lvCity = findViewById(R.id.lv_city);
        cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvCity.setAdapter(cityAdapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(provinces.get(provinceIndex).getValue(), cityAdapter.getItem(position));
            }
        });
        if (!provinces.isEmpty()) {
            showCitys(provinceIndex);
        }
    }

    private void showCitys(int position) {
        provinceIndex = position;
        lvProvince.setItemChecked(position, true);
        cityAdapter.clear();
        List<Province.CitysBean> citys = provinces.get(position).getCitys();
        if (citys != null) {
            for (Province.CitysBean c : citys) {
                cityAdapter.add(c.getValue());
            }
        }
    }

    private void choose(String province, String city) {
        MyApp myApp = getMyApp();
        // 只选到市，清掉原来的区
        myApp.getUserBean().setDistrictCode(null);
        myApp.setCitys(province, city, "");
        // 保存到本地，下次启动仍是所选城市
        myApp.setUserBean(myApp.getUserBean());
        setResult(5000);
        finish();
    }
}
