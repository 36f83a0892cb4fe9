// Stand-in for the YSDK library (no registry serves it): a billing result; payState 0 paid, 1 cancelled.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret = -1;
    public int flag;
    public int payState = -1;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + "}";
    }
}
