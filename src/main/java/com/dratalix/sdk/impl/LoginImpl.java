/*
 * Called by SqSubSdk once the channel login succeeds: posts the channel account's id, token and
 * extra data to the SDK server, keeps the uid it returns and gives the game an SqUser with uid,
 * tstamp and sign. logout clears the uid.
 */
package com.dratalix.sdk.impl;

import android.app.Activity;

import com.dratalix.sdk.bean.SqUser;
import com.dratalix.sdk.inter.SqHttpCallBackListener;
import com.dratalix.sdk.inter.SqUserCallBackListener;
import com.dratalix.sdk.tools.SqRequest;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The game-SDK login: the server turns the channel account into the SDK's uid, kept until logout.
 */
public class LoginImpl {
    /**
     * Null before the first successful login and after logout.
     */
    private static String sqUid;

    public static String getSqUid() {
        return sqUid;
    }

    public static void login(Activity act, Mem mem, final SqUserCallBackListener listener, final Object ext) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sdkUserId", mem.getMemId());
        map.put("sdkToken", mem.getToken());
        map.put("sdkExt", mem.getSdkExt());
        SqRequest.login(act, map, new SqHttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString gives "" for a missing uid, so sqUid becomes empty rather than null; a
                // missing tstamp becomes 0.
                sqUid = data.optString("uid");
                listener.onLoginSuccess(new SqUser(sqUid, data.optLong("tstamp"), data.optString("sign")), ext);
            }

            @Override
            public void onFail(String msg) {
                // The channel stays logged in, and SqSubSdk's channel id stays set; only the game
                // hears of the failure.
                listener.onLoginFailed(msg, ext);
            }
        });
    }

    public static void logout() {
        sqUid = null;
    }
}
