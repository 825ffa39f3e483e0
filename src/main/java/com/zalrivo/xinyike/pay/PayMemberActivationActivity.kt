/*
 * Shows a membership purchase page whose package, prompts and rule text depend on the tier passed
 * in the "vipState" extra, where 1, 2 or 3 select the diamond, gold or regular tier. onCreate
 * binds three views and calls initViews, which configures the tier-specific views, wires the
 * loan-type toggle and the status switch, and fills the grid through loadSelectData. The tier and
 * the loan type together decide which items the grid shows and how many columns it uses. pay()
 * checks the ticked items against the tier's rule, then opens PayFreeActivity with the price, the
 * switch state and the item ids. payRunnable calls the Alipay PayTask and posts the raw result to
 * mHandler, which reads the result status.
 */
package com.zalrivo.xinyike.pay

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alipay.sdk.app.PayTask
import com.zalrivo.xinyike.R
import com.zalrivo.xinyike.base.BaseActivity
import com.zalrivo.xinyike.utils.IPUtils
import com.google.gson.Gson
import java.util.HashMap
import org.jetbrains.anko.textColor

/*
*  支付会员界面
* */

class PayMemberActivationActivity : BaseActivity() {

    /*
     * vipState 默认值 -1
     *           1 钻石会员
     *           2 黄金会员
     *           3 普通会员
     *
     * */
    private var vipState: Int = -1
    /*
    *  贷款类型，默认工薪贷
    *       16 工薪贷
    *       17 企业贷
    * */
    private var switchLoanState: Int = 16

    /*
    *  开关是否处于关闭状态
    * */
    private var isOffAndOpen: Boolean = false

    // 默认开启状态
    private var selectState: Int = 0
    private var tvFirstPrompt: TextView? = null //  展示提示语句
    private var tvSelectCount: TextView? = null // 允许选择的数量
    private var gvSelectLoan: GridView? = null // 显示选择项列表
    private var btnHotSetMeal: Button? = null // 热门套餐
    /**
     * initViews overwrites this per tier: 3 for tier 1, 2 for tier 2 and 1 for tier 3. Any other
     * vipState keeps "1". pay() maps it to the pay_type price extra.
     */
    private var setId = "1" // 套餐1
    /**
     * Every loadSelectData call replaces this adapter, so pay() reads the items of the loan type
     * currently on screen.
     */
    private var selectItemAdapter: SelectItemAdapter? = null
    /**
     * Handed to PayTask.payV2 inside payRunnable.
     */
    private var orderInfo: String? = null   // 订单信息

