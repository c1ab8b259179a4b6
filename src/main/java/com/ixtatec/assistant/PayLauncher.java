/*
 * Parses the order server's JSON answer and hands its payInfo to the chosen channel. WeChat and QQ
 * wallet go through the ThirdPartyApi objects, and their answers come back through callback
 * screens; Alipay runs PayTask on a new thread, which broadcasts the outcome itself.
 */
package com.ixtatec.assistant;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Turns the order server's answer into the pay request of the channel.
 */
public class PayLauncher {

    /**
     * Alipay answers on a worker thread; its answer is broadcast as the callback screens broadcast
     * WeChat's and QQ wallet's. The extra is unused.
     */
    public static void launch(final Activity activity, String payType, String orderAnswer, Object extra) throws JSONException {
        JSONObject order = new JSONObject(orderAnswer);
        // A missing payInfo throws JSONException before any channel is touched.
        final String payInfo = order.getString("payInfo");
        // A pay type other than wechat, qq or alipay does nothing.
        if ("wechat".equals(payType)) {
            PayReq req = new PayReq();
            req.appId = activity.getString(R.string.wechat_app_id);
            req.prepayId = payInfo;
            ThirdPartyApi.wxApi.sendReq(req);
        } else if ("qq".equals(payType)) {
            PayApi api = new PayApi();
            api.appId = activity.getString(R.string.qq_app_id);
            // Only QQ also needs orderId; an answer without it throws here.
            api.serialNumber = order.getString("orderId");
            api.tokenId = payInfo;
            api.callbackScheme = activity.getString(R.string.qq_callback_scheme);
            ThirdPartyApi.qqOpenApi.execApi(api);
        } else if ("alipay".equals(payType)) {
            // payV2 waits for the result, so it must not run on the main thread.
            new Thread() {
                @Override
                public void run() {
                    Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                    String status = result.get("resultStatus");
                    boolean paid = "9000".equals(status);
                    Intent payResult = new Intent(paid ? "action_yyhudong_iplayalipay_success" : "action_yyhudong_iplayalipay_fail");
                    payResult.putExtra("PAYTYPE", "alipay");
                    payResult.putExtra("resultCode", paid ? 0 : -1);
                    // A missing or non-numeric status makes parseInt throw, which ends the thread
                    // with no broadcast.
                    payResult.putExtra("payCode", Integer.parseInt(status));
                    payResult.putExtra("errorMsg", result.get("memo"));
                    payResult.putExtra("payType", "alipay");
                    activity.sendBroadcast(payResult);
                }
            }.start();
        }
    }
}
