package com.dratalix.sdk.inter;

import org.json.JSONObject;

/**
 * The server's answer, on the main thread: its data on code 0, else its message.
 */
public interface SqHttpCallBackListener {
    void onSuccess(JSONObject data);

    void onFail(String msg);
}
