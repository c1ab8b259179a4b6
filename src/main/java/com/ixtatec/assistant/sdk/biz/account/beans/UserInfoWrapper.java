/*
 * Pairs a token with a UserInfoBean in one Serializable object, so that both are written and read
 * back together; both fields are final and set only by the constructor.
 */
package com.ixtatec.assistant.sdk.biz.account.beans;

import java.io.Serializable;

/**
 * The stored user: the session token and the user's values.
 */
public class UserInfoWrapper implements Serializable {
    private final String token;
    private final UserInfoBean userInfoBean;

    public UserInfoWrapper(String token, UserInfoBean userInfoBean) {
        this.token = token;
        this.userInfoBean = userInfoBean;
    }

    public String getToken() {
        return token;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }
}
