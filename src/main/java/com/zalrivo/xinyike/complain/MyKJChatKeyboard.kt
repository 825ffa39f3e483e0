/*
 * A chat input toolbar that sends typed text and toggles one shared panel for face, more, photo or
 * voice content. The permission listener's success path calls changeLayout, which builds a new
 * MyFaceCategroyAdapter for the chosen type, and then showLayout, which hides the soft keyboard
 * before revealing the panel. A SoftKeyboardStateHelper on the decor view calls hideLayout
 * whenever the keyboard opens. The host context must be a FragmentActivity.
 */
package com.zalrivo.xinyike.complain

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import com.zalrivo.xinyike.R
import org.kymjs.chat.OnOperationListener
import org.kymjs.chat.SoftKeyboardStateHelper
import org.kymjs.chat.widget.PagerSlidingTabStrip

class MyKJChatKeyboard : RelativeLayout, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    /**
     * Created in initData on the activity's decor view; it reports keyboard open and close events
     * to this view.
     */
    private var mKeyboardHelper: SoftKeyboardStateHelper? = null

    internal var mRlFace: RelativeLayout? = null

    private var mBtnSend: Button? = null

    internal var mBtnFace: CheckBox? = null
    internal var mBtnMore: CheckBox? = null
    internal var mBtnPhoto: CheckBox? = null
    internal var mBtnVoice: CheckBox? = null
    private var mFaceTabs: PagerSlidingTabStrip? = null

    private var mPagerFaceCagetory: ViewPager? = null

    var editTextBox: EditText? = null
        internal set

    internal var mFaceListener: OnToolBoxListener? = null
    /**
     * Last list passed to setFaceData, kept so changeLayout can reapply it to the adapter it
     * recreates.
     */
    private var mFaceData: List<String>? = null
    private var adapter: MyFaceCategroyAdapter? = null

    internal var flagStartRecord = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * 加载工具栏布局
     *
     * @param context Context对象
     */
    private fun init(context: Context) {
        // Every constructor adds the toolbox layout here; child views are looked up only in
        // onFinishInflate.
        addView(View.inflate(context, R.layout.chat_tool_box_, null))
    }

    /**
     * Called only when this view is inflated from XML, so widgets and the adapter are set up only
     * on that path; a view built directly in code keeps them null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initData()
        initWidget()
    }

    private fun initData() {
        mKeyboardHelper = SoftKeyboardStateHelper((context as Activity).window.decorView)
        mKeyboardHelper!!.addSoftKeyboardStateListener(this)
    }

    private fun initWidget() {
        editTextBox = findViewById<View>(R.id.toolbox_et_message) as EditText
        mBtnSend = findViewById<View>(R.id.toolbox_btn_send) as Button
        mBtnFace = findViewById<View>(R.id.toolbox_btn_face) as CheckBox
        mBtnMore = findViewById<View>(R.id.toolbox_btn_more) as CheckBox
        mBtnPhoto = findViewById<View>(R.id.toolbox_btn_phone) as CheckBox
        mBtnVoice = findViewById<View>(R.id.yuyin) as CheckBox
        mRlFace = findViewById<View>(R.id.toolbox_layout_face) as RelativeLayout
        mPagerFaceCagetory = findViewById<View>(R.id.toolbox_pagers_face) as ViewPager
        mFaceTabs = findViewById<View>(R.id.toolbox_tabs) as PagerSlidingTabStrip

        // Initial adapter for the face type; it must exist before onOperationListener is set,
        // because the setter forwards to it.
        adapter = MyFaceCategroyAdapter(
            (context as FragmentActivity).supportFragmentManager,
            LAYOUT_TYPE_FACE
        )

        /**
         * 发送消息
         */
        mBtnSend!!.setOnClickListener {
            // Without a listener the tap does nothing and the text stays; otherwise the text, even
            // when empty, is sent and then cleared.
            if (onOperationListener != null) {
                val content = editTextBox!!.text.toString()
                onOperationListener!!.send(content)
                editTextBox!!.setText(null)
            }
        }
        /**
         * FACE键
         */
        mBtnFace!!.setOnClickListener(getFunctionBtnListener(LAYOUT_TYPE_FACE))
        /**
         * PLUS键
         */
        mBtnMore!!.setOnClickListener(getFunctionBtnListener(LAYOUT_TYPE_MORE))
        /**
         * CAMERA键
         */
        mBtnPhoto!!.setOnClickListener(getFunctionBtnListener(LAYOUT_TYPE_PHOTO))
        /**
         * RECORDER键
         */
        mBtnVoice!!.setOnClickListener(getFunctionBtnListener(LAYOUT_TYPE_VIOCE))
        // Tapping the input field closes the panel and unchecks all four buttons.
        editTextBox!!.setOnClickListener { hideLayout() }
    }

    /**
     * 设置各个键的点击动作
     *
     * @param which 要切换的键盘布局类型，如拍照用
     * [.LAYOUT_TYPE_PHOTO]
     */
    fun getFunctionBtnListener(which: Int): View.OnClickListener {
        return MyKJChatKeyboardFunctionBtnListener(this, which)
    }

    /**
     * 隐藏layout
     */
    fun hideLayout() {
        // Hides the panel and unchecks the buttons but leaves layoutType unchanged, so isShow, not
        // layoutType, tells whether the panel is open.
        mRlFace!!.visibility = View.GONE
        if (mBtnFace!!.isChecked) {
            mBtnFace!!.isChecked = false
        }
        if (mBtnMore!!.isChecked) {
            mBtnMore!!.isChecked = false
        }
        if (mBtnPhoto!!.isChecked) {
            mBtnPhoto!!.isChecked = false
        }
        if (mBtnVoice!!.isChecked) {
            mBtnVoice!!.isChecked = false
        }
    }

    /**
     * 切换layout
     *
     * @param type 要切换的键盘布局类型，如拍照用{@link #  LAYOUT_TYPE_PHOTO}
     */
    internal fun changeLayout(type: Int) {
        // A fresh adapter is built on each switch, so the operation listener and the cached face
        // data are attached to it again below.
        adapter = MyFaceCategroyAdapter(
            (context as FragmentActivity).supportFragmentManager,
            type
        )
        adapter!!.setOnOperationListener(onOperationListener)
        layoutType = type
        setFaceData(mFaceData)
    }

    /**
     * 显示特定layout
     */
    fun showLayout() {
        hideKeyboard(context)
        // The panel is made visible and onShowFace is called 50 ms after the keyboard hide
        // request, not at once.
        postDelayed(object : Runnable {
            override fun run() {
                mRlFace!!.visibility = VISIBLE
                if (mFaceListener != null) {
                    mFaceListener!!.onShowFace()
                }
            }
        }, 50)
    }

    /**
     * 绑定监听
     *
     * @param mFaceListener 监听
     */
    fun setOnToolBoxListener(mFaceListener: OnToolBoxListener) {
        this.mFaceListener = mFaceListener
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        hideLayout()
    }

    override fun onSoftKeyboardClosed() {
    }

    fun setFaceData(faceData: List<String>?) {
        mFaceData = faceData
        adapter!!.refresh(faceData)
        mPagerFaceCagetory!!.adapter = adapter
        mFaceTabs!!.setViewPager(mPagerFaceCagetory)
        if (layoutType == LAYOUT_TYPE_MORE) {
            mFaceTabs!!.visibility = View.GONE
        } else {
            // Tabs show only for a non-empty list: size 0 gives 1 < 2 and hides them, size 1 gives
            // 2 < 2, which is false, and shows them; the more layout always hides them.
            if (faceData!!.size + 1 < 2) {
                mFaceTabs!!.visibility = View.GONE
            } else {
                mFaceTabs!!.visibility = View.VISIBLE
            }
        }
    }

    fun isShow(): Boolean {
        return mRlFace!!.visibility == View.VISIBLE
    }

    fun hideKeyboard(context: Context) {
        val acitivity = context as Activity
        val imm = acitivity
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard only when the input method is active and a view in the activity has
        // focus, whose window token is used.
        if (imm.isActive && acitivity.currentFocus != null) {
            imm.hideSoftInputFromWindow(acitivity.currentFocus!!
                .windowToken, 0)
        }
    }

    var onOperationListener: OnOperationListener? = null
        set(value) {
            field = value
            // Forwards to the current adapter, which exists only after initWidget has run.
            adapter!!.setOnOperationListener(value)
        }

    /**
     * 表情监听
     *
     */
    interface OnToolBoxListener {
        fun onShowFace()
    }

    /**
     * Set by changeLayout; the permission listener compares it with the pressed button's type to
     * decide between closing and switching.
     */
    internal var layoutType = LAYOUT_TYPE_HIDE

    internal var handler: Handler = MyKJChatKeyboardHandler(this)

    var clickCamera: () -> Unit = {}

    companion object type {

        /**
         * 隐藏状态
         */
        val LAYOUT_TYPE_HIDE = 0

        /**
         * 表情布局
         */
        val LAYOUT_TYPE_FACE = 1

        /**
         * 更多功能布局
         */
        val LAYOUT_TYPE_MORE = 2

        /**
         * 拍照/图片的功能的布局
         */
        val LAYOUT_TYPE_PHOTO = 3

        /**
         * 语音布局
         */
        val LAYOUT_TYPE_VIOCE = 4

        /**
         * Only casts the context to Activity; a non-Activity context throws ClassCastException.
         */
        fun showKeyboard(context: Context) {
            val acitivity = context as Activity
        }
    }

}
