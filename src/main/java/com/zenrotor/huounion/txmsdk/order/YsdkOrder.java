package com.zenrotor.huounion.txmsdk.order;

/**
 * A YSDK payment whose result the game's server confirms; OrderScheduleTask posts it as JSON.
 */
public class YsdkOrder {
    private final String orderId;
    private final String openId;
    private final String userKey;
    private final String pf;
    private final String pfKey;
    private final String platform;
    private final long time;

    public YsdkOrder(String orderId, String openId, String userKey, String pf, String pfKey, String platform, long time) {
        this.orderId = orderId;
        this.openId = openId;
        this.userKey = userKey;
        this.pf = pf;
        this.pfKey = pfKey;
        this.platform = platform;
        this.time = time;
    }
}
