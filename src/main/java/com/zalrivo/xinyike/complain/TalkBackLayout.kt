/*
 * A push-to-talk voice widget. Holding the middle child for one second starts a MediaRecorder
 * through a delayed Handler message. On release, the recording is sent through the send callback,
 * kept for playback (release over the left button) or dropped (release over the right button). In
 * playback mode, draw paints a play/stop control with a progress arc over everything, and taps on
 * it toggle a MediaPlayer while the lower left and right areas leave the mode. Children are used
 * by index: 0 is the hold button, 1 and 2 are side ImageViews, and 1–4 are shown only while
 * recording. The flags showPlayer, playProssFlag, startR and flag choose which drawing and touch
 * branch runs.
 */
package com.zalrivo.xinyike.complain

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zalrivo.xinyike.R
import org.jetbrains.anko.custom.async
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.uiThread
import java.io.File
import java.io.IOException
import java.util.Date

class TalkBackLayout : RelativeLayout {
    val paint = Paint()
    /**
     * Fill colour of the play/stop glyph and the progress arc in playback mode.
     */
    val blue = Color.parseColor("#12b7f5")
    /**
     * True while recording; draw then paints the orange arcs beneath the children.
     */
    var flag: Boolean = false
    val density: Float by lazy {
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        metrics.density
    }

    /**
     * Divides by the display density, so with density 2 the constructors' cf(15f) gives a stroke
     * of 7.5 px.
     */
    fun cf(i: Float): Float {
        return i / density
    }

    private fun drawLine() {
        flag = true
        invalidate()
    }

    private fun hideLine() {
        flag = false
        invalidate()
    }

    var oval: RectF? = null
    /**
     * Arcs are drawn before super.draw so the children sit on top of them. The player is drawn
     * after super.draw and begins with a white fill, so it covers the children.
     */
    override fun draw(canvas: Canvas?) {
        if (flag) {
            myDraw(canvas!!)

        }
        super.draw(canvas)

        if (showPlayer) {
            drawListen(canvas!!)
        }
    }

    var playProssFlag = false
    /**
     * The circle is centred horizontally at half of child 0's bottom, with radius child0.width /
     * 2.2. For example, a 110 px wide child gives radius 50, and the labels sit 150 px to each
     * side.
     */
    private fun drawListen(canvas: Canvas) {
        val paint = Paint()

        canvas.drawColor(Color.parseColor("#ffffff"))
        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor("#aaaaaa")
        paint.isAntiAlias = true
        paint.strokeWidth = density * 2
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val middleX = width / 2f
        val middleY = getChildAt(0).bottom / 2f
        val radius = getChildAt(0).width / 2.2f
        canvas.drawCircle(middleX, middleY, radius, paint)
        paint.textSize = 20 * density
        paint.strokeWidth = density * 0.5f
        val textDistance = 3 * radius
        canvas.drawText("取消", middleX - textDistance, middleY + radius, paint)
        canvas.drawText("发送", middleX + textDistance - 2 * paint.textSize, middleY + radius, paint)
        paint.strokeWidth = 2 * density
        val rp = Path()
        val triangleWidth = getChildAt(0).width / 3f
        paint.color = blue
        paint.style = Paint.Style.FILL
        // When not playing, a right-pointing triangle is drawn; while playing, a square is drawn
        // with a progress arc around it.
        if (!playProssFlag) {
            rp.moveTo(width / 2f - triangleWidth / 3f, getChildAt(0).bottom / 2f - triangleWidth / 2f)
            rp.lineTo(width / 2f - triangleWidth / 3f, getChildAt(0).bottom / 2f + triangleWidth / 2f)
            rp.lineTo(width / 2f + triangleWidth / 2.5f, getChildAt(0).bottom / 2f)
            rp.close()
            canvas.drawPath(rp, paint)
        } else {
            rp.moveTo(width / 2f - triangleWidth / 2f, getChildAt(0).bottom / 2f - triangleWidth / 2f)
            rp.lineTo(width / 2f - triangleWidth / 2f, getChildAt(0).bottom / 2f + triangleWidth / 2f)
            rp.lineTo(width / 2f + triangleWidth / 2f, getChildAt(0).bottom / 2f + triangleWidth / 2f)
            rp.lineTo(width / 2f + triangleWidth / 2f, getChildAt(0).bottom / 2f - triangleWidth / 2f)

            rp.close()
            canvas.drawPath(rp, paint)
            val r = RectF(middleX - radius, middleY - radius, middleX + radius, middleY + radius)
            paint.style = Paint.Style.STROKE
            // The sweep is 360 × position / duration, starting at the top (−90°). For example,
            // 3000 of 12000 ms gives a 90° arc.
            canvas.drawArc(r, -90f, 360f * (mPlayer?.currentPosition ?: 0) / (mPlayer?.duration ?: 0), false, paint)
        }
    }

