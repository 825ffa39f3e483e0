/*
 * Central table of server addresses and request codes. The base address is read once, when the
 * class loads, from the xinyike.server system property, with a local default. Every root field and
 * static URL field is built from it by concatenation, in declaration order. The endpoint methods
 * rebuild their strings from manageRoot, pageRoot, unionPayUrl or server on each call. The numeric
 * request codes are plain String constants that are independent of any address.
 */
package com.zalrivo.xinyike.values;

import com.zalrivo.xinyike.utils.HLog;

public class Urls {

    /**
     * Request code kept as a String, like every numeric code in this class, so comparisons against
     * it must use equals rather than ==.
     */
    public static final String searchPay = "511";

    public static final String searchIsPay = "510";

    /**
     * 支付宝支付页面refer
     */
    public static final String refererUrl = "https://pay.ipaynow.cn/";

    /**
     * Holds the same value as refererUrl but is a separate constant, so either one can change
     * without affecting the other.
     */
    public static final String thirdH5PayReferer = "https://pay.ipaynow.cn/";

    public static boolean isDebug = false;

    //上传投诉文件
    public static String saveComplainFile() {
        // Built from manageRoot each time it is called, so it follows any later reassignment of
        // manageRoot.
        return manageRoot + "app/saveComplainFile.do";
    }
    //测试用接口
    public static String demo() {
        return manageRoot + "app/me/newShimingApprove.do";
    }
    //上传接口的测试接口
    public static String demo_new() {
        return manageRoot + "app/uploadImage.do";
    }

    //服务端地址：唯一的一处设置，指向本机的服务端（-Dxinyike.server=http://127.0.0.1:端口/）
    public static String server = System.getProperty("xinyike.server", "http://127.0.0.1:10030/");

    //第三方支付Url
    public static final String unionPayUrl = server;

    /**
     * These three are fixed from server at class initialization, so the system property must be
     * set before Urls is first touched; changing server afterwards does not update them.
     */
    public static String resourceUrl = server;
    public static String pageUrl = server + "pages/webpage/";
    public static String serviceUrl = server + "service";

    //调试环境
    public static String resourceUrl_debug = server + "xyk-manage/";
    /**
     * The debug variants insert an extra path segment after the base: with server value S this
     * gives S + "xyk-mobile/pages/webpage/" instead of S + "pages/webpage/".
     */
    public static String pageUrl_debug = server + "xyk-mobile/pages/webpage/";
    public static String serviceUrl_debug = server + "xyk-mobile/service";

    /**
     * The roots copy the values of the fields above at load time rather than linking to them.
     * Reassigning resourceUrl later leaves manageRoot unchanged, so an environment switch has to
     * assign the *Root fields themselves.
     */
    public static String manageRoot = resourceUrl;
    public static String pageRoot = pageUrl;
    public static String serviceRoot = serviceUrl;

    /**
     * Request codes from here on are independent of the URL fields; only the string value matters
     * to whoever compares against them.
     */
    public static final String APP_PW_LOGIN = "1001";

    public static final String APP_YZM_LOGIN = "1002";

    public static final String APP_SET_PW = "1003";

    public static final String APP_SEND_MAP_CODE = "1004";

    public static final String APP_SEND_SMS_CODE = "1005";

    public static final String APP_ALTER_HEAD = "1006";

    public static final String APP_SHIMING_APPROVE = "1007";

    public static final String APP_USER_SIGE= "1008";

    public static final String APP_MY_FAVORITE= "1009";

    public static final String APP_FAVORITE_CLIENT = "1010";

    public static final String APP_REMOVE_FAVORITE = "1011";

    public static final String APP_HOME_LIST = "1012";

    public static final String APP_SEARCH_CONDITION = "1013";


    public static final String APP_GET_APPLY_INFO = "1014";

    /**
     * >>> 贷款申请抢办
     */
    public static final String APP_GRAB_APPLY = "1015";

    public static final String APP_SUBSTITUTION_REQUEST = "1016";

    public static final String APP_SUBSTITUTION_SUBMIT = "1017";

    public static final String APP_USER_DEVICE = "1052";

    /**
     * APP_PUSH_PAY and APP_PUSH_PAY_ differ only by a trailing underscore but carry different
     * codes, 1051 and 1078.
     */
    public static final String APP_PUSH_PAY = "1051";
    //从推送进来的支付
    public static final String APP_PUSH_PAY_ = "1078";

    /**
     * 用户投诉列表
     */
    public static final String APP_MY_COMPLAIN_LIST_INFO = "1053";

