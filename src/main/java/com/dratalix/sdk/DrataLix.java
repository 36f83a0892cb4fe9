/*
 * Routes the game's calls to the SDK server and, through SqSubSdk, to the channel. initSDK asks
 * the server first and starts the channel only from the server's success callback, so the game
 * hears exactly one init outcome, from the server or from the channel. Login, logout, exit and
 * most lifecycle calls pass straight to SqSubSdk. setUserInfo saves the role, uploads it and hands
 * the saved copy to the channel. pay has the server make the order, then pays it on a web page or
 * through the channel.
 */
package com.dratalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratalix.sdk.bean.SqPayParams;
import com.dratalix.sdk.inter.SqExitCallBackListener;
import com.dratalix.sdk.inter.SqHttpCallBackListener;
import com.dratalix.sdk.inter.SqInitCallBackListener;
import com.dratalix.sdk.inter.SqPayCallBackListener;
import com.dratalix.sdk.inter.SqUserCallBackListener;
import com.dratalix.sdk.tools.SqLog;
import com.dratalix.sdk.tools.SqRequest;
import com.dratalix.sdk.tools.SqSharedPreUtil;
import com.dratalix.sdk.tools.WebViewUtil;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;

import org.json.JSONObject;

/**
 * The game SDK's entry point. Calls go to the SDK server and, through SqSubSdk, to the channel.
 * Lifecycle calls that no channel plug-in takes end here.
 */
public class DrataLix {
    /**
     * A single shared instance; getInstance returns it for any Activity, and the session state
     * lives in SqSubSdk and the static helpers, not here.
     */
    private static final DrataLix instance = new DrataLix();

    public static DrataLix getInstance(Activity activity) {
        return instance;
    }

    /** The server checks the game first; the channel initialises only when it agrees. */
    public void initSDK(final Activity act, final SqInitCallBackListener listener) {
        // The preferences helper is set up with the Activity before savePhoneInfo and every later
        // SqSharedPreUtil call use it.
        SqSharedPreUtil.init(act);
        SqSharedPreUtil.savePhoneInfo(act);
        SqRequest.init(act, null, new SqHttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject data) {
                // The channel is started only after the server agrees; its own result comes later
                // through SqSubSdk's channel listener to this same listener.
                SqSubSdk.init(act, listener);
            }

            @Override
            public void onFail(String msg) {
                // The channel is never started, so HuoUnionAppFetcher stays uninitialised and a
                // later login fails at once with its own message.
                listener.onInitFail(msg);
            }
        });
    }

    /**
     * Must be called before login, because SqSubSdk calls this listener on login and logout
     * results without checking it for null.
     */
    public void setUserListener(Activity act, SqUserCallBackListener listener) {
        SqSubSdk.setUserListener(listener);
    }

    /**
     * ext comes back unchanged in onLoginSuccess or onLoginFailed.
     */
    public void login(Activity act, Object ext) {
        SqSubSdk.login(ext);
    }

    public void logout(Activity act, Object ext) {
        SqSubSdk.logout(ext);
    }

    /** The role goes to the SDK server and to the channel. */
    public void setUserInfo(Activity act, String infoStr) {
        // Saved first and read back on the last line of this method, so the channel gets the
        // stored GameInfo, not the raw string; the upload's result is only logged, and the channel
        // submit does not wait for it.
        SqSharedPreUtil.saveUserInfo(infoStr);
        SqRequest.uploadInfo(act, null, new SqHttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject data) {
                SqLog.d("上传角色信息成功");
            }

            @Override
            public void onFail(String msg) {
                SqLog.d("上传角色信息失败：" + msg);
            }
        });
        SqSubSdk.submitRoleEvent(SqSharedPreUtil.getUserInfo());
    }

    /** The server makes the order; it is paid on its pay page when it gives one, else through the channel. */
    public void pay(final Activity act, final SqPayParams params, final SqPayCallBackListener listener) {
        SqRequest.pay(act, params.toMap(), new SqHttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString gives "" for a missing key, so an answer without payUrl takes the
                // channel branch.
                String payUrl = data.optString("payUrl");
                if (!TextUtils.isEmpty(payUrl)) {
                    // On the web-page path this method never calls the listener.
                    WebViewUtil.load(payUrl, act);
                } else {
                    // The channel order carries the server's orderId and the game's amount in fen;
                    // its result reaches the listener through SqSubSdk, where code 1 is success.
                    SqSubSdk.pay(new OrderInfo(data.optString("orderId"), params.getAmount()), listener);
                }
            }

            @Override
            public void onFail(String msg) {
                listener.onFail(msg);
            }
        });
    }

    public void exit(Activity act, SqExitCallBackListener listener) {
        SqSubSdk.exit(listener);
    }

    /**
     * Sends the channel the same onDestroy as onDestroy below.
     */
    public void applicationDestory(Activity act) {
        SqSubSdk.onDestroy();
    }

    /**
     * The channel's answer is dropped here; exit is the call that acts on it.
     */
    public void onBackPressed() {
        SqSubSdk.onBackPressed();
    }

    /**
     * Nothing is forwarded, unlike the other lifecycle calls.
     */
    public void onCreate(Activity act) {
    }

    public void onStart(Activity act) {
        SqSubSdk.onStart();
    }

    public void onResume(Activity act) {
        SqSubSdk.onResume();
    }

    public void onPause(Activity act) {
        SqSubSdk.onPause();
    }

    public void onStop(Activity act) {
        SqSubSdk.onStop();
    }

    public void onRestart(Activity act) {
        SqSubSdk.onRestart();
    }

    public void onDestroy(Activity act) {
        SqSubSdk.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        SqSubSdk.onNewIntent(intent);
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        SqSubSdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
