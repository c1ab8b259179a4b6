/*
 * Stand-in for the QQ wallet SDK (billing, not served). There is no QQ app here: a pay request is
 * answered unpaid (retCode -1, cancelled) by a VIEW intent on the request's callback scheme,
 * <scheme>://pay?retCode=..&retMsg=.. Only a test sets answerPaid.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {
    public static boolean answerPaid;

    public static IOpenApi getInstance(final Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                Uri answer = intent.getData();
                if (answer == null || answer.getQueryParameter("retCode") == null) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = Integer.parseInt(answer.getQueryParameter("retCode"));
                response.retMsg = answer.getQueryParameter("retMsg");
                listener.onOpenResponse(response);
                return true;
            }

            @Override
            public boolean execApi(PayApi api) {
                Uri answer = new Uri.Builder().scheme(api.callbackScheme).authority("pay")
                        .appendQueryParameter("retCode", answerPaid ? "0" : "-1")
                        .appendQueryParameter("retMsg", answerPaid ? "" : "cancelled").build();
                context.startActivity(new Intent(Intent.ACTION_VIEW, answer).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}
