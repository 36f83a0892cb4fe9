package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * The channel account: its id, token and the channel's extra data as JSON.
 */
public class Mem {
    private final String memId;
    private final String token;
    private String sdkExt;

    public Mem(String memId, String token) {
        this.memId = memId;
        this.token = token;
    }

    public String getMemId() {
        return memId;
    }

    public String getToken() {
        return token;
    }

    public String getSdkExt() {
        return sdkExt;
    }

    public void setSdkExt(String sdkExt) {
        this.sdkExt = sdkExt;
    }
}
