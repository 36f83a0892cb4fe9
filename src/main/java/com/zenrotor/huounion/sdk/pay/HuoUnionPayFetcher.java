package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

/**
 * Hands the channel's pay result to the game: code 1 is paid, anything else is not.
 */
public class HuoUnionPayFetcher {
    public static void onChannelPayResult(int code, String msg) {
        HuoUnionSDK.Listener listener = HuoUnionSDK.getInstance().getListener();
        if (listener != null) {
            listener.onPayResult(code, msg);
        }
    }
}
