/*
 * Receives WeChat SDK callbacks through the shared IWXAPI and handles each by response type. A
 * login auth response becomes a login broadcast limited to this app, carrying a
 * WechatSendAuthRespBean when it succeeds. A payment response becomes the success or fail
 * broadcast PayActivity listens for. A share response goes to ShareManager's callback and to
 * EventReporter. The activity finishes after every request and response.
 */
package com.melvabex.sdk.business.iab.domestic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatec.assistant.EventReporter;
import com.ixtatec.assistant.ShareManager;
import com.ixtatec.assistant.ThirdPartyApi;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.melvabex.sdk.business.account.domestic.bean.WechatSendAuthRespBean;

import java.util.HashMap;
import java.util.Map;

public class WechatCallbackActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Read once when the activity is constructed, so ThirdPartyApi.wxApi must be set before WeChat
     * opens this activity.
     */
    private IWXAPI wxApi = ThirdPartyApi.wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);
        wxApi.handleIntent(newIntent, this);
        // Finishes whatever handleIntent dispatched.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp == null) {
            finish();
            return;
        }
        if (baseResp instanceof SendAuth.Resp) {//授权结果回调
            Intent loginIntent = new Intent("com.melvabex.sdk.business.account.domestic.loginaction");
            // Every non-zero errCode maps to -2 with no bean attached; for example, errCode -4
            // sends ret -2 and nothing else.
            int ret = -2;
            if (baseResp.errCode == 0) {
                ret = 0;
                loginIntent.putExtra("SendAuth_params_key",
                        new WechatSendAuthRespBean(baseResp.errCode,
                                ((SendAuth.Resp) baseResp).code,
                                ((SendAuth.Resp) baseResp).state,
                                ((SendAuth.Resp) baseResp).lang,
                                ((SendAuth.Resp) baseResp).country));
            }
            loginIntent.putExtra("PARAMS_RESULT_CODE_KEY", ret);
            // setPackage limits this broadcast to receivers inside this app.
            loginIntent.setPackage(getPackageName());
            sendBroadcast(loginIntent);
        } else if (baseResp instanceof PayResp) {//支付结果回调
            int error = baseResp.errCode;
            final String msg = baseResp.errStr;
            String action = null;
            int resultCode;
            // Only errCode 0 counts as success. The raw code still goes out as payCode, so errCode
            // -2 gives the fail action, resultCode -1 and payCode -2.
            if (baseResp.errCode == 0) {//成功
                action = "action_yyhudong_iplayalipay_success";
                resultCode = 0;
            } else {//失败
                action = "action_yyhudong_iplayalipay_fail";
                resultCode = -1;
            }
            Intent paySuc = new Intent(action);
            paySuc.putExtra("PAYTYPE", "wechat");
            paySuc.putExtra("resultCode", resultCode);
            paySuc.putExtra("payCode", error);
            paySuc.putExtra("errorMsg", msg);
            paySuc.putExtra("payType", "wechat");
            sendBroadcast(paySuc);

        } else if (baseResp instanceof SendMessageToWX.Resp) {//分享结果回调
            String type = null;
            // The transaction prefix picks the share type. Any other prefix leaves type null, and
            // that null is passed on to both the callback and the report.
            if (baseResp.transaction.startsWith("wechat")) {//分享好友
                type = "share_type_wechat";
            } else if (baseResp.transaction.startsWith("wxcircle")) {//分享到朋友圈
                type = "share_type_wechat_moment";
            }

            if (ShareManager.shareCallback != null) {
                ShareManager.shareCallback.onShareResult(type, baseResp.errCode);
            }
            // Runs whether or not a share callback is set.
            reportShare(baseResp.errCode, type);

        }
        finish();
    }
    private void reportShare(int errorCode, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("code", errorCode + "");
        params.put("shareType", type);
        // The share type is used as the event name and is also sent as a parameter, next to the
        // error code turned into a string.
        EventReporter.report(type, params);
    }
}
