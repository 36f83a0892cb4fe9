/*
 * Launch activity that initializes YSDK with its intent, then starts the game activity by class
 * name and finishes itself. A static reference to the live instance makes any later duplicate pass
 * its intent to YSDK and finish without initializing again.
 */
package com.zenrotor.huounion.txmsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.tencent.ysdk.api.YSDKApi;

/**
 * 闪屏页
 */
@NotProguard
public class YsdkSplashActivity extends Activity {

    private static String LOG_TAG = "YSDKDemo SplashActivity";
    /**
     * This is static and holds the live splash of the process, if any.
     */
    private static Activity mActivity = null;

    private void enterGame() {
        Intent intent = new Intent();
        // 进入游戏的Activity
        intent.setClassName(getPackageName(), "com.guangyv.GYSplash");
        startActivity(intent);
        // Finishing removes the splash from the back stack once the game starts.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // A different instance is a duplicate: it still forwards its intent, but it skips
        // YSDKApi.onCreate and enterGame.
        if (mActivity != null && !mActivity.equals(this)) {
            Log.d(LOG_TAG,
                    "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            YSDKApi.handleIntent(getIntent());
            finish();
            return;
        }
        YSDKApi.onCreate(this);
        YSDKApi.handleIntent(getIntent());
        mActivity = this;
        enterGame();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(LOG_TAG, "onNewIntent");
        super.onNewIntent(intent);
        YSDKApi.handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only by the recorded instance, so a finishing duplicate does not wipe the
        // original's reference.
        if (mActivity == this) {
            mActivity = null;
        }
    }

}
