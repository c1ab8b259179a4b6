/* WeChat SDK stand-in: a request to WeChat. */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; WeChat's BaseReq holds transaction.
 */
public abstract class BaseReq {
}
