/*
 * Copies the resultStatus and result entries out of the map that Alipay's payV2 returns; a key
 * missing from the map leaves its getter returning null.
 */
package com.rallaren.yxxxg.pay.alipay.utils;

import java.util.Map;

/**
 * 支付宝payV2返回的结果
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
