/*
 * Shows the signed-in user's bound UnionPay cards, lets the user pick one, and pays for a recharge
 * package in two server calls. Intent extras read in onCreate fill the package and activity
 * fields, and onResume reloads the card list every time the screen returns. The pay button leads
 * through a confirm dialog to startPlaceOrder, which stores the server's requestId and opens a
 * verification-code dialog. That dialog's callback runs paymentConfirm, which sends the code with
 * the stored requestId, so an order must succeed before confirmation.
 */
package com.zalrivo.xinyike.pay.unionpay

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalrivo.xinyike.R
import com.zalrivo.xinyike.base.BaseActivity
import com.zalrivo.xinyike.common.WebActivity
import com.zalrivo.xinyike.pay.unionpay.adapter.UnionPayCardAdapter
import com.zalrivo.xinyike.pay.unionpay.bean.UnionCardBean
import com.zalrivo.xinyike.utils.HLog
import com.zalrivo.xinyike.utils.IPUtils
import com.zalrivo.xinyike.utils.MyHttp
import com.zalrivo.xinyike.values.Urls
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import org.json.JSONObject

class UnionPayCardListActivity : BaseActivity(), View.OnClickListener,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Read from the "setId" extra, and 0 when the extra is absent. startPlaceOrder maps it to the
     * package name and amount.
     */
    private var setId: Int = 0 //套餐id
    private var serviceType: Int = 0 //业务类型
    /**
     * Read from the "status" extra and sent as activityStatus when ordering.
     */
    private var selectState: Int = 0 //处理方式
    /**
     * Read from the "itemId" extra and null when that extra is missing. The order request sends an
     * empty list instead of null or empty.
     */
    private var selectDataId: ArrayList<Int>? = null

    /**
     * These lazy lookups resolve on first access, so nothing may touch them before setContentView
     * runs in onCreate.
     */
    private val emptyLayout by lazy {
        findViewById<LinearLayout>(R.id.layout_card_empty)
    }
    private val recycler by lazy { findViewById<RecyclerView>(R.id.recycler) }
    private val mAdapter by lazy { UnionPayCardAdapter() }
    private val btnPay by lazy { findViewById<Button>(R.id.btn_pay) }

    override fun back(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_card_list)

        val intent = intent
        // With no extras at all, every field keeps its default of 0 or null.
        intent.extras?.let {
            setId = it.getInt("setId")
            serviceType = it.getInt("serviceType")
            selectState = it.getInt("status")
            selectDataId = it.getIntegerArrayList("itemId")
        }

        // Runs after setContentView because the lazy view lookups depend on the inflated layout.
        bindViews()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list after returning from UnionPayCardBindActivity, which
        // both add-card views open.
        loadData()
    }

    /**
     * 加载银联卡列表
     */
    private fun loadData() {

        val userBean = getMyApp().userBean

        OkGo.post<String>(Urls.cardList(userBean.userId)).execute(object : MyHttp.MyStringCallback(this) {
            override fun onSuccess(response: Response<String>?) {
                try {
                    // A null body becomes an empty string, and JSONObject rejects it. The
                    // exception is caught below, where it is only logged.
                    val json = JSONObject(response?.body() ?: "")
                    val code = json.optInt("code")
                    // optInt defaults to 0, so a reply with no code is treated as success here.
                    // The order calls default to 1 instead.
                    if (code != 0) {
                        toast(json.optString("message", "卡列表获取失败"))
                        return
                    }

                    val result = json.optString("result", "")
                    // Gson returns null for an empty result string, which falls into the
                    // empty-list branch below.
                    val cardList: List<UnionCardBean>? = Gson().fromJson(result, object : TypeToken<List<UnionCardBean>>() {}.type)
                    // With no cards the pay button is disabled, so startPlaceOrder cannot be
                    // reached from it.
                    if (cardList.isNullOrEmpty()) {
                        recycler.visibility = View.GONE
                        emptyLayout.visibility = View.VISIBLE
                        btnPay.isEnabled = false
                    } else {
                        recycler.visibility = View.VISIBLE
                        emptyLayout.visibility = View.GONE
                        btnPay.isEnabled = true
                        // The first card is checked before the data is set, so a non-empty list
                        // starts with a selection.
                        cardList[0].isChecked = true
                        mAdapter.setNewData(cardList)
                    }

                } catch (e: Exception) {
                    HLog.e("卡列表获取失败：${e.message}")
                }
            }

            // A failed request shows the same empty state and disables payment.
            override fun onError(response: Response<String>?) {
                super.onError(response)
                toast(response?.message() ?: "error")
                recycler.visibility = View.GONE
                emptyLayout.visibility = View.VISIBLE
                btnPay.isEnabled = false
            }
        })
    }

    private fun bindViews() {
        findViewById<LinearLayout>(R.id.layout_add_card).setOnClickListener(this)
        btnPay.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_chongzhixieyi).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_daikouxieyi).setOnClickListener(this)

        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        mAdapter.onItemClickListener = this
        // The adapter is attached first. The footer added below then appears after the last card
        // as a second add-card entry.
        mAdapter.bindToRecyclerView(recycler)

        // Inflating against the recycler's parent gives the footer layout params. Passing false
        // leaves attaching to the adapter.
        val view = layoutInflater.inflate(R.layout.view_bottom_add_card, recycler.parent as ViewGroup, false)
        view.findViewById<LinearLayout>(R.id.add_card_layout).setOnClickListener(this)

        mAdapter.addFooterView(view)
    }

    override fun onClick(v: View) {
        when (v.id) {

            //添加卡
            R.id.add_card_layout, R.id.layout_add_card -> {
                startActivity(Intent(context, UnionPayCardBindActivity::class.java))
            }

            //支付按钮
            R.id.btn_pay -> {
                // Only the positive button goes on to place the order, and cancelling just closes
                // the dialog.
                AlertDialog.Builder(context)
                    .setTitle("开始支付")
                    .setMessage("是否要立即支付？")
                    .setPositiveButton(R.string.main_confirm, DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        startPlaceOrder()
                    })
                    .setNegativeButton(R.string.main_cancel, DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                    .show()
            }

            //充值协议
            R.id.tv_chongzhixieyi -> {
                // WebActivity receives the page title and the agreement URL as extras.
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("TITLE", "充值协议")
                intent.putExtra("serviceUrl", Urls.pay_xieyi())
                startActivity(intent)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A stale position yields null and is ignored. Tapping the card that is already checked
        // does nothing, so checkbox runs only when the selection changes.
        val data = mAdapter.getItem(position) ?: return
        if (data.isChecked) return

        mAdapter.checkbox(position)
    }

    /**
     * 开始支付，下单
     */
    private fun startPlaceOrder() {
        // Guards the case where no card is checked.
        val checkedData = mAdapter.getCheckedData()
        if (checkedData == null) {
            toast("请选择要支付的银行卡")
            return
        }
        var amount = 0
        var name = ""
        // For example, setId 2 gives name "充值套餐2" and amount 298800. Any value other than 1 to 4
        // leaves amount 0 and name empty, and these are still sent.
        when(setId) {
            1 -> {
                name = "充值套餐1"
                amount = 100000
            }
            2 -> {
                name = "充值套餐2"
                amount = 298800
            }
            3 -> {
                name = "充值套餐3"
                amount = 498800
            }
            4 -> {
                name = "充值套餐4"
                amount = 69800
            }
        }
        val userBean = getMyApp().userBean
        // The map is serialized by Gson as the JSON request body.
        val params = mapOf(
            "userId" to userBean.userId, //用户ID
            "bindCardId" to checkedData.bindCardId, //绑卡ID
            "bankNum" to checkedData.bankCardNumber, //银行卡卡号
            "setId" to setId, //套餐ID
            "amount" to amount, //支付金额
            "name" to name, //支付套餐名称
            "activityStatus" to selectState, //处理方式
            "itemId" to if (selectDataId.isNullOrEmpty()) arrayListOf<Int>() else selectDataId, //活动ID
            "clientIP" to IPUtils.getIPAddress(context)
        )
        OkGo.post<String>(Urls.paymentOrder()).upJson(Gson().toJson(params)).execute(object : MyHttp.MyStringCallback(this) {
            override fun onSuccess(response: Response<String>?) {
                try {
                    val json = JSONObject(response?.body() ?: "")
                    // Defaulting to 1 makes a reply without a code count as a failure.
                    val code = json.optInt("code", 1)
                    if (code == 0) {
                        // Kept on the activity because paymentConfirm runs later, from the dialog
                        // callback, and must send this serial number.
                        requestId = json.optString("result", "")
                        // The code the user enters in this dialog is passed straight to
                        // paymentConfirm.
                        UnionPayVerifyDialog(context, 2, object : HandleVerifyCodeCallback {
                            override fun onVerifyCode(verifyCode: String) {
                                paymentConfirm(verifyCode)
                            }
                        }).show()

                    } else {
                        // Shows the server's message, or a default text, and the user stays on
                        // this screen.
                        UnionPayActionMessageDialog(context, PaymentActionType.PAYMENT_FAILED, json.optString("message", "下单失败"))
                            .addCallback(View.OnClickListener {

                            })
                            .show()
                    }

                } catch (e: Exception) {
                    HLog.e("卡号绑定失败：${e.message}")
                    // Any parse error shows a generic order-failed dialog.
                    UnionPayActionMessageDialog(context, PaymentActionType.PAYMENT_FAILED, "下单失败").show()
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                // Shows a toast only when a response object exists.
                response?.let { toast(it.message()) }
            }
        })
    }

    /**
     * Empty until an order succeeds, then overwritten by each successful startPlaceOrder.
     */
    var requestId: String = ""
    /**
     * 订单确认，支付
     */
    fun paymentConfirm(verifyCode: String) {
        val userBean = getMyApp().userBean
        val params = mapOf(
            "code" to verifyCode, //验证码
            "userId" to userBean.userId, //用户ID
            "requestId" to requestId //支付请求的流水号
        )
        OkGo.post<String>(Urls.paymentOrderConfirm()).upJson(Gson().toJson(params)).execute(object : MyHttp.MyStringCallback(this) {
            override fun onSuccess(response: Response<String>?) {
                try {
                    val json = JSONObject(response?.body() ?: "")
                    val code = json.optInt("code", 1)
                    if (code == 0) {
                        // After success, dismissing the dialog through its callback closes this
                        // activity.
                        UnionPayActionMessageDialog(context, PaymentActionType.PAYMENT_SUCCESS, json.optString("message", "充值成功"))
                            .addCallback(View.OnClickListener {
                                finish()
                            })
                            .show()

                    } else {
                        // On failure the activity stays open, showing the server message or a
                        // default text.
                        UnionPayActionMessageDialog(context, PaymentActionType.PAYMENT_FAILED, json.optString("message", "充值失败"))
                            .addCallback(View.OnClickListener {

                            })
                            .show()
                    }

                } catch (e: Exception) {
                    HLog.e("支付失败：${e.message}")
                    // Any parse error shows a generic recharge-failed dialog.
                    UnionPayActionMessageDialog(context, PaymentActionType.PAYMENT_FAILED, "充值失败").show()
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                // As with ordering, a null error response produces no toast.
                response?.let { toast(it.message()) }
            }
        })
    }
}
