package com.zalrivo.xinyike.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省-市-区三级联动选择，选好后回调 "省-市-区"（没有区时为 "省-市"）
 */
public class PickerViewHelper {
    private final Context context;
    private final List<Province> provinces;
    private CityListener cityListener;
    private NumberPicker pProvince, pCity, pDistrict;

    public PickerViewHelper(Context context, ArrayList<Province> provinces) {
        this.context = context;
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    public void setCityListener(CityListener cityListener) {
        this.cityListener = cityListener;
    }

    public void showView() {
        if (provinces.isEmpty()) return;
        View view = View.inflate(context, R.layout.dialog_city_picker, null);
        pProvince = view.findViewById(R.id.picker_province);
        pCity = view.findViewById(R.id.picker_city);
        pDistrict = view.findViewById(R.id.picker_district);
        for (NumberPicker p : new NumberPicker[]{pProvince, pCity, pDistrict}) {
            p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            p.setWrapSelectorWheel(false);
        }
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) names[i] = provinces.get(i).getValue();
        fill(pProvince, names);
        showCitys();
        pProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCitys();
            }
        });
        pCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCountys();
            }
        });
        new AlertDialog.Builder(context)
                .setTitle("选择城市")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chose();
                    }
                })
                .show();
    }

    private List<Province.CitysBean> citys() {
        List<Province.CitysBean> l = provinces.get(pProvince.getValue()).getCitys();
        return l == null ? new ArrayList<Province.CitysBean>() : l;
    }

    private List<Province.CitysBean.CountysBean> countys() {
        List<Province.CitysBean> c = citys();
        List<Province.CitysBean.CountysBean> l = c.isEmpty() ? null : c.get(pCity.getValue()).getCountys();
        return l == null ? new ArrayList<Province.CitysBean.CountysBean>() : l;
    }

    private void showCitys() {
        List<Province.CitysBean> c = citys();
        String[] names = new String[c.size()];
        for (int i = 0; i < names.length; i++) names[i] = c.get(i).getValue();
        fill(pCity, names);
        showCountys();
    }

    private void showCountys() {
        List<Province.CitysBean.CountysBean> c = countys();
        String[] names = new String[c.size()];
        for (int i = 0; i < names.length; i++) names[i] = c.get(i).getValue();
        fill(pDistrict, names);
    }

    private void fill(NumberPicker picker, String[] names) {
        // 先清掉旧的显示值，否则缩小范围时会越界
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(names.length - 1, 0));
        picker.setDisplayedValues(names.length == 0 ? new String[]{""} : names);
        picker.setValue(0);
    }

    private void chose() {
        if (cityListener == null) return;
        StringBuilder code = new StringBuilder(provinces.get(pProvince.getValue()).getValue());
        List<Province.CitysBean> c = citys();
        if (!c.isEmpty()) {
            code.append("-").append(c.get(pCity.getValue()).getValue());
            List<Province.CitysBean.CountysBean> d = countys();
            if (!d.isEmpty()) {
                code.append("-").append(d.get(pDistrict.getValue()).getValue());
            }
        }
        cityListener.choseCity(code.toString());
    }

    public interface CityListener {
        void choseCity(String code);
    }
}