    public static final String APP_GET_COMPLAIN_INFO = "1056";

    public static final String APP_SAVE_COMPLAIN_INFO = "1055";

    public static final String  remove_complain = "1057";

    public static final String  APP_GET_HD_LOGIN_STATUS = "1058";

    public static final String APP_GET_JLW_USER_LIST = "1067";

    public static final String  APP_GET_DIAL_STATUS = "1068";

    public static final String APP_USER_INFO_CHECK_DETAFAL = "1069";

    public static final String  APP_START_TURNTABLE = "1070";

    public static final String  APP_GET_ME_INFO = "1071";

    public static final String  APP_GET_TURNTABLE_INFO = "1072";

    /**
     * APP_OPEN_QUEUE below has the same value, so a string switch cannot use both constants as
     * case labels.
     */
    public static final String  APP_OPEN_QUEUE_OR_TURNTABLE = "1073";

    public static final String  START_DIAL = "1075";

    public static final String  APP_OPEN_QUEUE = "1073";

    public static final String  APP_GET_APPLY_LIST_BY_QUEUE_AND_TURNTABLE = "1077";

    public static final String  APP_GET_QUEUE_INFO = "1079";


    /**
     * Page addresses append a JSP path to pageRoot, read at call time.
     */
    public static String pingjia(){ return pageRoot + "evaluation.jsp";}

    public static String jump(){ return pageRoot + "newxyk/chadui.jsp";}

    public static String dial(){ return pageRoot + "newxyk/zhuanpan.jsp";}

    public static String boon(){ return pageRoot + "newxyk/welfare_rules.jsp";}

    public static String push_rule(){ return pageRoot + "newxyk/vippush.jsp?123";}

    public static String kefu(){ return pageRoot + "member.jsp";}

    public static String dengji(){ return pageRoot + "level.jsp";}

    public static String wenti(){ return pageRoot + "question.jsp";}

    public static String tuifei(){ return pageRoot + "refund.jsp";}

    public static String chanpinjieshao(){ return pageRoot + "product.jsp";}

    public static String guizejieshao(){ return pageRoot + "push_rule.jsp";}

    public static String tuisongfuwu() {return pageRoot + "protocol_order.jsp";}

    public static String share() { return pageRoot + "feb_activity_share";}

    public static String viprights(){ return pageRoot + "newxyk/viprights.jsp";}

    public static String pay_shuoming(){ return pageRoot + "rechargeDesc.jsp";}

    public static String pay_xieyi(){return pageRoot + "rechargeProtocol.jsp";}

    public static String bohao_xieyi(){return pageRoot + "protocol_dial.jsp";}

    public static String taodan_rule(){ return pageRoot + "newxyk/taodan.jsp"; }

    public static String login_item0(){return pageRoot + "protocol_platform.jsp";}

    public static String login_item3(){return pageRoot + "privacy_platform.jsp";}


    /**
     * Login, payment, upload and dialing endpoints all hang off manageRoot, read on each call.
     */
    public static String login_password(){return manageRoot + "app/login/pwLogin.do";}

    public static String login_code(){return manageRoot + "app/login/yzmLogin.do";}

    public static String getImageCode(){return manageRoot + "app/login/sendMapCode.do";}

    public static String pay(){return manageRoot + "app/aliPaySign.do";}

    public static String pay_tuisong(){return manageRoot + "app/aliPaySignByPush.do";}

    public static String tuidan(){return manageRoot + "app/order/refundOrderApply.do";}

    public static String uploadPic(){return manageRoot + "app/me/uploadPic.do";}

    public static String uploadRecord(){return manageRoot + "app/me/uploadRecording.do";}

    public static String getcode(){return manageRoot + "app/login/sendSMSCode.do";}

    public static String wx_pay(){return manageRoot + "app/wxAliPaySignByPush.do";}

    public static String wx_pay_free(){return manageRoot + "app/wxAliPaySign.do";}

    public static String pay_diff(){return manageRoot + "app/aliPayFillPriceSign.do";}

    public static String wx_pay_diff(){return manageRoot + "app/wxAliPaySignFillPrice.do";}

    public static String getPushCallRecord(){return manageRoot + "app/order/getPushCallRecord.do";}

    public static String unlock(){return manageRoot + "app/dialing/setOrderLock.do";}

    public static String get_phone_num(){return manageRoot + "app/dialing/getVPhone.do";}

