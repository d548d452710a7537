/*
 * Stand-in for Alipay's SDK PayTask (a billing service, not rebuilt here): it never pays and
 * answers every order unpaid. Only a test's own call to setResultStatus makes it answer otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** 4000: the order was not paid. */
    private static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that payV2 answers from now on. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        return result;
    }
}
