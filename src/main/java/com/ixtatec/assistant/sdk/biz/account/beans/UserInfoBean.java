/*
 * Holds a user's account values as a Serializable bean so that it can be stored inside
 * UserInfoWrapper. Only score and nickname have setters, so the other fields keep Java's defaults
 * (0, false or null) unless deserialization fills them.
 */
package com.ixtatec.assistant.sdk.biz.account.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one, and bytes written before no longer read back.
 */
public class UserInfoBean implements Serializable {
    private int coins;
    private int inAppCoins;
    private boolean telephoneBinded;
    private boolean qqBinded;
    private boolean wechatBinded;
    private long birthday;
    private int gender;
    private String headerImg;
    private int score;
    private String nickname;
    private boolean hasTroubleOrder;
    private boolean tourist;

    public int getCoins() {
        return coins;
    }

    public int getInAppCoins() {
        return inAppCoins;
    }

    public boolean isTelephoneBinded() {
        return telephoneBinded;
    }

    public boolean isQqBinded() {
        return qqBinded;
    }

    public boolean isWechatBinded() {
        return wechatBinded;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isHasTroubleOrder() {
        return hasTroubleOrder;
    }

    public boolean isTourist() {
        return tourist;
    }
}
