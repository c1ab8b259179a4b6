/* QQ wallet SDK stand-in: the pay request. */
package com.tencent.mobileqq.openpay.data.pay;

public class PayApi {
    public String appId;
    public String serialNumber;
    public String tokenId;
    public String callbackScheme;
}
