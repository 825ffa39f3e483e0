/*
 * TextView that paints a filled badge behind its text. A circle with half the view height as
 * radius forms the left end, and a rectangle from its center to the right edge completes the
 * shape, giving a rounded left cap.
 */
package com.zalrivo.xinyike;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TimeTextView extends AppCompatTextView {

    Paint paint;
    Path path;

    public TimeTextView(Context context) {
        super(context);
        init();
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#fe8d8b"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the text lands on top of the shape.
        canvas.drawCircle(canvas.getHeight() / 2f, canvas.getHeight() / 2f, canvas.getHeight() / 2f, paint);
        canvas.drawRect(canvas.getHeight() / 2f, 0, canvas.getWidth(), canvas.getHeight(), paint);
        super.onDraw(canvas);
    }
}
