/*
 * Init outcome from DrataLix.initSDK, reported by server or channel.
 */
package com.dratalix.sdk.inter;

public interface SqInitCallBackListener {
    void onInitSuccess();

    void onInitFail(String msg);
}
