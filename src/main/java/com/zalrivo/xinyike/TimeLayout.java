/*
 * Horizontal countdown widget showing days, hours, minutes and seconds. Its four text views are
 * created in init(), but they are sized and added only on the first global layout, because their
 * text size comes from the laid-out height; colon separators are then inserted between them.
 * startCount() drives a one-second CountDownTimer whose ticks feed formatTime(), which splits the
 * remaining milliseconds into two-digit fields. Tapping the widget restarts a ten-second
 * countdown. The timer stops when it finishes or when the hosting Activity is finishing.
 */
package com.zalrivo.xinyike;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TimeLayout extends LinearLayout {
    TextView day,
            hour, min, second;
    CountDownTimer countDownTimer;

    public TimeLayout(Context context) {
        super(context);
        init();
    }

    public TimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // The day field is a TimeTextView, which paints its own colored badge behind the white
        // text.
        day = new TimeTextView(getContext());
        day.setTextColor(0xffffffff);
        hour = new TextView(getContext());
        hour.setTextColor(Color.parseColor("#f74343"));
        min = new TextView(getContext());
        min.setTextColor(Color.parseColor("#f74343"));
        second = new TextView(getContext());
        second.setTextColor(Color.parseColor("#f74343"));

        // getHeight() is 0 until layout, so sizing waits for this callback. The listener then
        // removes itself so the views are added only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initTimeViewDay(day);
                // These paddings replace the ones set in the init methods just above, including
                // the bottom padding of 8.
                day.setPadding(15, 0, 15, 0);
                initTimeView(hour);
                initTimeView(min);
                initTimeView(second);
                second.setPadding(0, 0, 15, 0);
                addSub();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("------------------------   " + 111111111111l);
                // 1000 * 10 = 10000 ms, so each tap starts a fresh ten-second countdown.
                startCount(1000 * 10);
            }
        });
    }

    public void initTimeView(TextView t) {
        t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        t.setIncludeFontPadding(false);
        t.setText("00");
        t.setGravity(Gravity.CENTER);
        t.setPadding(2, 0, 2, 8);
        // Text size in pixels is the layout height minus the 8 px bottom padding; for example, a
        // 48 px tall layout gives 40 px text.
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHeight() - 8);
        addView(t);
    }

    public void initTimeViewDay(TextView t) {
        t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        t.setIncludeFontPadding(false);
        t.setText("00天");
        t.setGravity(Gravity.CENTER);
        t.setPadding(2, 0, 2, 8);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHeight() - 8);
        addView(t);
    }

    /**
     * Children start as day, hour, min, second at indices 0 to 3. Inserting at 1, then 3, then 5
     * yields day : hour : min : second.
     */
    public void addSub() {
        for (int a = 1; a < 4; a++) {
            TextView t = new TextView(getContext());
            t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            t.setIncludeFontPadding(false);
            t.setText(":");
            t.setGravity(Gravity.CENTER);
            t.setPadding(2, 0, 2, 8);
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHeight() - 8);
            t.setTextColor(Color.parseColor("#f74343"));
            addView(t, (a - 1) * 2 + 1);
        }
    }

    /**
     * 间隔为一秒的倒计时
     *
     * @param currentMillis 毫秒
     */
    public void startCount(final long currentMillis) {
        // An existing timer is cancelled and the method recurses, so a second call replaces the
        // running countdown rather than adding another.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(currentMillis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // getContext() must be an Activity or this cast throws. When that Activity is
                    // finishing, the timer is cancelled, but this tick still updates the text.
                    if (((Activity) getContext()).isFinishing()) {
                        endCount();
                    }

                    System.out.println("------------------------   " + millisUntilFinished / 1000);

                    second.setText(millisUntilFinished / 1000 + "");
                    formatTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    endCount();
                    textToZreo();
                }
            };
            countDownTimer.start();
        } else {
            endCount();
            startCount(currentMillis);
        }
    }

    /**
     * Shows every field as zero: 00天 00 00 00.
     */
    public void textToZreo() {
        formatTime(0);
    }

    /**
     * Placeholder state with every field set to --.
     */
    public void textToNo() {
        day.setText("--");
        hour.setText("--");
        min.setText("--");
        second.setText("--");
    }

    public void endCount() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Unit sizes in milliseconds; the largest, 86400000, still fits in an int.
     */
    Integer secondMillis = (1000);
    Integer minuteMillis = (1000 * 60);
    Integer hourMillis = (1000 * 60 * 60);
    Integer dayMillis = (1000 * 60 * 60 * 24);

    Long long_day, long_hour, long_minute, long_second;
    String str_day, str_hour, str_minute, str_second;


    /**
     * Takes whole days off first, then hours, minutes and seconds from what remains. For example,
     * 90061000 ms = 86400000 + 3600000 + 60000 + 1000 gives 01天 01 01 01. Values below 10 get a
     * leading zero and larger ones are shown in full, so 120 days shows as 120天.
     */
    public void formatTime(long millisUntilFinished) {
        long_day = millisUntilFinished / dayMillis;
        long_hour = (millisUntilFinished - (long_day * dayMillis)) / hourMillis;
        long_minute = (millisUntilFinished - (long_day * dayMillis) - (long_hour * hourMillis)) / minuteMillis;
        long_second = (millisUntilFinished - (long_day * dayMillis) - (long_hour * hourMillis) - (long_minute * minuteMillis)) / secondMillis;

        str_day = ((String.valueOf(long_day).length() < 2) ? ("0" + long_day) : String.valueOf(long_day));
        str_hour = ((String.valueOf(long_hour).length() < 2) ? ("0" + long_hour) : String.valueOf(long_hour));
        str_minute = ((String.valueOf(long_minute).length() < 2) ? ("0" + long_minute) : String.valueOf(long_minute));
        str_second = ((String.valueOf(long_second).length() < 2) ? ("0" + long_second) : String.valueOf(long_second));

        if (day != null)
            day.setText(str_day + "天");
        if (hour != null)
            hour.setText(str_hour);
        if (min != null)
            min.setText(str_minute);
        if (second != null)
            second.setText(str_second);
    }
}
