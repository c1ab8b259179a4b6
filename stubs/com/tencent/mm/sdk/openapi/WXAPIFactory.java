/*
 * Stand-in for the WeChat SDK (sign-in and billing, not served). There is no WeChat app here: a pay
 * request is answered unpaid (errCode -2, cancelled) by starting the app's WeChat pay entry,
 * <package>.wxapi.WXPayEntryActivity, with the answer. Only a test sets answerPaid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    public static boolean answerPaid;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Reads the whole answer from one extra, whereas WeChat's SDK rebuilds it from
                // separate fields.
                Object resp = intent.getSerializableExtra("wxapi_resp");
                if (resp instanceof BaseResp) {
                    handler.onResp((BaseResp) resp);
                    return true;
                }
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Any request other than a pay request gives false here, whereas WeChat's SDK
                // sends it to WeChat.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = answerPaid ? 0 : -2;
                resp.errStr = answerPaid ? null : "cancelled";
                Bundle extras = new Bundle();
                resp.toBundle(extras);
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}
