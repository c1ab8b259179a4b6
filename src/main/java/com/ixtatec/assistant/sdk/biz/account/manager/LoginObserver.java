/*
 * Told the new user bean when the login changes; AppUserConfigTest expects a single null after
 * logout.
 */
package com.ixtatec.assistant.sdk.biz.account.manager;

import com.ixtatec.assistant.sdk.biz.account.beans.UserInfoBean;

public interface LoginObserver {
    void onLoginChange(UserInfoBean userInfoBean);
}
