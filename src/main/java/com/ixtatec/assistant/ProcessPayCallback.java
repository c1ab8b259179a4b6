/*
 * The host's callback sits in one static slot, so assigning a new one replaces the last;
 * PayFlowTest sets it before each test.
 */
package com.ixtatec.assistant;

/**
 * The host's pay callback, told the result of the pay screen.
 */
public class ProcessPayCallback {
    public static PayCallback payCallback;

    public interface PayCallback {
        void onPayResult(int code, boolean restored, String orderId, int amount, int coins);

        void onPayFailed(int code, String msg);
    }
}
