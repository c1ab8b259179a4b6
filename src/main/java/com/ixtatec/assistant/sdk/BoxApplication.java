/*
 * Keeps the running Application in a static field. When it is created, it builds the WeChat and QQ
 * wallet APIs into ThirdPartyApi, using the app ids from the string resources.
 */
package com.ixtatec.assistant.sdk;

import android.app.Application;

import com.ixtatec.assistant.R;
import com.ixtatec.assistant.ThirdPartyApi;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

/**
 * The SDK's Application, named by the manifest; the host creates it at start.
 */
public class BoxApplication extends Application {
    private static BoxApplication instance;

    /**
     * The running application.
     */
    public static BoxApplication getInstance() {
        // Null before onCreate has run, so nothing may call this earlier.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ThirdPartyApi.wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id));
        ThirdPartyApi.qqOpenApi = OpenApiFactory.getInstance(this, getString(R.string.qq_app_id));
    }
}
