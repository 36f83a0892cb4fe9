/*
 * Adapts the union SDK's IUser interface onto YSDK: the constructor registers the Activity's class
 * as YSDK's main activity and starts YSDK setup, and each account call is passed to the YSDK
 * singleton or to YSDKApi. Login first attaches the user listener and clears the paying flag. It
 * then either reports failure and re-runs setup when the union app is not yet initialised, or
 * hands off to YSDK.login.
 */
package com.zenrotor.huounion.txmsdk;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.tencent.ysdk.api.YSDKApi;

import java.util.HashMap;

public class UserImpl implements IUser {

    /**
     * Passes the Activity's class name, not the instance, to YSDKApi; initSDK on the singleton
     * then records the instance itself.
     */
    public UserImpl(Activity context) {
        LogUtils.e("TxmSDK Activity is : " + context.getClass().getName());
        YSDKApi.setMainActivity(context.getClass().getName());
        YSDK.getInstance().initSDK(context);
    }

    @Override
    public void login() {

        //初始化通知，便于SDK内部回调游戏处理登录
        YSDKApi.setUserListener(YSDKCallback.getInstance());

        // Clears the paying flag so that a later onResume does not push a failed PayRet for a
        // payment that is no longer running.
        YSDK.getInstance().setCallYsdkPaying(false);

        // Until the union app reports initialised, this call returns failure with code -1 and only
        // retries setup, so the game must call login again.
        if (!HuoUnionAppFetcher.isSDKInitialized()) {
            HuoUnionUserFetcher.accountResult(-1, "登录失败", false);

            Activity context = HuoUnionSDK.getInstance().getContext();
            if (context == null) {
                HuoUnionAppFetcher.onResult(-1, "游戏资源加载失败");
                return;
            }

            // 尚未初始化时重新初始化SDK，本次登录按失败返回
            YSDK.getInstance().initSDK(context);
            return;
        }


        YSDKApi.setSensitivePermissionSwitchStatus(true);


        // isFirstLoginNotify is static on YSDK and must be true for letUserLogin to forward the
        // next login record to the union layer.
        YSDK.getInstance().isCallLogined = true;
        YSDK.isFirstLoginNotify = true;
        YSDK.getInstance().login();

    }

    @Override
    public boolean isSupportMethod(String method) {
        // Reports every method as supported, including the float button methods that do nothing
        // here.
        return true;
    }

    @Override
    public void switchLogin() {
        // Switching account is only a logout, so a new account needs a fresh login call
        // afterwards.
        logout();
    }

    @Override
    public void showAccountCenter() {
        ToastUtils.show("请直接使用QQ或微信管理账户");
    }

    @Override
    public void showFloatButton() {

    }

    @Override
    public void hideFloatButton() {

    }


    @Override
    public void logout() {
        YSDK.getInstance().logout();
    }

    @Override
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {
        // Any exception is caught and only logged, so a failed role report never reaches the
        // caller; an empty map is sent as the extra fields.
        try {
            // 上报平台侧接口
            YSDKApi.reportGameRoleInfo(userInfo.getServerId(), userInfo.getServerName(), userInfo.getRoleId(), userInfo.getRoleName(), userInfo.getCreate_time(), userInfo.getRoleLevel(), userInfo.getLevelup_time(), new HashMap<String, String>());
        } catch (Exception e) {
            LogUtils.d("reportGameRoleInfo e");
        }
    }


}
