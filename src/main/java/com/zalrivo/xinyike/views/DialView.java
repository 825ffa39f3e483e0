/*
 * Custom RelativeLayout that draws a prize wheel: a ring bitmap, mCount pie sectors in alternating
 * colours, and a label along the rim of each sector. setTexts supplies the labels and sets the
 * sector count. onMeasure makes the view square and derives the padding that also serves as the
 * text size. start rotates the whole view so that the requested sector ends at the top, and it
 * blocks overlapping spins through flag. When the spin ends it reports the index to the AnimEnd
 * listener.
 */
package com.zalrivo.xinyike.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalrivo.xinyike.R;

import java.util.Random;

public class DialView extends RelativeLayout {

    // 扇形数目
    int mCount = 3;
    // 画笔
    Paint mArcPaint, mTextPaint, mBgPaint;
    // 圆盘边距，同时用作文字大小
    float padding;
    // 每个扇形区域的颜色
    int sectorColor[] = new int[]{Color.parseColor("#ffe3e4"), Color.parseColor("#ffffff"), Color.parseColor("#ffcacb")};

    /**
     * Rebuilt on every myDraw and shared with drawArc and drawTexts, which are only called from
     * inside that loop after it has been set.
     */
    RectF sectorRectF;

    String[] texts;

    Random random = new Random();

    /**
     * True while the wheel is idle; start sets it to false and onAnimationEnd sets it back, so
     * only one spin runs at a time.
     */
    boolean flag = true;

    Bitmap bg;

