package com.dratalix.sdk.inter;

public interface SqExitCallBackListener {
    /** The channel's exit dialog was confirmed. */
    void onChannelExit();

    /** The channel shows no exit dialog; the game asks itself. */
    void onGameExit();
}
