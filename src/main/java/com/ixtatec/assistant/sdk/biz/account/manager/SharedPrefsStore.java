/*
 * Single shared store for the preferences file "BOX_APP_MINE", offering int and string reads and
 * writes. The user record itself is kept apart from these preferences, in the file
 * "box_app_config" through SerializableFileStore. Only the context given to the first getInstance
 * call is used.
 */
package com.ixtatec.assistant.sdk.biz.account.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtatec.assistant.sdk.biz.account.beans.UserInfoWrapper;

import java.io.Serializable;

public class SharedPrefsStore {

    private static SharedPrefsStore instance = null;
    /**
     * Static and set by the constructor, so it is shared by the one instance that getInstance
     * creates.
     */
    private static SharedPreferences prefs = null;

    private SharedPrefsStore(Context context) {
        prefs = context.getSharedPreferences("BOX_APP_MINE", Context.MODE_PRIVATE);
    }


    public static SharedPrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefsStore(context);
        }
        return instance;
    }


    public void saveUserInfo(Serializable object) {
        SerializableFileStore.saveObject("box_app_config", object);
    }

    public UserInfoWrapper loadUserInfo() {
        return SerializableFileStore.loadObject("box_app_config", UserInfoWrapper.class);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
