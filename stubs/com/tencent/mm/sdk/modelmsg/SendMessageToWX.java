/* WeChat SDK stand-in: the share answer. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * No Req, unlike WeChat's.
 */
public final class SendMessageToWX {
    public static class Resp extends BaseResp {
    }
}
