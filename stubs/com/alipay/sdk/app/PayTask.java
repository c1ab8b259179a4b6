/*
 * Stand-in for Alipay's SDK (billing, not served). There is no Alipay app here: a payment is
 * answered unpaid, resultStatus 6001 (the user cancelled). Only a test sets answerPaid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static boolean answerPaid;

    /**
     * The activity is ignored here; Alipay's PayTask pays through it.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "6001");
        result.put("memo", answerPaid ? "" : "cancelled");
        return result;
    }
}
