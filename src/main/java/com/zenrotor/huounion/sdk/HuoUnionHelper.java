/*
 * Shows the channel's default exit dialog on the Activity saved by HuoUnionSDK.init. Confirming
 * goes through HuoUnionAppFetcher to SqSubSdk's listener and then to the game's onChannelExit.
 */
package com.zenrotor.huounion.sdk;

import android.content.DialogInterface;

import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.util.MaterialDialogUtil;

public class HuoUnionHelper {
    private static final HuoUnionHelper instance = new HuoUnionHelper();

    public static HuoUnionHelper getInstance() {
        return instance;
    }

    /**
     * Confirming reports the exit to the game; cancelling only closes the dialog.
     */
    public void showDefaultExitUI() {
        // HuoUnionSDK.init must have run, because the dialog is built on its saved Activity.
        MaterialDialogUtil.create(HuoUnionSDK.getInstance().getContext(), "退出游戏", "确定要退出游戏吗?",
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HuoUnionAppFetcher.onExistResult(true);
                    }
                }, "取消", null, true).show();
    }
}
