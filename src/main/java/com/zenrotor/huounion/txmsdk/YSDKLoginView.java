/*
 * Offers the choice of login platform in a dialog built in code and passes the pick to a
 * YSDKLoginViewListener. Cancelling runs through the dialog's cancel listener, so the Cancel
 * button and the back key both end in loginCancel.
 */
package com.zenrotor.huounion.txmsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * The platform choice: QQ, WeChat or cancel. Cancelling, by button or back key, reports
 * loginCancel.
 */
public class YSDKLoginView extends Dialog {

    public interface YSDKLoginViewListener {
        void login(ePlatform platform);

        void loginCancel();
    }

    public YSDKLoginView(Activity context, final YSDKLoginViewListener listener) {
        super(context);
        // Records the Activity that owns the dialog, so getOwnerActivity returns the screen it was
        // made for.
        setOwnerActivity(context);
        setTitle("选择登录方式");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "QQ登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QQ and WeChat buttons only call the listener and leave the dialog showing,
                // so closing it is up to the listener.
                listener.login(ePlatform.QQ);
            }
        });
        addButton(layout, "微信登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.login(ePlatform.WX);
            }
        });
        addButton(layout, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls cancel() rather than dismiss() so the OnCancelListener below fires and
                // loginCancel runs, the same path the back key takes.
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.loginCancel();
            }
        });
        setContentView(layout);
    }

    /**
     * Each button takes its context from the layout and is appended to it, so the buttons appear
     * top to bottom in the order of the calls.
     */
    private static void addButton(LinearLayout layout, String text, View.OnClickListener onClick) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(onClick);
        layout.addView(button);
    }
}