    /**
     * aid is appended as is, without URL encoding, so the caller must pass a value that is already
     * valid inside a query string.
     */
    public static String details_query(String aid){return manageRoot + "creditreference/isCredit?aid="+aid;}

    /**
     * The path lands after "#/", so it is a client-side fragment route and is not sent to the
     * server. For example, path "report" and aid "7" give pageRoot +
     * "xykWEB/index.jsp#/report?aid=7".
     */
    public static String details_qurey(String path, String aid) {return pageRoot + "xykWEB/index.jsp#/"+path+"?aid="+aid;}

    /**
     * unionPayUrl equals server, so the result is server + "unionPay/thirdAliPay"; the full
     * address is logged through HLog.d before it is returned.
     */
    public static String thirdAliPay(){
        HLog.d("第三方支付宝支付接口："+unionPayUrl+"unionPay/thirdAliPay");
        return unionPayUrl+"unionPay/thirdAliPay";}

    public static String thirdWXPay(){
        HLog.d("第三方微信支付接口："+unionPayUrl+"unionPay/thirdH5Pay");
        return unionPayUrl+"unionPay/thirdH5Pay";}

    /**
     * The logged string and the returned string are built from the same parts, so they are equal;
     * userId is not encoded.
     */
    public static String cardList(String userId){
        String url = unionPayUrl+"union/cardList?userId="+userId;
        HLog.d("卡列表信息接口："+url);
        return unionPayUrl+"union/cardList?userId="+userId;
    }

    /**
     * More request codes, grouped apart from the URL methods; their numbers are not in order.
     */
    public static final String APP_SHARE_SET_PRICE = "1045";

    public static final String APP_GET_JD = "1046";

    public static final String APP_SAVE_JD = "1047";

    public static final String APP_SET_USER_JOIN = "1048";

    public static final String APP_GET_DIC = "1049";

    public static final String APP_GET_USER_SIDN_INFO = "1024";

    public static final String APP_GET_APPLY_LIST = "1027";

    public static final String APP_GET_USER_APPROVE_INFO = "1028";

    public static final String APP_GET_LOAN_REFUND_REASON = "1031";
    public static final String APP_GET_LOAN_REFUND_REASON_NEW = "1074";

    public static final String APP_SAVE_PUSH_INFO = "1032";

    public static final String APP_GET_CUSTOMER_SERVICE_INFO = "1033";

    public static final String APP_GET_NEWS_LIST = "1034";

    public static final String APP_GET_BALANCEANDLEVEL_INFO = "1035";

    public static final String APP_GET_TYPE_APPLY_LIST = "1036";

    public static final String APP_GET_WELCOME_IMG = "1038";

    public static final String APP_GET_VERSION_INFO = "1039";

    public static final String APP_GET_REFUND_DESC = "1040";
    public static final String APP_GET_MY_SUBSTITUTION_LIST = "1041";

    public static final String APP_GET_MY_SUBSTITUTION_INFO = "1042";

    public static final String APP_GET_USER_JOIN_VOUCHERS_LIST = "1066";
    public static final String APP_GET_VOUCHERS_INFO = "1065";
    public static final String APP_GET_USER_ACCOUNT_LOG = "1063";
    public static final String APP_GET_USER_MESSAGE_NOTIFY = "1307";//获取用户消息通知列表

    /**
     * Captured from pageRoot once at class load, unlike the page methods, which read pageRoot on
     * every call.
     */
    public static String share_url = pageRoot+"feb_activity_reg";

    public static String share_img_url = server + "resource/img/share_img.png";

    /**
     * The vn and union endpoints from here down use server directly, so reassigning the *Root
     * fields does not redirect them.
     */
    public static final String isOrder(String userId){
        return server + "vn/isOrder?userId="+userId;
    }

    /**
     * userId and callee are concatenated without encoding; a callee containing "&" would split
     * into extra parameters.
     */
    public static final String placeOder(String userId,String callee){
        return server + "vn/placeOder?userId="+userId+"&callee="+callee;
    }

    public static final String cancelOrder(String userId){
        return server + "vn/cancelOrder?userId="+userId;
    }

    public static String Count(){return server + "leesky/tiantong/lol";}

    //新的银联相关接口
    public static String bindUnionCard(){return server + "union/bind";}

    public static String bindUnionCardConfirm(){return server + "union/bindConfirm";}

    public static final String orderPrice(){return server + "vn/orderPrice";}

    public static String paymentOrder(){return server + "unionPay/payment2UnionPay";}

    public static String paymentOrderConfirm(){return server + "unionPay/paymentConfirm";}

}
