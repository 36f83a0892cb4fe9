package com.zenrotor.huounion.txmsdk;

import android.app.Activity;

import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.tencent.ysdk.api.YSDKApi;

/**
 * The YSDK pay plug-in: YSDKCallback gets the order and the recharge result.
 */
public class PayImpl implements IPay {

    public PayImpl(Activity context) {
        LogUtils.e("TxmSDK pay Activity is : " + context.getClass().getName());
    }

    @Override
    public void pay(OrderInfo orderInfo) {
        YSDKCallback.getInstance().setOrderInfo(orderInfo);
        // Set until OnPayNotify arrives; onResume treats a set flag as an unfinished payment.
        YSDK.getInstance().setCallYsdkPaying(true);
        YSDKApi.recharge("1", String.valueOf(orderInfo.getAmount()), YSDKCallback.getInstance());
    }
}