    private fun myDraw(canvas: Canvas) {


        if (oval == null) {
            // Built once, on the first recording draw, from child 0's height. The first division
            // is an Int division, so a height of 101 gives a top of −75 and a bottom of about
            // 67.3.
            oval = RectF(0f, -getChildAt(0).height / 2 * 1.5f, width.toFloat(), getChildAt(0).height / 1.5f)
        }
        // Two 50° sweeps in opposite directions from 90° form one 100° arc centred on the bottom
        // of the oval.
        canvas.drawArc(oval, 90f, 50f, false, paint)
        canvas.drawArc(oval, 90f, -50f, false, paint)
    }

    /**
     * anim0 shrinks to 0.75 about the centre. anim1 then grows from 0 to 1.125, so the button pops
     * back slightly oversized.
     */
    val anim0: ScaleAnimation by lazy { ScaleAnimation(1.0f, 1 - 1 / 4f, 1.0f, 1 - 1 / 4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) }
    val anim1: ScaleAnimation by lazy { ScaleAnimation(0f, 1 + 0.5f / 4f, 0f, 1 + 0.5f / 4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) }
    private fun animChild0(child0: View) {
        // The listener is replaced on each press; it chains anim1 after anim0 ends.
        anim0.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                child0.startAnimation(anim1)


            }

