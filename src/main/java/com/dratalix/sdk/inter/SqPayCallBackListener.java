/*
 * Failures come from server or channel, success from channel.
 */
package com.dratalix.sdk.inter;

public interface SqPayCallBackListener {
    void onFail(String msg);

    void onSuccess(String msg);
}
