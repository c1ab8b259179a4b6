/*
 * Keeps the signed-in user's account record in memory and saves it as a serialized file through
 * SharedPrefsStore, while login type, product image and product name live in shared preferences.
 * The constructor loads the record once, and updateUserInfo later replaces it, passes its token to
 * SessionHelper and writes it back. Getters read the record and fall back to 0, -1 or an empty
 * string when the bean is absent. loginOut resets everything to an empty record and then tells the
 * weakly held observers.
 */
package com.ixtatec.assistant.sdk.biz.account.manager;

import android.text.TextUtils;

import com.ixtatec.assistant.SessionHelper;
import com.ixtatec.assistant.sdk.BoxApplication;
import com.ixtatec.assistant.sdk.biz.account.beans.UserInfoBean;
import com.ixtatec.assistant.sdk.biz.account.beans.UserInfoWrapper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * App用户配置
 */
public class AppUserConfig implements Serializable {
    /**
     * Created on the first getInstance call; the constructor is public, and any other instance
     * loads and holds its own separate copy of the record.
     */
    private static AppUserConfig instance = null;
    private UserInfoWrapper userInfo;
    /**
     * Weak references let observers be collected while still registered; no entry is ever removed,
     * and collected ones are just skipped.
     */
    private List<WeakReference<LoginObserver>> observerList = new ArrayList<WeakReference<LoginObserver>>();
    public static final boolean LOGIN_OUT = false;
    public static final boolean LOGIN_SUCCESS = true;
    /**
     * Preference key for the login type; it reads as -1 when never set and is written back to -1
     * by loginOut.
     */
    public final String LOGIN_TYPE = "login_type";

    public static final String PRODUCT_IMG = "productImg";
    public static final String PRODUCT_NAME = "productName";

    public static AppUserConfig getInstance() {
        if (null == instance) {
            instance = new AppUserConfig();
        }
        return instance;
    }

    public AppUserConfig() {
        // loadUserInfo yields null whenever reading or deserializing throws, because
        // SerializableFileStore catches the error.
        userInfo = SharedPrefsStore.getInstance(BoxApplication.getInstance()).loadUserInfo();
        if (userInfo == null) {
            // The empty token makes isAppIsLogin report false until updateUserInfo stores a real
            // token.
            userInfo = new UserInfoWrapper("", new UserInfoBean());
        }
    }

    public int getCoins() {
        if (userInfo != null && userInfo.getUserInfoBean() != null) {
            return userInfo.getUserInfoBean().getCoins();
        }
        return 0;
    }

    public int getInAppCoins() {
        if (userInfo != null && userInfo.getUserInfoBean() != null) {
            return userInfo.getUserInfoBean().getInAppCoins();
        }
        return 0;
    }

    public boolean getIsTELBind() {
        return userInfo != null && userInfo.getUserInfoBean() != null && userInfo.getUserInfoBean().isTelephoneBinded();
    }

    public boolean getIsQQBind() {
        return userInfo != null && userInfo.getUserInfoBean() != null && userInfo.getUserInfoBean().isQqBinded();
    }

    public boolean getIsWXBind() {
        return userInfo != null && userInfo.getUserInfoBean() != null && userInfo.getUserInfoBean().isWechatBinded();
    }

    public int getLoginType() {
        // Returns -1 when nothing was stored, the same value loginOut writes.
        return SharedPrefsStore.getInstance(BoxApplication.getInstance()).getInt(LOGIN_TYPE, -1);
    }

    public String getProductImg() {
        return SharedPrefsStore.getInstance(BoxApplication.getInstance()).getString(PRODUCT_IMG, "");
    }

    public String getProductName() {
        // This fixed default name is returned until setProductName stores one.
        return SharedPrefsStore.getInstance(BoxApplication.getInstance()).getString(PRODUCT_NAME, "金块");
    }

    public String getToken() {
        if (userInfo == null) {
            return "";
        } else {
            return userInfo.getToken();
        }
    }

