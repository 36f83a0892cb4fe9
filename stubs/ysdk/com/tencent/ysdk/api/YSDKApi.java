// Stand-in for the YSDK library (sign-in and billing; no registry serves it). It keeps a login
// record in memory, answers logins and recharges on the main thread, and keeps what the project
// hands it (listeners, role reports) where a test can reach it. It raises no notice of its own
// beyond login and recharge results. Recharge answers unpaid unless a test sets payState to 0.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDKApi";

    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
    /** The last role report: zone, zone name, role id, role name, create time, level, level time. */
    public static String[] lastRoleInfo;
    /** The pay state recharge answers with: 1 (cancelled, unpaid) unless a test sets 0 (paid). */
    public static int payState = 1;

    private static UserLoginRet record;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setMainActivity(String name) {
        Log.d(TAG, "setMainActivity " + name);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void setSensitivePermissionSwitchStatus(boolean on) {
        Log.d(TAG, "setSensitivePermissionSwitchStatus " + on);
    }

    /**
     * Unlike YSDK, whose login sends the player through the platform's own sign-in screen, this
     * stub signs in at once with random tokens and posts flag 0 to the listener.
     */
    public static void login(ePlatform platform) {
        long now = System.currentTimeMillis() / 1000;
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = platform.val();
        ret.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        ret.accessToken = UUID.randomUUID().toString().replace("-", "");
        ret.payToken = UUID.randomUUID().toString().replace("-", "");
        ret.pf = platform == ePlatform.QQ ? "desktop_m_qq" : "desktop_m_wx";
        ret.pf_key = UUID.randomUUID().toString().replace("-", "");
        ret.create_timestamp = now;
        ret.update_timestamp = now;
        record = ret;
        final UserLoginRet notice = new UserLoginRet();
        getLoginRecord(notice);
        post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(notice);
                }
            }
        });
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.ret = 1;
            ret.accessToken = "";
            ret.payToken = "";
            return;
        }
        ret.ret = 0;
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.nick_name = record.nick_name;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.create_timestamp = record.create_timestamp;
        ret.update_timestamp = record.update_timestamp;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
    }

    public static void getLoginRecordWithFreeLogin(UserLoginRet ret) {
        getLoginRecord(ret);
    }

    public static void logout() {
        record = null;
    }

    public static boolean switchUser(boolean useNewAccount) {
        Log.d(TAG, "switchUser " + useNewAccount);
        return true;
    }

    /**
     * Unlike YSDK, whose recharge opens its payment screen, this stub shows nothing and answers
     * with ret 0 and the static payState, so the amount and zone are only logged.
     */
    public static void recharge(String zoneId, String saveValue, final PayListener listener) {
        Log.d(TAG, "recharge zone " + zoneId + " value " + saveValue);
        final PayRet ret = new PayRet();
        ret.ret = 0;
        ret.payState = payState;
        post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          String createTime, String level, String levelTime, Map<String, String> ext) {
        lastRoleInfo = new String[]{zoneId, zoneName, roleId, roleName, createTime, level, levelTime};
        Log.d(TAG, "reportGameRoleInfo " + Arrays.toString(lastRoleInfo));
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.d(TAG, "reportAntiAddictExecute type " + ret.type + " at " + time);
    }

    public static void setAntiAddictGameStart() {
        Log.d(TAG, "setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        Log.d(TAG, "setAntiAddictGameEnd");
    }

    public static void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent " + intent);
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public static void onRestart(Activity activity) {
        Log.d(TAG, "onRestart " + activity);
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
