/*
 * A full-screen anti-addiction web page. start passes the URL as an intent extra, and onCreate
 * builds a close button above a WebView that loads that URL.
 */
package com.zenrotor.huounion.txmsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * An anti-addiction web page with a close control; closing, by button or back key, goes through
 * YSDK.antiWindowClose.
 */
public class YsdkWebViewActivity extends Activity {

    public static void start(Activity activity, String url, int modal) {
        Intent intent = new Intent(activity, YsdkWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so that both ways out run the same close steps.
                onBackPressed();
            }
        });
        layout.addView(close);
        WebView webView = new WebView(this);
        // A height of 0 with weight 1 lets the WebView fill all the space left under the button.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // YSDK hears of the close before the screen finishes. This override does not call super,
        // so the finish() here is what closes the screen.
        YSDK.getInstance().antiWindowClose();
        finish();
    }
}
