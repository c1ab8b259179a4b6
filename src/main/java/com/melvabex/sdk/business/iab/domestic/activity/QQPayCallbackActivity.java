/*
 * Receives QQ's payment callback intent and hands it to the shared IOpenApi. It turns the response
 * into the same success or fail broadcast that PayActivity listens for, then closes itself.
 */
package com.melvabex.sdk.business.iab.domestic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatec.assistant.ThirdPartyApi;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class QQPayCallbackActivity extends Activity implements IOpenApiListener {
    /**
     * Read once when the activity is constructed, so ThirdPartyApi.qqOpenApi must be set before QQ
     * opens this activity.
     */
    private IOpenApi openApi = ThirdPartyApi.qqOpenApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Replaces the stored intent so that a later getIntent() returns this newest callback and
        // not the first one.
        setIntent(newIntent);
        openApi.handleIntent(newIntent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        String action = null;
        int resultCode;
        // Only a PayResponse that reports isSuccess counts as a success. A null response or any
        // other type becomes a fail with resultCode -1, and a null response also gets payCode -1
        // and a null errorMsg.
        if(baseResponse != null && baseResponse instanceof PayResponse && ((PayResponse) baseResponse).isSuccess()){
            action = "action_yyhudong_iplayalipay_success";
            resultCode = 0;
        }else{
            action = "action_yyhudong_iplayalipay_fail";
            resultCode = -1;
        }
        int code = baseResponse != null ? baseResponse.retCode : -1;
        final String msg = baseResponse != null ? baseResponse.retMsg : null;
        Intent paySuc = new Intent(action);
        // The channel is put under both "PAYTYPE" and "payType" so that a reader of either key
        // finds it.
        paySuc.putExtra("PAYTYPE", "qq");
        paySuc.putExtra("resultCode", resultCode);
        paySuc.putExtra("payCode", code);
        paySuc.putExtra("errorMsg", msg);
        paySuc.putExtra("payType", "qq");
        sendBroadcast(paySuc);
        closeActivity();
    }

    private void closeActivity(){
        // Skips a second finish once the activity is already finishing.
        if(!isFinishing()){
            finish();
        }
    }
}
