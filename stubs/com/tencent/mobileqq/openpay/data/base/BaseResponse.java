/* QQ wallet SDK stand-in: an answer of QQ wallet. */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;
}