    public long getUserBirthday() {
        if (userInfo != null && userInfo.getUserInfoBean() != null) {
            return userInfo.getUserInfoBean().getBirthday();
        }

        return 0;
    }

    public int getUserGender() {
        if (userInfo != null && userInfo.getUserInfoBean() != null) {
            return userInfo.getUserInfoBean().getGender();
        }

        return -1;
    }

    public String getUserIconUrl() {
        if (userInfo != null && userInfo.getUserInfoBean() != null) {
            return userInfo.getUserInfoBean().getHeaderImg();
        }
        return "";
    }

    public UserInfoWrapper getUserInfo() {
        return userInfo;
    }

    public int getUserIntegralCount() {
        if (userInfo != null && userInfo.getUserInfoBean() != null) {
            return userInfo.getUserInfoBean().getScore();
        }

        return 0;
    }

    public String getUserNickName() {
        if (userInfo != null && userInfo.getUserInfoBean() != null) {
            return userInfo.getUserInfoBean().getNickname();
        }
        return "";
    }

    public boolean hasTroubleOrder() {
        return userInfo != null && userInfo.getUserInfoBean() != null && userInfo.getUserInfoBean().isHasTroubleOrder();
    }

    public boolean isAppIsLogin() {
        // Login state depends on the token alone: a null or empty token means logged out, whatever
        // the bean holds.
        if (TextUtils.isEmpty(userInfo.getToken())) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isTourist() {
        // With no bean to ask, the user counts as a tourist.
        return (userInfo == null || userInfo.getUserInfoBean() == null || userInfo.getUserInfoBean().isTourist());
    }

    public void loginOut() {
        // Order matters here: the session cache is cleared and the empty record and login type are
        // saved before observers run, so any observer reading this config sees the logged-out
        // state.
        SessionHelper.sessionCache = null;
        userInfo = new UserInfoWrapper("", new UserInfoBean());
        SharedPrefsStore.getInstance(BoxApplication.getInstance()).saveUserInfo(userInfo);
        setLoginType(-1);
        notifyLoginChange(null);
    }

    /**
     * Entries whose observer was collected are skipped but stay in the list. Listeners get the
     * bean that the caller passes.
     */
    public void notifyLoginChange(UserInfoBean userInfoBean) {
        // The size is read again on each pass, so an observer registered during notification is
        // also called in the same loop.
        for (int index = 0; index < observerList.size(); index++) {
            WeakReference<LoginObserver> weakReference = observerList.get(index);
            if (weakReference.get() != null) {
                weakReference.get().onLoginChange(userInfoBean);
            }
        }
    }

    public void registerObserver(LoginObserver observer) {
        if (observer != null) {
            observerList.add(new WeakReference<LoginObserver>(observer));
        }
    }

    public void saveConfig() {
        SharedPrefsStore.getInstance(BoxApplication.getInstance()).saveUserInfo(userInfo);
    }

    public void setLoginType(int type) {
        SharedPrefsStore.getInstance(BoxApplication.getInstance()).putInt(LOGIN_TYPE, type);
    }

    public void setProductImg(String productStr) {
        SharedPrefsStore.getInstance(BoxApplication.getInstance()).putString(PRODUCT_IMG, productStr);
    }

    public void setProductName(String productStr) {
        SharedPrefsStore.getInstance(BoxApplication.getInstance()).putString(PRODUCT_NAME, productStr);
    }

    public void updateNickName(String userNickName) {
        // Changes the bean in place, so the bean must not be null; updateUserInfo then stores it
        // and resends the token.
        userInfo.getUserInfoBean().setNickname(userNickName);
        updateUserInfo(userInfo);
    }

    public void updateScore(int userScore) {
        userInfo.getUserInfoBean().setScore(userScore);
        updateUserInfo(userInfo);
    }

    public void updateUserInfo(UserInfoWrapper userInfo) {
        this.userInfo = userInfo;
        // The token reaches SessionHelper before the file is written, so the session is updated
        // even if saving fails quietly.
        SessionHelper.setToken(userInfo.getToken());
        saveConfig();
    }
}
