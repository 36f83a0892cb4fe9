/*
 * Shows a payment web page in a full-screen dialog and reports the outcome with a toast. load
 * builds the dialog around a WebView, and the page ends the flow by raising a JavaScript alert
 * whose text is success or failure, which dismisses the dialog. The Back key never closes the page
 * directly; it opens exitDialog, whose confirm button dismisses both dialogs. Dismissing the page
 * dialog by any route destroys its WebView.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

public class WebViewUtil {
    /**
     * On confirm, the outer dialog is dismissed before the prompt itself, and its dismiss listener
     * then destroys the WebView. Choosing cancel closes only the prompt and leaves the page open.
     */
    private static void exitDialog(final Activity context, final Dialog dialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("支付尚未完成，确定退出?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                dialog.dismiss();
                dialog1.dismiss();
                Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                dialog1.dismiss();
            }
        });
        builder.create().show();
    }

    public static void load(String url, final Activity context) {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();// 注意：必须在window.setContentView之前调用
        // The size is applied to the shown window so the dialog fills the screen instead of using
        // the default dialog width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no focusable content; clearing it
        // lets the soft keyboard appear for input fields in the page.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 下面新建一个LinearLayout用来装载WebView
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final WebView wv = new WebView(context);
        layout.addView(wv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Cancelable stays true, but the key listener below consumes Back and outside touches are
        // ignored. The dialog therefore closes only through the exit prompt or a result alert.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, layoutParams);
        wv.requestFocus();
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        wv.getSettings().setJavaScriptEnabled(true);
        // With no caching, each load fetches the page from the network.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wv.getSettings().setUseWideViewPort(true);
        // 这里必须移除JavascriptInterface，避免安全漏洞
        wv.removeJavascriptInterface("searchBoxJavaBridge_");
        wv.removeJavascriptInterface("accessibility");
        wv.removeJavascriptInterface("accessibilityTraversal");
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                int code = event.getKeyCode();
                // Only the key-down of Back opens the exit prompt; the key-up is consumed too, so
                // Back never cancels the page itself.
                if (code == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        exitDialog(context, dialog);
                    }
                    return true;
                }
                return false;
            }
        });
        // 如果不设置WebViewClient，请求会跳转系统浏览器
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, while the dialog stays open.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Links with other schemes are handed to the system as a VIEW intent. If no app
                // can handle one, the exception is swallowed, and true is returned either way so
                // the WebView never tries to load it. http and https links return false and load
                // in place.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        webView.getContext().startActivity(intent);
                    } catch (Exception e) {
                    }

                    return true;
                }
                return false;
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView view) {
                // Only the default behaviour runs, so window.close() from the page does not
                // dismiss the dialog.
                super.onCloseWindow(view);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Only the exact messages success and failure close the dialog. Every alert,
                // including any other message, is confirmed and true is returned, so the page
                // never shows a native alert box.
                if (TextUtils.equals(message, "success")) {
                    dialog.dismiss();
                    Toast.makeText(context, "支付操作完成", Toast.LENGTH_SHORT).show();
                }
                if (TextUtils.equals(message, "failure")) {
                    dialog.dismiss();
                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                }
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal path and releases the WebView, which is not used again
                // after this.
                wv.destroy();
            }
        });
        wv.loadUrl(url);
    }
}
