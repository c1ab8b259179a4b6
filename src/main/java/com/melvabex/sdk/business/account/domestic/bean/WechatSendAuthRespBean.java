/*
 * Copies the five values of WeChat's login answer into final public fields of a Serializable
 * object, so that one broadcast extra can carry them; PayFlowTest reads them back in constructor
 * order.
 */
package com.melvabex.sdk.business.account.domestic.bean;

import java.io.Serializable;

/**
 * WeChat's login answer, as the login broadcast carries it.
 */
public class WechatSendAuthRespBean implements Serializable {
    public final int errCode;
    public final String code;
    public final String state;
    public final String lang;
    public final String country;

    public WechatSendAuthRespBean(int errCode, String code, String state, String lang, String country) {
        this.errCode = errCode;
        this.code = code;
        this.state = state;
        this.lang = lang;
        this.country = country;
    }
}