    override fun back(v: View?) = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_activation)

        // A missing extra gives -1, which matches no branch of the when in initViews, so the
        // layout defaults and setId "1" stay.
        vipState = intent.getIntExtra("vipState", -1)
        tvFirstPrompt = findViewById(R.id.tv_first_prompt)
        tvSelectCount = findViewById(R.id.tv_select_count)
        btnHotSetMeal = findViewById(R.id.btn_hot_set_meal)
        // Runs after the three views above are bound, because initViews and the loan listeners
        // write into them.
        initViews()
    }

    private fun initViews() {
        val btnPayZhuanShi = findViewById<Button>(R.id.btn_show_zhuan_shi_vip)
        val rlHuangJinAndPuTongVip = findViewById<RelativeLayout>(R.id.rl_huang_jin_and_pu_tong_vip)
        val ivSwitchVip = findViewById<ImageView>(R.id.iv_switch_vip)
        val tvSwitchText = findViewById<TextView>(R.id.tv_switch_text)
        val lySwitchVip = findViewById<LinearLayout>(R.id.ly_switch_vip_show)
        val lySwitchVipBg = findViewById<LinearLayout>(R.id.ly_switch_vip_show_bg)
        val ivSelectGongXin = findViewById<ImageView>(R.id.iv_select_gong_xin)
        val ivSelectQiYe = findViewById<ImageView>(R.id.iv_select_qi_ye)
        val rlZunXiangTaoCan = findViewById<RelativeLayout>(R.id.rl_zun_xiang_tao_can)
        val btn1998SetMeal = findViewById<Button>(R.id.btn_1998_set_meal)

        val tvRuleIntro1 = findViewById<TextView>(R.id.activity_rule_intro_1)

        // Only tier 1 shows its own pay button and hides the gold/regular block and the switch
        // background.
        if (vipState == 1) { // 钻石会员
            btnPayZhuanShi.visibility = View.VISIBLE
            rlHuangJinAndPuTongVip.visibility = View.GONE
            lySwitchVipBg.visibility = View.GONE
        }

        when (vipState) {
            1 -> {  // 钻石会员
                ivSwitchVip.setImageResource(R.mipmap.pay_zhuan_shi_vip)
                tvSwitchText.text = "钻石会员"
                rlZunXiangTaoCan.visibility = View.VISIBLE
                lySwitchVip.visibility = View.GONE
                tvFirstPrompt?.visibility = View.GONE // 隐藏提示
                tvSelectCount?.text = "任意选择至少2项"
                setId = "3"
                tvRuleIntro1?.text = "1、活动订单，每日可尊享2豆/单，最多10单/天，系统自动扣除费用"
            }
            2 -> { // 黄金会员
                ivSwitchVip.setImageResource(R.mipmap.pay_huang_jin_vip)
                tvSwitchText.text = "黄金会员"
                btn1998SetMeal.text = "限时特惠2988元"
                tvFirstPrompt?.visibility = View.GONE // 隐藏提示
                // The text is set even though the view is hidden here; each loan-type click
                // rewrites it later.
                tvFirstPrompt?.text = "优先为您推送工薪贷客户"
                tvSelectCount?.text = "任意选择至少2项"
                btnHotSetMeal?.text = "了解热门钻石套餐"
                setId = "2"
                tvRuleIntro1?.text = "1、活动订单，每日可尊享4豆/单，最多8单/天，系统自动扣除费用"
            }
            3 -> { // 普通会员
                ivSwitchVip.setImageResource(R.mipmap.pay_pu_tong_vip)
                tvSwitchText.text = "普通会员"
                btn1998SetMeal.text = "限时特惠1000元"
                tvFirstPrompt?.visibility = View.GONE // 隐藏提示
                tvFirstPrompt?.text = "优先为您推送工薪贷客户"
                tvSelectCount?.text = "任意选择2项"
                btnHotSetMeal?.text = "了解热门黄金套餐"
                setId = "1"
                tvRuleIntro1?.text = "1、活动订单，每日可尊享6豆/单，最多2单/天，系统自动扣除费用"
            }
        }


        val tvGongXinDai = findViewById<TextView>(R.id.tv_gong_xin_dai)
        val tvQiYeDai = findViewById<TextView>(R.id.tv_qi_ye_dai)
        // This only attaches listeners; nothing is clicked, so the starting loan type is the field
        // default 16.
        switchLoan(tvGongXinDai, tvQiYeDai, ivSelectGongXin, ivSelectQiYe)

        // 显示选择的引流数据
        gvSelectLoan = findViewById(R.id.gv_select_loan)
        // The first load uses loan type 16, so the grid is filled before any toggle click.
        loadSelectData(gvSelectLoan!!, vipState, switchLoanState)

        // 开关
        val ivSwitchOpenOff = findViewById<ImageView>(R.id.iv_switch_open_off)
        ivSwitchOpenOff.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Taps alternate the state: the first tap sets selectState to 1 with the off icon,
                // the second sets it back to 0 with the on icon, and so on.
                if (!isOffAndOpen) {
                    selectState = 1
                    ivSwitchOpenOff.setImageResource(R.mipmap.icon_turn_off)
                } else {
                    selectState = 0
                    ivSwitchOpenOff.setImageResource(R.mipmap.icon_open)
                }
                // The flag is flipped after the icon is chosen, so the next tap takes the other
                // branch.
                isOffAndOpen = !isOffAndOpen
            }
        })


        // 支付
        findViewById<Button>(R.id.btn_show_zhuan_shi_vip).setOnClickListener(object : View.OnClickListener {
            // This button, shown only for tier 1, and btn1998SetMeal are the two ways into pay().
            override fun onClick(view: View?) = pay()
        })
        btnHotSetMeal?.setOnClickListener(object : View.OnClickListener {
            // The hot-package button just closes this screen and returns to the caller.
            override fun onClick(view: View?) = finish()
        })
        btn1998SetMeal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) = pay()
        })
    }

    private fun switchLoan(tvGongXinDai: TextView, tvQiYeDai: TextView,
                           ivSelectGongXin: ImageView,
                           ivSelectQiYe: ImageView) {
        // 工薪贷
        tvGongXinDai.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The two listeners mirror each other. Each highlights its own label, shows its
                // check mark, sets switchLoanState, rebuilds the grid and rewrites the prompt.
                tvGongXinDai.textColor = ContextCompat.getColor(this@PayMemberActivationActivity, R.color.black)// 工薪贷文字
                tvQiYeDai.textColor = ContextCompat.getColor(this@PayMemberActivationActivity, R.color.gray)// 企业贷文字
                ivSelectGongXin.visibility = View.VISIBLE// 选中状态
                ivSelectQiYe.visibility = View.INVISIBLE// 未选中状态
                switchLoanState = 16
                // The rebuild installs a fresh adapter, so items ticked under the other loan type
                // are lost.
                loadSelectData(gvSelectLoan!!, vipState, switchLoanState)
                tvFirstPrompt?.text = "优先为您推送工薪贷客户"
                // Tier 1 has no branch here, so the count text set in initViews stays.
                when (vipState) {
                    2 -> tvSelectCount?.text = "任意选择至少2项"
                    3 -> tvSelectCount?.text = "任意选择2项"
                }
            }
        })
        // 企业贷
        tvQiYeDai.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                tvGongXinDai.textColor = ContextCompat.getColor(this@PayMemberActivationActivity, R.color.gray)
                tvQiYeDai.textColor = ContextCompat.getColor(this@PayMemberActivationActivity, R.color.black)
                ivSelectGongXin.visibility = View.INVISIBLE
                ivSelectQiYe.visibility = View.VISIBLE
                switchLoanState = 17
                loadSelectData(gvSelectLoan!!, vipState, switchLoanState)
                tvFirstPrompt?.text = "优先为您推送企业贷客户"
                when (vipState) {
                    2 -> tvSelectCount?.text = "任意选择至少2项"
                    3 -> tvSelectCount?.text = "任意选择2项"
                }
            }
        })
    }

    private fun pay() {
        // The items' itemCheckState and itemLocking flags drive every check below.
        val data = selectItemAdapter?.getData()
        var selectDataId = selectItemAdapter?.getSelectDataId()!! // 拼接选择项
        when (vipState) {
            1 -> { // 钻石会员需要至少选择两项资质才能够开启支付
                // Tier 1 counts every ticked item, locked or not. For example, one ticked item
                // gives the toast and no payment.
                val selectItem = data?.filter { it.itemCheckState }?.toMutableList()
                if (selectItem!!.size < 2) {
                    toast("至少需要选择两条资质哦～")
                    return
                }
            }
            2 -> {
                when (switchLoanState) {
                    16 -> { // 工薪贷
                        // Tiers 2 and 3 leave locked items out of the count. For example, a locked
                        // default plus one other ticked item counts as 1, so tier 2 rejects it.
                        val noLockingItem = data?.filter { !it.itemLocking }?.toMutableList() // 未被锁定项
                        val selectItem = noLockingItem?.filter { it.itemCheckState }?.toMutableList() // 未被锁定并且被选中的项
                        if (selectItem!!.size < 2) {
                            toast("至少需要两条其他资质哦～")
                            return
                        }
                    }
                    17 -> { // 企业贷
                        val noLockingItem = data?.filter { !it.itemLocking }?.toMutableList()
                        val selectItem = noLockingItem?.filter { it.itemCheckState }?.toMutableList()
                        if (selectItem!!.size < 2) {
                            toast("至少需要两条其他资质哦～")
                            return
                        }
                    }
                }
            }
            3 -> { // 普通会员
                when (switchLoanState) {
                    16 -> {
                        val noLockingItem = data?.filter { !it.itemLocking }?.toMutableList()
                        val selectItem = noLockingItem?.filter { it.itemCheckState }?.toMutableList()
                        // Tier 3 needs exactly two unlocked ticked items, so three are rejected
                        // just like one.
                        if (selectItem!!.size != 2) {
                            toast("除默认选项外，只能选择两条其他资质")
                            return
                        }
                    }
                    17 -> {
                        val noLockingItem = data?.filter { !it.itemLocking }?.toMutableList()
                        val selectItem = noLockingItem?.filter { it.itemCheckState }?.toMutableList()
                        if (selectItem!!.size != 2) {
                            toast("除默认选项外，只能选择两条其他资质")
                            return
                        }
                    }
                }
            }
        }

        // For tiers other than 1, addItem combines the chosen ids with the current loan type. Tier
        // 1 sends its ids as chosen.
        if (vipState != 1) { // 不是钻石会员需要拼接上默认的引流
            selectDataId = addItem(selectDataId, switchLoanState)
        }

        val map = HashMap<String, Any>()
        map.put("userId", myApp.userBean.userId)
        map.put("payType", "2") // 购买类型
        map.put("serviceType", "2") // 服务类型
        map.put("clientIp", IPUtils.getIPAddress(this))
        map.put("setId", setId) // 套餐ID
        // This is 0 while the switch shows the on icon, which is the start state, and 1 after an
        // odd number of taps.
        map.put("status", selectState) // 开关状态
        map.put("itemId", selectDataId)

        var intent = Intent(activity, PayFreeActivity::class.java)
        // Prices by package are "1" → 1000, "2" → 2988 and "3" → 4988. Any other setId sends no
        // pay_type extra.
        when (setId) {
            "1" -> intent.putExtra("pay_type", 1000)
            "2" -> intent.putExtra("pay_type", 2988)
            "3" -> intent.putExtra("pay_type", 4988)
        }

        intent.putExtra("status", selectState)
        // The ids are serialized with Gson, so the receiver gets JSON text rather than the raw
        // value.
        intent.putExtra("itemId", Gson().toJson(selectDataId))

        startActivity(intent)
    }

    private fun loadSelectData(gvSelectLoan: GridView, vipState: Int, switchLoanState: Int) {
        // Three columns are used only when the tier is not 1 and the loan type is 16. For example,
        // (2, 16) gives 3 columns, while (1, 16) or (3, 17) gives 2.
        val numColumn = if (vipState != 1 && switchLoanState == 16) 3 else 2
        // The adapter is built from scratch on every call, with no carry-over of ticked items.
        selectItemAdapter = SelectItemAdapter(this, loadVipTypeData(vipState, switchLoanState), numColumn)
        gvSelectLoan.adapter = selectItemAdapter
    }


    /*************************** 支付宝 ***********************************/
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The handler expects msg.obj to be the map that payV2 returned in payRunnable.
            val map = msg.obj as Map<String, String>
            val result = PayResult(map)
            // Only "9000" counts as success, which refreshes membership and closes the screen. Any
            // other status shows a failure toast and keeps the page open.
            when (result.resultStatus) {
                // 支付成功
                "9000" -> {
                    myApp.updataVip()// 更新会员
                    toast("支付成功")
                    finish()
                }
                else -> toast("支付失败")
            }
        }
    }

    var payRunnable : Runnable = object : Runnable {
        override fun run() {
            val alipay = PayTask(this@PayMemberActivationActivity)
            // payV2 blocks until the Alipay flow ends, so this runnable belongs off the main
            // thread. The UI work is left to mHandler.
            val result = alipay.payV2(orderInfo,true)
            val msg = Message()
            // handleMessage never reads what, so every message posted to it is handled the same
            // way.
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }
    }
}
