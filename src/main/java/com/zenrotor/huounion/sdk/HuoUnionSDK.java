/*
 * Keeps the channel session: init saves the game's Activity and Listener and creates the user and
 * pay plug-ins, which login, logout, submitRoleEvent and pay call. Results come back through
 * HuoUnionAppFetcher, which reads the Listener through getListener. Lifecycle calls go to an
 * IActivityListener that a plug-in may register, and are skipped while none is set. init must come
 * first, since the plug-ins and the Activity stay null until then.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;
import com.zenrotor.huounion.txmsdk.PayImpl;
import com.zenrotor.huounion.txmsdk.UserImpl;

/**
 * The channel framework: keeps the game's Activity and listener, creates the channel plug-ins and
 * forwards the Activity lifecycle to the plug-in's listener.
 */
public class HuoUnionSDK {

    /**
     * What the game hears from the channel; the fetchers call it.
     */
    public interface Listener {
        /**
         * Code 1 is success; HuoUnionAppFetcher passes on the channel's code and message.
         */
        void onInitResult(int code, String msg);

        void onLoginSuccess(Mem mem);

        void onLoginFailed(String msg);

        void onLogout(int code);

        void onPayResult(int code, String msg);

        void onExit();
    }

    private static final HuoUnionSDK instance = new HuoUnionSDK();

    /**
     * The Activity from init; dialogs, toasts, meta-data reads and LoginImpl's request all use it.
     */
    private Activity context;
    private Listener listener;
    /**
     * Null until a plug-in registers one.
     */
    private IActivityListener activityListener;
    private IUser user;
    private IPay pay;

    public static HuoUnionSDK getInstance() {
        return instance;
    }

    /**
     * The user plug-in initialises the channel as it is created and reports through
     * HuoUnionAppFetcher.onResult.
     */
    public void init(Activity activity, Listener listener) {
        // Activity and listener are stored before the plug-ins are created, because the user
        // plug-in may report init while it is being built, and HuoUnionAppFetcher.onResult reads
        // the listener then.
        this.context = activity;
        this.listener = listener;
        user = new UserImpl(activity);
        pay = new PayImpl(activity);
    }

    public Activity getContext() {
        return context;
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * The app's manifest meta-data, the same source SqConfig reads; missing meta-data or package
     * gives an empty Bundle, so a plug-in's lookups return null instead of failing.
     */
    public Bundle getSDKParams() {
        try {
            Bundle params = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return params == null ? new Bundle() : params;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public void setActivityListener(IActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    /**
     * Posts even when called on the main thread, so the runnable runs later, never inline.
     */
    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void login() {
        user.login();
    }

    public void logout() {
        user.logout();
    }

    public void submitRoleEvent(HuoUnionUserInfo userInfo) {
        user.submitRoleEvent(userInfo);
    }

    public void pay(OrderInfo orderInfo) {
        pay.pay(orderInfo);
    }

    /**
     * False when no plug-in listens yet, so the game shows its own exit prompt.
     */
    public boolean onBackPressed() {
        // With no listener the call short-circuits to false and the plug-in is not asked.
        return activityListener != null && activityListener.onBackPressed();
    }

    public void onStart() {
        // Like onStart, each lifecycle call below does nothing while no plug-in listens.
        if (activityListener != null) activityListener.onStart();
    }

    public void onResume() {
        if (activityListener != null) activityListener.onResume();
    }

    public void onPause() {
        if (activityListener != null) activityListener.onPause();
    }

    public void onStop() {
        if (activityListener != null) activityListener.onStop();
    }

    public void onRestart() {
        if (activityListener != null) activityListener.onRestart();
    }

    public void onDestroy() {
        if (activityListener != null) activityListener.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (activityListener != null) activityListener.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityListener != null) activityListener.onActivityResult(requestCode, resultCode, data);
    }
}
