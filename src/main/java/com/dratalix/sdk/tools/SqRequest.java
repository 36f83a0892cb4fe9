/*
 * Builds the request bodies for four server calls and posts each one through SqHttpTool with the
 * caller's listener. init and login send the same device and app fields. pay adds the user id and
 * a reduced role summary, and uploadInfo adds ids plus the full role summary; both summaries are
 * read from the role data stored by SqSharedPreUtil. Each method writes into the map it is given,
 * so callers can add their own fields first, but any caller entries with the same keys are
 * overwritten.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;

import com.dratalix.sdk.SqSubSdk;
import com.dratalix.sdk.impl.LoginImpl;
import com.dratalix.sdk.inter.SqHttpCallBackListener;

import java.util.HashMap;
import java.util.Map;

public class SqRequest {
    public static void init(Activity act, Map<String, Object> map, SqHttpCallBackListener sqHttpCallBackListener) {
        // A null map is replaced by a fresh one, while a non-null map is filled in place, so the
        // caller sees these entries after the call.
        if (map == null) {
            map = new HashMap<String, Object>(100);
        }
        // The device fields prefer values stored by SqSharedPreUtil.savePhoneInfo and fall back to
        // live lookups when nothing is stored or the preferences are not initialised.
        map.put("brand", SqSharedPreUtil.getPhoneBrand());
        map.put("imei", SqSharedPreUtil.getPhoneImei(act));
        map.put("mac", SqSharedPreUtil.getPhoneMac(act));
        map.put("model", SqSharedPreUtil.getPhoneModel());
        map.put("netType", SqSharedPreUtil.getPhoneNetType(act));
        map.put("randomId", SqSharedPreUtil.getPhoneRandomId(act));
        map.put("sdkVersion", "4.0");
        map.put("gameVersion", SqTool.getVersionName(act));
        map.put("packageId", SqConfig.instance(act).getAppID());
        map.put("thirdSdkVersion", SqConfig.instance(act).getSubSdkVerion());
        map.put("subGameName", SqTool.getAppName(act));
        map.put("subPackName", SqTool.getPackageName(act));
        SqHttpTool.getInstance().postSq(act, "https://pubapi.sdk.example/api/init?sign=", map, sqHttpCallBackListener);
    }

    public static void login(Activity act, Map<String, Object> map, SqHttpCallBackListener sqHttpCallBackListener) {
        if (map == null) {
            map = new HashMap<String, Object>(100);
        }
        map.put("brand", SqSharedPreUtil.getPhoneBrand());
        map.put("imei", SqSharedPreUtil.getPhoneImei(act));
        map.put("mac", SqSharedPreUtil.getPhoneMac(act));
        map.put("model", SqSharedPreUtil.getPhoneModel());
        map.put("netType", SqSharedPreUtil.getPhoneNetType(act));
        map.put("randomId", SqSharedPreUtil.getPhoneRandomId(act));
        map.put("sdkVersion", "4.0");
        map.put("gameVersion", SqTool.getVersionName(act));
        map.put("packageId", SqConfig.instance(act).getAppID());
        map.put("thirdSdkVersion", SqConfig.instance(act).getSubSdkVerion());
        map.put("subGameName", SqTool.getAppName(act));
        map.put("subPackName", SqTool.getPackageName(act));
        SqHttpTool.getInstance().postSq(act, "https://pubapi.sdk.example/api/login?sign=", map, sqHttpCallBackListener);
    }

    public static void pay(Activity act, Map<String, Object> map, SqHttpCallBackListener sqHttpCallBackListener) {
        if (map == null) {
            map = new HashMap<String, Object>(100);
        }
        map.put("packageId", SqConfig.instance(act).getAppID());
        map.put("userId", LoginImpl.getSqUid());
        // 1: role data without the role type details
        map.put("userData", SqSharedPreUtil.getUserData(1));
        SqHttpTool.getInstance().postSq(act, "https://pubapi.sdk.example/api/payinit?sign=", map, sqHttpCallBackListener);
    }

    public static void uploadInfo(Activity act, Map<String, Object> map, SqHttpCallBackListener sqHttpCallBackListener) {
        if (map == null) {
            map = new HashMap<String, Object>(100);
        }
        map.put("packageId", SqConfig.instance(act).getAppID());
        map.put("randomId", SqSharedPreUtil.getPhoneRandomId(act));
        map.put("sdkVersion", "4.0");
        map.put("thirdSdkVersion", SqConfig.instance(act).getSubSdkVerion());
        // userId comes from LoginImpl and sdkUserId from SqSubSdk; neither is checked here, so
        // whatever they currently hold is sent.
        map.put("userId", LoginImpl.getSqUid());
        map.put("sdkUserId", SqSubSdk.getSubSdkId());
        // 0: full role data including the role type
        map.put("userData", SqSharedPreUtil.getUserData(0));
        SqHttpTool.getInstance().postSq(act, "https://pubapi.sdk.example/api/player/upgrade?sign=", map, sqHttpCallBackListener);
    }
}
