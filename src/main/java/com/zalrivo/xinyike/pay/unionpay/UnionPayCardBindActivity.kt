/*
 * Binds a UnionPay bank card to the current user in two server steps, after a bank check on the
 * card number. When the card-number field loses focus, a GET checks the number and writes the bank
 * name, or "Unknown", into the card-type label. The next button validates every field, including
 * that label, and then posts the card details. A successful reply stores a bind id in bindCardId
 * and opens an SMS-code dialog whose code goes to bindCardConfirm, so that call only makes sense
 * after bindCardStep1 has succeeded.
 */
package com.zalrivo.xinyike.pay.unionpay

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.zalrivo.xinyike.R
import com.zalrivo.xinyike.base.BaseActivity
import com.zalrivo.xinyike.utils.CheckUtils
import com.zalrivo.xinyike.utils.HLog
import com.zalrivo.xinyike.utils.MobileUtil
import com.zalrivo.xinyike.utils.MyHttp
import com.zalrivo.xinyike.values.Urls
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import org.json.JSONObject

class UnionPayCardBindActivity : BaseActivity() {

    private val edCardHolder: EditText by lazy { findViewById<EditText>(R.id.ed_name) }
    private val edIDCard: EditText by lazy { findViewById<EditText>(R.id.ed_ID_card) }
    private val edCardNumber: EditText by lazy { findViewById<EditText>(R.id.ed_card_number) }
    private val tvCardType: TextView by lazy { findViewById<TextView>(R.id.card_type) }
    private val edPrePhone: EditText by lazy { findViewById<EditText>(R.id.pre_phone) }

    companion object {
        /**
         * Each entry holds the bank code returned by the card check, the name shown to the user
         * and the card drawable; cardValidate matches on the first element and takes the first
         * hit.
         */
        val CARD_LIST: ArrayList<Triple<String, String, Int>> = arrayListOf(
                Triple("BJBANK", "北京银行", R.drawable.union_card_beijing)
                , Triple("ICBC", "工商银行", R.drawable.union_card_gongshang)
                , Triple("CEB", "光大银行", R.drawable.union_card_guangda)
                , Triple("GDB", "广发银行", R.drawable.union_card_guangfa)
                , Triple("CCB", "建设银行", R.drawable.union_card_jianshe)
                , Triple("COMM", "交通银行", R.drawable.union_card_jiaotong)
                , Triple("CMBC", "民生银行", R.drawable.union_card_minsheng)
                , Triple("ABC", "农业银行", R.drawable.union_card_nongye)
                , Triple("SPABANK", "平安银行", R.drawable.union_card_pingan)
                , Triple("SPDB", "浦发银行", R.drawable.union_card_pufa)
                , Triple("CIB", "兴业银行", R.drawable.union_card_xingye)
                , Triple("PSBC", "邮政储蓄", R.drawable.union_card_youzheng)
                , Triple("CMB", "招商银行", R.drawable.union_card_zhaoshang)
                , Triple("BOC", "中国银行", R.drawable.union_card_china)
                , Triple("CITIC", "中信银行", R.drawable.union_card_zhongxin)
        )
    }

