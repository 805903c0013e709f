// Stand-in for Alipay's PayTask (a payment service that can't be reached here): answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Lacks Alipay's result and memo keys.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        return result;
    }
}
