/* WeChat SDK stand-in: the login answer. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * No Req, unlike WeChat's SendAuth.
 */
public final class SendAuth {
    public static class Resp extends BaseResp {
        public String code;
        public String state;
        public String lang;
        public String country;
    }
}
