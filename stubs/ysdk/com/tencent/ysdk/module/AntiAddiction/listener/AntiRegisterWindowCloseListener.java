// Stand-in for the YSDK library (no registry serves it): the real-name window's close notice.
package com.tencent.ysdk.module.AntiAddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
