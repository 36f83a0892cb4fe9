/*
 * Keeps the session in static fields: the listeners and ext values from the latest calls, and the
 * channel id from login to logout. channelListener, handed to HuoUnionSDK by init, turns each
 * channel result into a call on the stored game listener. init must come before login, or login
 * fails at once; setUserListener must come before login; each pay and exit stores its listener
 * before the channel can answer.
 */
package com.dratalix.sdk;

import android.app.Activity;
import android.content.Intent;

import com.dratalix.sdk.bean.GameInfo;
import com.dratalix.sdk.impl.LoginImpl;
import com.dratalix.sdk.inter.SqExitCallBackListener;
import com.dratalix.sdk.inter.SqInitCallBackListener;
import com.dratalix.sdk.inter.SqPayCallBackListener;
import com.dratalix.sdk.inter.SqUserCallBackListener;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

/**
 * The bridge to the channel framework: it hands calls to HuoUnionSDK and the channel's results to
 * the game's listeners.
 */
public class SqSubSdk {
    /**
     * Null before the first channel login and again after a channel logout.
     */
    private static String subSdkId;
    /**
     * A second login before the first answers overwrites this, so both answers carry the later
     * ext.
     */
    private static Object loginExt;
    private static Object logoutExt;
    /**
     * Called without a null check, so it must be set by init before the channel reports.
     */
    private static SqInitCallBackListener initListener;
    private static SqUserCallBackListener userListener;
    private static SqPayCallBackListener payListener;
    private static SqExitCallBackListener exitListener;

    private static final HuoUnionSDK.Listener channelListener = new HuoUnionSDK.Listener() {
        @Override
        public void onInitResult(int code, String msg) {
            // Code 1 means success here and in onPayResult, the same rule HuoUnionAppFetcher uses.
            if (code == 1) {
                initListener.onInitSuccess();
            } else {
                initListener.onInitFail(msg);
            }
        }

        @Override
        public void onLoginSuccess(Mem mem) {
            // Set as soon as the channel login succeeds, before the SDK-server login in LoginImpl
            // answers; the game hears onLoginSuccess only after the server does.
            subSdkId = mem.getMemId();
            LoginImpl.login(HuoUnionSDK.getInstance().getContext(), mem, userListener, loginExt);
        }

        @Override
        public void onLoginFailed(String msg) {
            userListener.onLoginFailed(msg, loginExt);
        }

        @Override
        public void onLogout(int code) {
            // Both ids are cleared before the game is told, so inside onLogout getSubSdkId and
            // LoginImpl.getSqUid already return null.
            subSdkId = null;
            LoginImpl.logout();
            userListener.onLogout(logoutExt);
        }

        @Override
        public void onPayResult(int code, String msg) {
            if (code == 1) {
                payListener.onSuccess(msg);
            } else {
                payListener.onFail(msg);
            }
        }

        @Override
        public void onExit() {
            // Null until exit has been called once, so a channel exit before that reaches nobody.
            if (exitListener != null) {
                exitListener.onChannelExit();
            }
        }
    };

    /** The channel account's id, kept from login to logout. */
    public static String getSubSdkId() {
        return subSdkId;
    }

    static void init(Activity act, SqInitCallBackListener listener) {
        // Stored before the channel starts, because the channel may report its init result while
        // HuoUnionSDK.init is still running.
        initListener = listener;
        HuoUnionSDK.getInstance().init(act, channelListener);
    }

    static void setUserListener(SqUserCallBackListener listener) {
        userListener = listener;
    }

    static void login(Object ext) {
        // Stored even on the early failure below, which passes the same ext.
        loginExt = ext;
        if (!HuoUnionAppFetcher.isSDKInitialized()) {
            userListener.onLoginFailed("登录失败，SDK未初始化", ext);
            return;
        }
        HuoUnionSDK.getInstance().login();
    }

    static void logout(Object ext) {
        logoutExt = ext;
        // Without an initialised channel nothing happens: no onLogout callback, though ext is
        // still stored.
        if (HuoUnionAppFetcher.isSDKInitialized()) {
            HuoUnionSDK.getInstance().logout();
        }
    }

    static void submitRoleEvent(GameInfo info) {
        // Skipped silently when no role has been saved or the channel is not initialised.
        if (info != null && HuoUnionAppFetcher.isSDKInitialized()) {
            HuoUnionSDK.getInstance().submitRoleEvent(new HuoUnionUserInfo(info.getZoneId(), info.getZoneName(),
                    info.getRoleId(), info.getRoleName(), info.getRoleLevel(), info.getCreateTime(), info.getLevelTime()));
        }
    }

    static void pay(OrderInfo orderInfo, SqPayCallBackListener listener) {
        // Each pay replaces the listener, so overlapping orders all report to the latest one.
        payListener = listener;
        HuoUnionSDK.getInstance().pay(orderInfo);
    }

    /** Without a channel exit dialog the game asks itself. */
    static void exit(SqExitCallBackListener listener) {
        exitListener = listener;
        // True means the channel showed its own exit dialog and will answer through onExit and
        // onChannelExit; false asks the game at once.
        if (!HuoUnionSDK.getInstance().onBackPressed()) {
            listener.onGameExit();
        }
    }

    static boolean onBackPressed() {
        return HuoUnionSDK.getInstance().onBackPressed();
    }

    static void onStart() {
        HuoUnionSDK.getInstance().onStart();
    }

    static void onResume() {
        HuoUnionSDK.getInstance().onResume();
    }

    static void onPause() {
        HuoUnionSDK.getInstance().onPause();
    }

    static void onStop() {
        HuoUnionSDK.getInstance().onStop();
    }

    static void onRestart() {
        HuoUnionSDK.getInstance().onRestart();
    }

    static void onDestroy() {
        HuoUnionSDK.getInstance().onDestroy();
    }

    static void onNewIntent(Intent intent) {
        HuoUnionSDK.getInstance().onNewIntent(intent);
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        HuoUnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
