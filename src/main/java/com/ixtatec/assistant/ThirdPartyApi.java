/*
 * Public static fields that are null until set; PayLauncher sends through them, so they must be
 * set first.
 */
package com.ixtatec.assistant;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mobileqq.openpay.api.IOpenApi;

/**
 * The WeChat and QQ wallet APIs, created once by BoxApplication at start.
 */
public class ThirdPartyApi {
    public static IWXAPI wxApi;
    public static IOpenApi qqOpenApi;
}
