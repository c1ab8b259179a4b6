/* WeChat SDK stand-in: an answer of WeChat. */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import java.io.Serializable;

public abstract class BaseResp implements Serializable {
    public int errCode;
    public String errStr;
    public String transaction;

    /**
     * Writes this answer into the extras of the intent that WeChat starts the app with.
     */
    public void toBundle(Bundle bundle) {
        // Unlike WeChat's SDK, stores itself serialized whole.
        bundle.putSerializable("wxapi_resp", this);
    }
}
