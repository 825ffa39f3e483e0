/*
 * Shows an elapsed-time label and, while flag is set, draws seven vertical bars on each side of
 * the text whose heights change at random. startTimer sets flag and starts a background loop that
 * updates the text and replaces lh with random heights, posting invalidate to the UI thread.
 * onDraw then rebuilds both bar arrays from lh in getArrs and draws them. endTimer clears flag,
 * which ends the loop and stops bar drawing on the next redraw. flag and lh are written on the
 * background thread and read in onDraw.
 */
package com.zalrivo.xinyike.complain

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import org.jetbrains.anko.custom.async
import org.jetbrains.anko.custom.onUiThread
import java.util.Random

class TalkBackTextView : TextView {

    internal var flag = false
    private val paint = Paint()
    /**
     * Seven segments as x0,y0,x1,y1 groups (28 floats), the layout drawLines expects; getArrs
     * replaces the array on every draw.
     */
    var fRightArrs = FloatArray(28)
    var fLeftArrs = FloatArray(28)
    /**
     * Base half-height of a bar; cf divides by density, so on a density-2 screen this is 4 px.
     */
    val hh = cf(8.toFloat())
    /**
     * Per-bar half-heights; the loop swaps in arrays of 2 to 7 entries, and bars past the end keep
     * ±hh.
     */
    var lh = FloatArray(7)
    val r = Random()

    val arrowPaint: Paint
        get() = paint

    constructor(context: Context) : super(context) {
        myInit()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        myInit()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        myInit()
    }

    fun myInit() {
        paint.color = Color.parseColor("#fe8e25")
        paint.strokeWidth = cf(15f)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (flag) {
            getArrs(canvas!!)

            canvas.drawLines(fLeftArrs, paint)
            canvas.drawLines(fRightArrs, paint)
        }

    }

    /*
     * 获取两侧箭头坐标
     */
    private fun getArrs(canvas: Canvas) {
        val canvasWidth = canvas.width
        val canvasHeight = canvas.height

        // Estimates text width as character count times textSize, e.g. "0:05" at textSize 40 gives
        // 160.
        val contentWidth = text.length * textSize
        //纵坐标中心点
        val centerPoint = canvasHeight / 2f
        //左侧箭头坐标
        val  startPointLeft = (canvasWidth - contentWidth)/2f - cf(9f)
        // Bars start cf(9) left of the text and step further left by wh(n).
        fLeftArrs = floatArrayOf(startPointLeft, centerPoint - hh,
                startPointLeft, centerPoint + hh,
                startPointLeft - wh(1), centerPoint - hh,
                startPointLeft - wh(1), centerPoint + hh,
                startPointLeft - wh(2), centerPoint - hh,
                startPointLeft - wh(2), centerPoint + hh,
                startPointLeft - wh(3), centerPoint - hh,
                startPointLeft - wh(3), centerPoint + hh,
                startPointLeft - wh(4), centerPoint - hh,
                startPointLeft - wh(4), centerPoint + hh,
                startPointLeft - wh(5), centerPoint - hh,
                startPointLeft - wh(5), centerPoint + hh,
                startPointLeft - wh(6), centerPoint - hh,
                startPointLeft - wh(6), centerPoint + hh)

        //右侧箭头坐标
        val startPointRight = (canvasWidth + contentWidth)/2f + cf(9f)
        fRightArrs = floatArrayOf(startPointRight, centerPoint - hh,
                startPointRight, centerPoint + hh,
                startPointRight + wh(1), centerPoint - hh,
                startPointRight + wh(1), centerPoint + hh,
                startPointRight + wh(2), centerPoint - hh,
                startPointRight + wh(2), centerPoint + hh,
                startPointRight + wh(3), centerPoint - hh,
                startPointRight + wh(3), centerPoint + hh,
                startPointRight + wh(4), centerPoint - hh,
                startPointRight + wh(4), centerPoint + hh,
                startPointRight + wh(5), centerPoint - hh,
                startPointRight + wh(5), centerPoint + hh,
                startPointRight + wh(6), centerPoint - hh,
                startPointRight + wh(6), centerPoint + hh)

        // Entry i sets bar i's top y (index 4i+1) and bottom y (index 4i+3); lh has at most 7
        // entries, so 4i+3 stays at most 27. Example: i=2, f=16 sets indices 9 and 11 to center-16
        // and center+16.
        var i = 0
        for (f in lh) {
            //两个箭头纵向坐标
            val lIndex = 4 * i + 3
            val rIndex = 4 * i + 3
            if ((lIndex < fLeftArrs.size))
                fLeftArrs[lIndex] = centerPoint + f

            if ((lIndex - 2) < fLeftArrs.size)
                fLeftArrs[lIndex - 2] = centerPoint - f

            if (rIndex < fRightArrs.size)
                fRightArrs[rIndex] = centerPoint + f

            if ((rIndex - 2) < fRightArrs.size)
                fRightArrs[rIndex - 2] = centerPoint - f
            i++

        }


    }

    /*
     * 阶梯
     */
    fun wh(num: Int): Float {
        // Horizontal offset of bar num from the first bar.
        return cf(30f) * num
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    fun cf(pxValue: Float): Float {
        // Divides by density, so results shrink on denser screens.
        val scale = resources.displayMetrics.density
        return pxValue / scale
    }

    /*
      * 开始计时
      */
    fun startTimer() {

        flag = true
        var count = 0
        // Each outer pass shows count, then runs 7 rounds, and each round sleeps 142 ms, so one
        // pass lasts about 1 s (7×142 + 6 ms).
        async(context) {
            while (flag) {
                onUiThread(context) {
                    // count advances inside the UI block, so the label shows the pre-increment
                    // value.
                    text = toShowString(count)
                    count++
                }
                loop@ for (i in 0..6) {
                    // Size 2 to 7; each height is hh times 1 to 3, with an invalidate after each
                    // entry.
                    val tempLineHeights = FloatArray(r.nextInt(6)+2)
                    lh = tempLineHeights
                    for (j in 0..(tempLineHeights.size-1)) {
                        lh[j] = hh * (r.nextInt(3) + 1)
                        if (!flag){
                            // Leaves all rounds at once; the while check then ends the loop.
                            break@loop
                        }
                        onUiThread(context) {
                            invalidate()
                        }

                    }
                    Thread.sleep(142)

                }
                Thread.sleep(6)
            }

        }

    }

    /*
     * 停止计时
     */
    fun endTimer() {

        flag = false
        // Restores the prompt 100 ms later through the view's handler.
        postDelayed({ text = "按住说话" }, 100)

    }

    /**
     * Formats seconds as minutes:seconds with zero-padded seconds, e.g. 65 gives "1:05" and 600
     * gives "10:00".
     */
    fun toShowString(count: Int): String {
        val value = StringBuffer()
        value.append(count / 60)
        value.append(":")
        val seconds = (count % 60).toString()
        if (seconds.length == 1) {
            value.append(0).append(seconds)
        } else {
            value.append(seconds)
        }
        return value.toString()
    }
}
