package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;

/**
 * The channel's pay plug-in; it reports through HuoUnionPayFetcher.
 */
public interface IPay {
    void pay(OrderInfo orderInfo);
}