    public DialView(Context context) {
        super(context);
        init();
    }

    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化一些对象
     */
    public void init() {
        // 设置背景颜色
        setBackgroundColor(Color.TRANSPARENT);
        mBgPaint = new Paint();
        mArcPaint = new Paint();
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#e24a4b"));
        mBgPaint.setColor(Color.RED);

        // Decoded once per instance; each of the three constructors goes through init.
        bg = BitmapFactory.decodeResource(getResources(), R.mipmap.my_dial_bg_ring);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度沿用宽度
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // The height spec above is replaced by the width spec, which makes the view square.
        // Padding is a fifteenth of the width: a 600 px width gives 40, and with 10 labels that
        // becomes 40 / 10 * 6 = 24.
        padding = (float) getMeasuredWidth() / 15;
        if (texts != null && texts.length > 6) padding = padding / texts.length * 6;
        mTextPaint.setTextSize(padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 满足条件下绘制
        if (mCount > 0) {
            myDraw(canvas);
        }
    }

    /**
     * Description: 绘制圆弧和文字
     *
     * @param canvas
     */
    private void myDraw(Canvas canvas) {

        // Integer division, so an odd width drops one pixel from every size derived from
        // halfWidth.
        int halfWidth = canvas.getWidth() / 2;

        Rect rectBg = new Rect(0, 0, bg.getWidth(), bg.getHeight());
        // The ring bitmap is stretched to a square inset by one padding on each side; the sectors
        // sit one padding further in.
        RectF rectFbg = new RectF(padding, padding, halfWidth * 2 - padding, halfWidth * 2 - padding);
        canvas.drawBitmap(bg, rectBg, rectFbg, new Paint());

        // 扇形区域距边缘两倍padding
        sectorRectF = new RectF(padding * 2, padding * 2, halfWidth * 2 - padding * 2,
                halfWidth * 2 - padding * 2);
        // 每份的角度
        float angle = 360f / mCount;
        // Starting at -90 places the first sector at 12 o'clock, because canvas angles run
        // clockwise from 3 o'clock. The colour index cycles i % 2 for an even count (0,1,0,1) and
        // i % 3 for an odd count (0,1,2,0,1 with five sectors).
        float startAngle = -90;
        // 偶数份用2种颜色，奇数份用3种
        for (int i = 0; i < mCount; i++, startAngle += angle) {
            // 绘制扇形
            mArcPaint.setColor(sectorColor[i % (mCount % 2 == 0 ? 2 : 3)]);
            // 绘制第i个扇形区域
            drawArc(canvas, startAngle, angle);
            if (texts != null && texts.length >= i) {
                drawTexts(canvas, halfWidth - padding * 2, startAngle, angle, texts[i]);
            }
        }
    }

    /**
     * Description: 绘制圆弧
     * <p>
     * startAngle 每份的开始位置 angle 每份的角度
     */
    private void drawArc(Canvas canvas, float startAngle, float angle) {
        canvas.drawArc(sectorRectF, startAngle, angle, true, mArcPaint);
    }

    /**
     * Description: 沿圆弧绘制文字，过长时拆成两行
     *
     * @param canvas
     * @param radius 半径
     */
    private void drawTexts(Canvas canvas, float radius, float startAngle, float angle, String text) {
        // The path is the outer edge of this sector, so the text runs clockwise along the rim.
        Path mPath = new Path();
        mPath.addArc(sectorRectF, startAngle, angle);
        float textWidth = mTextPaint.measureText(text);
        // Centres the text on the sector's arc: half the arc length minus half the text width.
        // With radius 200 and five sectors: 2π·200/5 ≈ 251.3, half is about 125.6, and a 60 px
        // text starts at offset 95.
        int hOffset = (int) (radius * 2 * Math.PI / mCount / 2 - textWidth / 2);
        // The same arc length, computed with integer 360 / mCount, so for seven sectors it uses
        // 51° and comes out slightly short.
        int angleOffset = (int) ((360 / mCount) * Math.PI * radius / 180);
        // Wraps when the text is wider than four fifths of the arc. The split is by character
        // count, so an odd length puts the extra character in the second line.
        if (textWidth > angleOffset * 4 / 5) {
            int offset = text.length() / 2;
            String str1 = text.substring(0, offset);
            String str2 = text.substring(offset, text.length());
            textWidth = mTextPaint.measureText(str1);
            int hOffset1 = (int) (radius * 2 * Math.PI / mCount / 2 - textWidth / 2);
            textWidth = mTextPaint.measureText(str2);
            int hOffset2 = (int) (radius * 2 * Math.PI / mCount / 2 - textWidth / 2);
            // ascent is negative, so w is negative when the ascent outweighs the descent.
            // Subtracting w * 1.5 then gives the second line a larger vertical offset, pushing it
            // further inward toward the centre.
            float w = mTextPaint.ascent() + mTextPaint.descent();
            canvas.drawTextOnPath(str1, mPath, hOffset1, padding * 3 / 2, mTextPaint);
            canvas.drawTextOnPath(str2, mPath, hOffset2, padding * 3 / 2 - (int) (w * 1.5), mTextPaint);
        } else {
            canvas.drawTextOnPath(text, mPath, hOffset, padding * 3 / 2, mTextPaint);
        }
    }

    /**
     * Description: 设置文字
     */
    public void setTexts(String[] texts) {
        // 1.如果文字个数大于6个
        if (texts.length > 6) {
            // 设置文字的字体大小
            this.padding = this.padding / texts.length * 6;
            // If this runs before the first measure, padding is still 0; onMeasure later
            // recomputes padding from the stored labels, so the final size is the same either way.
            this.mTextPaint.setTextSize(padding);
        }
        // A space is inserted after each character and the trailing space is trimmed, so "123" is
        // stored as "1 2 3", which widens its spacing along the arc.
        this.texts = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            char[] textChartArray = texts[i].toCharArray();
            StringBuffer textBuffer = new StringBuffer();
            for (char cur : textChartArray) {
                textBuffer.append(cur);
                textBuffer.append(" ");
            }
            this.texts[i] = textBuffer.toString().trim();
        }
        // 扇形份数，刷新界面
        this.mCount = texts.length;
        // invalidate only redraws; it does not trigger a new measure, so padding keeps its current
        // value until the next layout pass.
        this.invalidate();
    }

    public void start(final int count) {
        if (!flag) {
            Toast.makeText(getContext(), "抽奖中", Toast.LENGTH_SHORT).show();
            return;
        }
        flag = !flag;
        // Rotation that brings the middle of sector count to the top: with five sectors and count
        // 2 this gives 72 * 2 + 36 = 180. That sector's middle is drawn at -90 + 180 = 90°, so
        // turning it back by 180° leaves it at 12 o'clock. Adding 8 to 15 full turns changes only
        // the length of the spin.
        int toFlag = (360 / mCount * count + (360 / mCount) / 2);
        toFlag += (random.nextInt(8) + 8) * 360;

        RotateAnimation animation = new RotateAnimation(0, -toFlag, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        // Fill-after keeps the final angle on screen. Each new animation starts again from 0, so
        // the target needs no knowledge of the previous stop.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animEnd != null) {
                    // Reports the index the caller asked for, not a position measured from the
                    // animation.
                    animEnd.onAnimationEnd(count);
                }
                // Reset after the callback, so a start called from inside onAnimationEnd is still
                // rejected with the toast.
                flag = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    AnimEnd animEnd;

    public void setAnimEnd(AnimEnd animEnd) {
        this.animEnd = animEnd;
    }

    public interface AnimEnd {
        void onAnimationEnd(int index);
    }

}
