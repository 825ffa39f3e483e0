// 替代支付宝 SDK 的 PayTask：无法接入支付宝，支付一律按用户取消（6001）返回，不会返回成功
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    /** 仅供测试：让之后的 payV2 返回该 resultStatus（如 "9000"），传 null 恢复默认 */
    public static void setTestResult(String resultStatus) {
        testResult = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = testResult != null ? testResult : "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "支付成功" : "6001".equals(status) ? "用户中途取消" : "支付失败");
        return result;
    }
}
