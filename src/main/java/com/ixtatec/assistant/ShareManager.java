/*
 * The callback sits in one static slot, so assigning a new one replaces the last.
 */
package com.ixtatec.assistant;

/**
 * The host's share callback, told WeChat's share answers.
 */
public class ShareManager {
    public static ShareCallback shareCallback;

    public interface ShareCallback {
        void onShareResult(String shareType, int code);
    }
}