            override fun onAnimationStart(p0: Animation?) {
            }

        })
        child0.startAnimation(anim0)

    }

    /**
     * Decides whether onTouchEvent consumes the event or defers to RelativeLayout.
     */
    var eventflag = false
    private fun animLeft(i: Float) {
        // i runs from 0 to 1, giving a scale from 1 to about 1.33. A touch at the far left edge (i
        // = 1) makes the button a third larger.
        getChildAt(1).scaleX = 1 + i / 3f
        getChildAt(1).scaleY = 1 + i / 3f
    }

    private fun animRight(i: Float) {
        getChildAt(2).scaleX = 1 + i / 3f
        getChildAt(2).scaleY = 1 + i / 3f
    }

    var startR = false
    var showPlayer = false
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val left = getChildAt(0).left
        val right = getChildAt(0).right
        // Hit zones for the side buttons extend to 1.3 × child 1's width from each edge and 1.3 ×
        // its bottom from the top. For example, a 60 px wide button gives a 78 px zone.
        val sideLimit = getChildAt(1).width * 1.3
        val bottomLimit = getChildAt(1).bottom * 1.3
        if (!showPlayer) {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    eventflag = false
                    // Removing message 1 cancels a recording that has not yet started when the
                    // finger lifts within a second.
                    recordHandler.removeMessages(1)
                    myEndRecord()
                    var onButton = false
                    // Releasing in the left zone opens playback, releasing in the right zone sends
                    // nothing, and releasing anywhere else sends.
                    if (event.x < sideLimit && event.y < bottomLimit) {
                        onButton = true
                        // 松开在左侧按钮上：进入试听界面
                        showPlayer = true
                        invalidate()

                    }
                    if (event.x > width - sideLimit && event.y < bottomLimit) {
                        onButton = true
                    }
                    if (!onButton) {
                        sendInvoke()
                    }
                }

                MotionEvent.ACTION_DOWN -> {
                    if (event.x > left && event.x < right) {
                        eventflag = true
                        // 新的一次按下：上一段录音不再算数，不到一秒松开时不会把它再发一遍
                        endTime = startTime
                        // Stops an enclosing scrolling parent from taking over the gesture while
                        // the button is held.
                        parent.requestDisallowInterceptTouchEvent(true)
                        val child0 = getChildAt(0)
                        animChild0(child0)
                        recordHandler.sendEmptyMessageDelayed(1, 1000)

                        if (event.x < width / 2.0f) {
                            animLeft(1 - event.x / (width / 2))
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (event.x < width / 2f) {
                        // Moving in the left half scales the left button by how far the finger is
                        // into that half. Its image swaps while the finger is inside its hit zone.
                        animLeft(1 - event.x / (width / 2f))
                        if (event.x < sideLimit && event.y < bottomLimit) {
                            (getChildAt(1) as ImageView).imageResource = R.mipmap.talkback_1_
                        } else {
                            (getChildAt(1) as ImageView).imageResource = R.mipmap.talkback_1
                        }
                    } else if (event.x > width / 2f) {


                        // Mirrors the left side; x = width gives i = 1 and the largest scale.
                        animRight((event.x - width / 2f) / (width / 2f))
                        if (event.x > width - sideLimit && event.y < bottomLimit) {
                            (getChildAt(2) as ImageView).imageResource = R.mipmap.talkback_2_
                        } else {
                            (getChildAt(2) as ImageView).imageResource = R.mipmap.talkback_2
                        }
                    }
                }
                else -> {
                    // ACTION_CANCEL and other actions end the recording without sending it.
                    eventflag = false
                    recordHandler.removeMessages(1)
                    myEndRecord()

                }
            }
        }
        // Because the block above can set showPlayer, the same ACTION_UP that opened playback also
        // passes through this branch.
        if (showPlayer) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A press is claimed only in child 0's column, or beside it below 80% of child
                    // 0's bottom.
                    if (event.x > left && event.x < right) {
                        eventflag = true
                    } else if (event.x < left && event.y > getChildAt(0).bottom * 0.8) {
                        eventflag = true
                    } else if (event.x > right && event.y > getChildAt(0).bottom * 0.8) {
                        eventflag = true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (event.x > left && event.x < right) {
                        // A tap on the centre toggles between playing and stopped.
                        if (playProssFlag) {
                            stopPlay()
                        } else {
                            startPlay()
                            invalidate()
                        }
                        eventflag = false
                    } else if (event.x < left && event.y > getChildAt(0).bottom * 0.8) {
                        // The lower-left area leaves playback without sending.
                        showPlayer = false
                        stopPlay()
                        invalidate()
                        er?.invoke()
                        eventflag = false
                    } else if (event.x > right && event.y > getChildAt(0).bottom * 0.8) {
                        // The lower-right area leaves playback and sends the recording.
                        showPlayer = false
                        stopPlay()
                        invalidate()
                        er?.invoke()
                        sendInvoke()
                        eventflag = false
                    }
                }
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        if (eventflag) {
            return true
        } else return super.onTouchEvent(event)

    }

    private fun sendInvoke() {
        // Sends only when the file exists and the recording lasted at least one whole second. For
        // example, 900 ms gives a timeLength of 0, so nothing is sent.
        if (FileName != null && File(FileName).exists() && timeLength > 0) {
            send?.invoke(FileName ?: "", timeLength)
        }
    }

    private fun myEndRecord() {
        // startR is set only once recording has actually started, so an early release here skips
        // the UI reset and the er callback.
        if (startR) {
            stopRecord()
            hideLine()
            (getChildAt(2) as ImageView).imageResource = R.mipmap.talkback_2
            (getChildAt(1) as ImageView).imageResource = R.mipmap.talkback_1
            getChildAt(1).visibility = View.GONE
            getChildAt(2).visibility = View.GONE
            getChildAt(3).visibility = View.GONE
            getChildAt(4).visibility = View.GONE
            er?.invoke()
            startR = false
        }
    }

    var startTime: Long = 0
    var endTime: Long = 0
    internal var FileName: String? = null

    val timeLength: Int
        get() = ((endTime - startTime) / 1000).toInt()

    internal fun myStartRecord() {
        startRecord()

    }

    private var mRecorder: MediaRecorder? = null

    /**
     * Records AMR-NB audio in a 3GPP container into path, named by the current epoch milliseconds.
     * If prepare fails it is only logged; any exception from start releases the recorder.
     */
    private fun startRecord() {

        mRecorder = MediaRecorder()
        mRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        mRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        FileName = path + "/" + Date().time + ".mp3"
        mRecorder!!.setOutputFile(FileName!!)
        mRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        try {
            mRecorder!!.prepare()
        } catch (e: IOException) {
            Log.e("测试代码", "prepare() failed")
        }

        // startTime is taken just before start, and stopRecord measures endTime against it.
        startTime = Date().time
        try {
            mRecorder!!.start()
            // The recording UI and the sr callback are enabled only if the output file exists
            // after start.
            if (File(FileName).exists()) {
                sr?.invoke()
                startR = true
                drawLine()
                getChildAt(1).visibility = View.VISIBLE
                getChildAt(2).visibility = View.VISIBLE
                getChildAt(3).visibility = View.VISIBLE
                getChildAt(4).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mRecorder?.release()
            mRecorder = null
        }

    }

    fun stopRecord() {
        try {
            // 刚开始录音就松开时没录到声音，stop 会抛出异常
            mRecorder?.stop()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        // Release and endTime run even when stop threw, so timeLength still reflects the hold
        // time.
        mRecorder?.release()
        mRecorder = null

        endTime = Date().time


    }

    // 按住一秒后开始录音
    var recordHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // What 1 is the only message posted, delayed by 1000 ms from ACTION_DOWN.
            if (msg.what == 1) {
                myStartRecord()
            }
        }
    }

    var mPlayer: MediaPlayer? = null
    /**
     * Any previous player is stopped first. Two background loops then poll every 500 ms while
     * playProssFlag is set: one redraws, and one reports the position in milliseconds to listen.
     * Completion calls stopPlay, which clears the flag and ends both loops.
     */
    fun startPlay() {
        if (mPlayer != null) {
            stopPlay()
        }
        mPlayer = MediaPlayer()
        try {
            mPlayer?.setDataSource(FileName)
            mPlayer?.prepare()
            mPlayer?.start()
            mPlayer?.setOnCompletionListener { stopPlay() }
            playProssFlag = true
            context.async {
                while (playProssFlag) {
                    uiThread { myInvalidate() }
                    SystemClock.sleep(500)
                }
            }
            context.async {
                while (playProssFlag) {
                    uiThread { listen?.invoke(mPlayer?.currentPosition ?: 0) }
                    SystemClock.sleep(500)
                }
            }

        } catch (e: IOException) {
            Log.e("测试startplay", "播放失败")
        }

    }

    fun myInvalidate() {

        // Rechecks the flag because a loop iteration can still run after stopPlay.
        if (playProssFlag)
            invalidate()
    }

    fun stopPlay() {
        // Reports position 0 to the listener through the view's handler.
        handler.post {
            listen?.invoke(0)
        }
        playProssFlag = false
        invalidate()
        mPlayer?.release()
        mPlayer = null
    }

    /**
     * Directory for recordings, set to the external storage root by every constructor.
     */
    internal lateinit var path: String
    private var sr: (() -> Unit)? = null

    private var er: (() -> Unit)? = null

    /**
     * Public overload that registers the callback run when recording actually starts; it is
     * separate from the private no-argument startRecord.
     */
    fun startRecord(m: () -> Unit) {
        sr = m
    }

    fun endRecord(m: () -> Unit) {
        er = m
    }

    /**
     * Receives the playback position in milliseconds every 500 ms, and 0 on stop.
     */
    private var listen: ((Int) -> Unit)? = null
    private var send: ((String, Int) -> Unit)? = null
    fun sendVoice(m: (String, Int) -> Unit) {
        send = m
    }

    fun listen(m: (Int) -> Unit) {
        listen = m
    }

    /**
     * All three constructors set the same orange stroke paint and the same recording directory.
     */
    constructor(context: Context) : super(context) {
        paint.color = Color.parseColor("#fe8e25")
        paint.strokeWidth = cf(15f)
        paint.style = Paint.Style.STROKE
        path = Environment.getExternalStorageDirectory().absolutePath

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint.color = Color.parseColor("#fe8e25")
        paint.strokeWidth = cf(15f)
        paint.style = Paint.Style.STROKE
        path = Environment.getExternalStorageDirectory().absolutePath

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.color = Color.parseColor("#fe8e25")
        paint.strokeWidth = cf(15f)
        paint.style = Paint.Style.STROKE
        path = Environment.getExternalStorageDirectory().absolutePath

    }
}
