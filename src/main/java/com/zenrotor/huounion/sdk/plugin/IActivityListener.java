/*
 * Lifecycle callbacks mirrored from an Activity with the same names and arguments. Only
 * onBackPressed returns a value, a boolean handed back to the side that forwards it.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.content.Intent;

/**
 * The Activity lifecycle as HuoUnionSDK forwards it to a plug-in.
 */
public interface IActivityListener {
    void onActivityResult(int requestCode, int responseCode, Intent intent);

    boolean onBackPressed();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
