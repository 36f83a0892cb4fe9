package com.zenrotor.huounion.sdk.app;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

/**
 * Hands the channel's init and exit results to the game.
 */
public class HuoUnionAppFetcher {
    private static boolean sdkInitialized = false;

    public static boolean isSDKInitialized() {
        return sdkInitialized;
    }

    /**
     * Code 1 is a finished initialisation; any other code is a failure with its message.
     */
    public static void onResult(int code, String msg) {
        sdkInitialized = code == 1;
        HuoUnionSDK.Listener listener = HuoUnionSDK.getInstance().getListener();
        if (listener != null) {
            listener.onInitResult(code, msg);
        }
    }

    public static void onExistResult(boolean exit) {
        HuoUnionSDK.Listener listener = HuoUnionSDK.getInstance().getListener();
        if (exit && listener != null) {
            listener.onExit();
        }
    }
}
