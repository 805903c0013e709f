/*
 * Starts an Alipay or WeChat payment from the order JSON and returns whether it was handed on.
 * Alipay runs on a new thread, since PayTask.payV2 blocks until the user is done, and its result
 * map returns through the caller's handler. WeChat fills the caller's PayReq and sends it through
 * the caller's IWXAPI.
 */
package com.quabetia.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Hands a payment to Alipay or WeChat.
 */
public class PayUtil {

    /**
     * @return whether the payment was handed on. Alipay's result reaches the handler as what == 1.
     */
    public static boolean integrationPay(String payType, String json, final Activity activity, final Handler handler,
                                         PayReq req, IWXAPI api) {
        try {
            // Malformed JSON, or a missing key read below, throws JSONException and ends in false.
            JSONObject order = new JSONObject(json);
            if ("alipay".equals(payType)) {
                final String orderInfo = order.getString("orderInfo");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                }).start();
                // True only means the thread started; the outcome arrives later as the what == 1
                // message.
                return true;
            }
            if ("wxpay".equals(payType)) {
                req.appId = order.getString("appid");
                req.partnerId = order.getString("partnerid");
                req.prepayId = order.getString("prepayid");
                req.packageValue = order.getString("package");
                req.nonceStr = order.getString("noncestr");
                req.timeStamp = order.getString("timestamp");
                req.sign = order.getString("sign");
                api.registerApp(req.appId);
                // sendReq's answer is returned as is; any other payType falls through to false.
                return api.sendReq(req);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