    /**
     * The back control only closes this screen; nothing entered is kept.
     */
    override fun back(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_card_bind)
        bindViews()
    }

    /**
     * 绑定视图
     */
    private fun bindViews() {
        /* 卡号输入框失去焦点，校验卡号，显示银行名称 */
        edCardNumber.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val cardNo = edCardNumber.text.toString().trim()
                // Clearing the label first stops a bank name left from an earlier number from
                // passing bindCardStep1's card-type test; it stays empty until the check answers.
                tvCardType.text = ""
                // Numbers shorter than 16 characters are never sent for checking, so for a
                // 15-digit number the label stays empty and the next button shows the "请正确填写卡号"
                // toast.
                if (!cardNo.isEmpty() && cardNo.length >= 16) checkUnionCard(cardNo)
            }
        }
        /* 下一步按钮点击事件 */
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            bindCardStep1()
        }
    }

    /**
     * 发送卡信息到服务器，请求绑定操作
     */
    private fun bindCardStep1() {
        // 持卡人
        val name = edCardHolder.text.toString().trim()
        if (name.isEmpty()) {
            toast("请填写卡持有人姓名")
            return
        }
        // 身份证号码
        val idCard = edIDCard.text.toString().trim()
        if (idCard.isEmpty()) {
            toast("请填写身份证号")
            return
        } else {
            if (!CheckUtils.isIDCard(idCard)) {
                toast("请正确填写身份证号")
                return
            }
        }
        // 卡号
        val cardNumber = edCardNumber.text.toString().trim()
        if (cardNumber.isEmpty()) {
            toast("请填写银行卡号")
            return
        }
        // 卡类型（卡名称）
        val cardType = tvCardType.text.toString()
        // The label is the only sign that the number was checked: it is empty if no check ran, the
        // check failed or was not validated, or the reply has not arrived yet.
        if (cardType.isEmpty()) {
            toast("请正确填写卡号")
            return
        } else {
            // "Unknown" is the fallback from cardValidate for a bank code not in CARD_LIST, so a
            // validated card from an unlisted bank is refused here.
            if (cardType == "Unknown") {
                toast("目前暂未支持该卡类型，请重新填写")
                return
            }
        }
        // 预留手机号码
        val prePhone = edPrePhone.text.toString().trim()
        if (prePhone.isEmpty()) {
            toast("请填写银行预留的手机号码")
            return
        } else {
            // Only an 11-character number reaches MobileUtil.isMobileNO; any other length gets the
            // same toast without that check.
            if (prePhone.length == 11) {
                if (!MobileUtil.isMobileNO(prePhone)) {
                    toast("请正确填写手机号码")
                    return
                }
            } else {
                toast("请正确填写手机号码")
                return
            }
        }
        // 发送绑定信息到服务器
        val myApp = getMyApp()
        val userBean = myApp.getUserBean()
        // The server receives the user id plus the trimmed field values. The card number is the
        // field's current text, not the value last sent to checkUnionCard.
        val map = mapOf<String, Any>(
                "userId" to userBean.userId,
                "phoneNumber" to prePhone,
                "bankCardNumber" to cardNumber,
                "name" to name,
                "idCardNum" to idCard
        )
        OkGo.post<String>(Urls.bindUnionCard()).upJson(Gson().toJson(map)).execute(object : MyHttp.MyStringCallback(this) {
            override fun onSuccess(response: Response<String>?) {
                try {
                    val data = response?.body() ?: ""
                    val resp = JSONObject(data)
                    // A reply without "code" defaults to 1, so it is treated as a failure and
                    // shows the failure dialog.
                    val code = resp.optInt("code", 1)
                    if (code == 0) // 绑定操作请求成功
                    {
                        // The "result" field is kept as the bind id for bindCardConfirm; if it is
                        // missing, the id becomes empty but the dialog still opens.
                        bindCardId = resp.optString("result", "")
                        // 显示短信验证码输入弹窗
                        UnionPayVerifyDialog(context, 2,
                                object : HandleVerifyCodeCallback {
                                    // The dialog hands back the code the user typed, and this
                                    // sends it straight to the confirm request.
                                    override fun onVerifyCode(verifyCode: String) {
                                        bindCardConfirm(verifyCode)
                                    }
                                }).show()
                    } else {
                        // 操作出错时，显示错误信息
                        UnionPayActionMessageDialog(
                                context
                                , PaymentActionType.BIND_FAILED
                                , resp.optString("message", "绑卡失败")
                        ).addCallback(View.OnClickListener {
                            // 无操作事件
                        }).show()
                    }
                } catch (e: Exception) {
                    // A reply that is not JSON is only logged, and the user sees no message.
                    HLog.e("卡号绑定失败：" + e.message)
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                // Runs after the parent callback's own error handling and shows the response
                // message as a toast when a response exists.
                response?.let { toast(it.message()) }
            }

        })
    }

    /**
     * It is only set by a successful bindCardStep1 reply and starts empty, so a confirm sent
     * before that would carry an empty id.
     */
    private var bindCardId = ""

    /**
     * 绑卡短信确认
     * @param verifyCode String 验证码
     */
    internal fun bindCardConfirm(verifyCode: String) {
        val myApp = getMyApp()
        val userBean = myApp.getUserBean()
        // The confirm request ties the SMS code to the bind id from step one and to the same user
        // id.
        val map = mapOf(
                "code" to verifyCode,
                "userId" to userBean.userId,
                "bindCardId" to bindCardId)
        OkGo.post<String>(Urls.bindUnionCardConfirm()).upJson(Gson().toJson(map)).execute(object : MyHttp.MyStringCallback(this) {
            override fun onSuccess(response: Response<String>?) {
                try {
                    val data = response?.body() ?: ""
                    val resp = JSONObject(data)
                    val code = resp.optInt("code", 1)
                    if (code == 0) { // 绑卡成功
                        UnionPayActionMessageDialog(
                                context
                                , PaymentActionType.BIND_SUCCESS
                                , resp.optString("message", "绑卡成功")
                        ).addCallback(View.OnClickListener {
                            // The screen closes only when the user clicks the success dialog, not
                            // when the reply arrives.
                            finish()
                        }).show()
                    } else {
                        // 操作出错时，显示错误信息
                        UnionPayActionMessageDialog(
                                context
                                , PaymentActionType.BIND_FAILED
                                , resp.optString("message", "绑卡失败")
                        ).addCallback(View.OnClickListener {
                            // 无操作事件
                        }).show()
                    }
                } catch (e: Exception) {
                    HLog.e("卡号绑定失败：" + e.message)
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                response?.let { toast(it.message()) }
            }

        })
    }


    /**
     * 校验卡信息
     * @param cardNo 银行卡号码
     */
    private fun checkUnionCard(cardNo: String) {
        // The request asks the server to validate the number and its BIN and to return the bank
        // code.
        val cardCheckUrl = "${Urls.server}validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=$cardNo&cardBinCheck=true"
        // Unlike the two post requests, this callback is created without the activity argument.
        OkGo.get<String>(cardCheckUrl).execute(object : MyHttp.MyStringCallback() {
            override fun onSuccess(response: Response<String>?) {
                try {
                    val body = response?.body() ?: ""
                    // If Gson returns null for an empty body, the method returns early and the
                    // label stays empty.
                    val respBean = Gson().fromJson(body, CardCheckResp::class.java) ?: return
                    // A reply that is not validated leaves the label empty, so bindCardStep1 will
                    // refuse the card.
                    if (respBean.validated) // 银行卡号码校验成功
                    {
                        // 卡信息校验成功，显示相关信息
                        tvCardType.text = cardValidate(respBean.bank)
                    }
                } catch (e: Exception) {
                    HLog.e("卡号校验失败：" + e.message)
                }
            }
        })
    }
}

/**
 * 根据bankCode查询银行名称
 * @param bank String
 * @return String
 */
fun cardValidate(bank: String): String {
    // Looks up a bank code in CARD_LIST and returns its display name, for example "ICBC" gives
    // "工商银行", while a code that is not listed gives "Unknown".
    return UnionPayCardBindActivity.CARD_LIST.find { it.first == bank }?.second
            ?: "Unknown"
}
