package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask), which no registry serves. Alipay's app
 * and servers can't be had here, so no payment is ever made: every order answers unpaid, in the
 * form the SDK's result has (resultStatus 6001: the payer left before paying).
 */
public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
