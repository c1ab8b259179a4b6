/*
 * Static switches that the pay screen reads when it opens; PayFlowTest turns qqEnabled off and
 * tearDown sets it back.
 */
package com.ixtatec.assistant;

/**
 * The pay channels the pay screen offers; a host may switch one off.
 */
public class PayChannelConfig {
    public static boolean alipayEnabled = true;
    public static boolean qqEnabled = true;
    public static boolean wechatEnabled = true;
}
