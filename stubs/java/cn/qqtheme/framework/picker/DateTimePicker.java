// 替代 AndroidPicker（cn.qqtheme.framework）的日期时间选择器：
// 只保留 SelectTimeActivity 用到的部分，滚轮用系统 NumberPicker 实现
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker {

    /** 年月日 */
    public static final int YEAR_MONTH_DAY = 0;
    /** 不显示（日期或时间） */
    public static final int NONE = -1;

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);

        void onHourWheeled(int index, String hour);

        void onMinuteWheeled(int index, String minute);
    }

    private final Activity activity;
    private final int dateMode;
    private final int timeMode;
    private int startYear = 2010;
    private int endYear = 2020;
    private int textColorFocus = Color.BLACK;
    private int textColorNormal = Color.GRAY;
    private int labelTextColor = Color.BLACK;
    private boolean dividerVisible = true;
    private OnWheelListener onWheelListener;
    private NumberPicker yearView, monthView, dayView;

    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        this.activity = activity;
        this.dateMode = dateMode;
        this.timeMode = timeMode;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTextColor(int focusColor, int normalColor) {
        textColorFocus = focusColor;
        textColorNormal = normalColor;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    public void setOnWheelListener(OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    public View getContentView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dateMode != NONE) {
            yearView = addWheel(layout, "年", label(startYear, endYear, false), 0);
            monthView = addWheel(layout, "月", label(1, 12, true), 1);
            dayView = addWheel(layout, "日", label(1, 31, true), 2);
            updateDays();
        }
        if (timeMode != NONE) {
            addWheel(layout, "时", label(0, 23, true), 3);
            addWheel(layout, "分", label(0, 59, true), 4);
        }
        return layout;
    }

    private NumberPicker addWheel(LinearLayout layout, String unit, String[] values, final int which) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(textColorNormal);
            if (!dividerVisible) wheel.setSelectionDividerHeight(0);
        }
        // 选中项由内部的 EditText 显示
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof EditText) {
                ((EditText) wheel.getChildAt(i)).setTextColor(textColorFocus);
            }
        }
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String value = picker.getDisplayedValues()[newVal];
                if (onWheelListener != null) {
                    switch (which) {
                        case 0: onWheelListener.onYearWheeled(newVal, value); break;
                        case 1: onWheelListener.onMonthWheeled(newVal, value); break;
                        case 2: onWheelListener.onDayWheeled(newVal, value); break;
                        case 3: onWheelListener.onHourWheeled(newVal, value); break;
                        default: onWheelListener.onMinuteWheeled(newVal, value); break;
                    }
                }
                if (which < 2) updateDays();
            }
        });
        layout.addView(wheel);
        TextView tv = new TextView(activity);
        tv.setText(unit);
        tv.setTextColor(labelTextColor);
        tv.setPadding(4, 0, 16, 0);
        layout.addView(tv);
        return wheel;
    }

    // 按所选年月调整当月天数
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + yearView.getValue(), monthView.getValue(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayView.getMaxValue() == max - 1) return;
        int old = dayView.getValue();
        int day = Math.min(old, max - 1);
        dayView.setDisplayedValues(null);
        dayView.setMaxValue(max - 1);
        dayView.setDisplayedValues(label(1, max, true));
        dayView.setValue(day);
        if (day != old && onWheelListener != null) {
            onWheelListener.onDayWheeled(day, dayView.getDisplayedValues()[day]);
        }
    }

    private static String[] label(int from, int to, boolean twoDigits) {
        String[] values = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            values[i - from] = twoDigits ? String.format(Locale.CHINA, "%02d", i) : String.valueOf(i);
        }
        return values;
    }
}
