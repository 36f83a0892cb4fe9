package com.dratalix.sdk.inter;

import com.dratalix.sdk.bean.SqUser;

/**
 * ext is the value the game passed to login or logout.
 */
public interface SqUserCallBackListener {
    void onLoginSuccess(SqUser user, Object ext);

    void onLoginFailed(String msg, Object ext);

    void onLogout(Object ext);
}
