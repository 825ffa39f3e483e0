package com.zalrivo.xinyike.complain;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 吐槽的悬浮按钮：可在页面内拖动，松手贴到左右边；点击在吐槽与我的吐槽之间切换
 */
public class ComplainHelper {
    private float downX, downY, startX, startY;
    private boolean moved;
    private int touchSlop;

    public ComplainHelper(final Activity activity, final ViewGroup decorView, View floatBt) {
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        floatBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 吐槽页去我的吐槽，其它页去吐槽
                Intent intent = new Intent(activity, activity instanceof ComplainActivity ? MyComplainActivity.class : ComplainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            }
        });
        floatBt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = v.getX();
                        startY = v.getY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)
                            moved = true;
                        if (moved) {
                            v.setX(limit(startX + dx, decorView.getWidth() - v.getWidth()));
                            v.setY(limit(startY + dy, decorView.getHeight() - v.getHeight()));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moved) {
                            boolean left = v.getX() + v.getWidth() / 2f < decorView.getWidth() / 2f;
                            v.animate().x(left ? 0 : decorView.getWidth() - v.getWidth()).start();
                        } else {
                            v.performClick();
                        }
                        break;
                }
                return true;
            }
        });
    }

    private float limit(float value, float max) {
        return Math.max(0, Math.min(value, max));
    }
}
