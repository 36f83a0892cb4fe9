/*
 * Shows YSDK's anti-addiction message in a dialog laid out in code: the result's title as the
 * dialog title, its content as text, and one confirm button.
 */
package com.zenrotor.huounion.txmsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

/**
 * An anti-addiction hint: title, content and one button, which closes it through
 * YSDK.antiWindowClose. It cannot be cancelled otherwise.
 */
public class YSDKAntiHintView extends Dialog {

    public YSDKAntiHintView(Activity context, AntiAddictRet antiAddictRet) {
        super(context);
        setTitle(antiAddictRet.title);
        // The back key and outside touches are ignored, so the user closes the dialog through the
        // button and its antiWindowClose call.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView content = new TextView(context);
        // setText is given a String, so the content shows as plain text.
        content.setText(antiAddictRet.content);
        layout.addView(content);
        Button confirm = new Button(context);
        confirm.setText("知道了");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                YSDK.getInstance().antiWindowClose();
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }
}
