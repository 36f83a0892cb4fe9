/*
 * Account actions a channel plug-in performs; isSupportMethod lets a caller ask, by method name,
 * whether one is offered.
 */
package com.zenrotor.huounion.sdk.user;

/**
 * The channel's user plug-in.
 */
public interface IUser {
    void login();

    boolean isSupportMethod(String method);

    void switchLogin();

    void showAccountCenter();

    void showFloatButton();

    void hideFloatButton();

    void logout();

    void submitRoleEvent(HuoUnionUserInfo userInfo);
}
