/*
 * Builds plain AlertDialogs, and shows one that sends the user to this app's page in the system
 * settings.
 */
package com.zenrotor.huounion.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class MaterialDialogUtil {

    /**
     * Returns the dialog without showing it; the caller calls show. A null listener leaves that
     * button only closing the dialog, since AlertDialog buttons dismiss on click.
     */
    public static Dialog create(Activity activity, String title, String message,
                                String positiveText, DialogInterface.OnClickListener positive,
                                String negativeText, DialogInterface.OnClickListener negative,
                                boolean cancelable) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative)
                .setCancelable(cancelable)
                .create();
    }

    /**
     * Explains why permissions are needed and offers the app's settings page.
     */
    public static void showAppSettingDialog(final Activity activity, String message) {
        // The dialog is not cancelable, so the back key and outside touches leave it up and the
        // user must pick one of the two buttons.
        create(activity, "权限提示", message, "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The URI is "package:" followed by this app's package name, which makes the
                // settings screen open on this app's own details.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName())));
            }
        }, "取消", null, false).show();
    }
}
