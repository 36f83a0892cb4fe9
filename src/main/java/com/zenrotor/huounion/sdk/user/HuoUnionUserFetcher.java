package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;

/**
 * Hands the channel's account results to the game.
 */
public class HuoUnionUserFetcher {

    public static void accountSuccess(Mem mem) {
        HuoUnionSDK.Listener listener = HuoUnionSDK.getInstance().getListener();
        if (listener != null) {
            listener.onLoginSuccess(mem);
        }
    }

    /**
     * Every result that reaches here is a failed or cancelled login.
     */
    public static void accountResult(int code, String msg, boolean isSwitch) {
        HuoUnionSDK.Listener listener = HuoUnionSDK.getInstance().getListener();
        if (listener != null) {
            listener.onLoginFailed(msg);
        }
    }

    public static void onLogoutFinished(int code) {
        HuoUnionSDK.Listener listener = HuoUnionSDK.getInstance().getListener();
        if (listener != null) {
            listener.onLogout(code);
        }
    }
}
