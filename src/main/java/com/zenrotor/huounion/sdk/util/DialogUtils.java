package com.zenrotor.huounion.sdk.util;

import android.app.Dialog;

public class DialogUtils {
    /**
     * Dismisses a showing dialog; a null dialog or one whose window is gone is left alone.
     */
    public static void dismissDialogSecurely(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.e("dismissDialogSecurely " + e);
        }
    }
}
