// Stand-in for the YSDK library (no registry serves it): the billing notice.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
