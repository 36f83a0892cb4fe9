/*
 * Shows the SDK splash on a white background; when the SDK reports the splash has stopped, it
 * opens BaseTest and closes itself.
 */
package com.brabetia.jhsdk;

import android.content.Intent;
import android.graphics.Color;

import com.dratalix.sdk.SqSplashActivity;

public class BaseSplash extends SqSplashActivity {
    @Override
    public int getSqBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSqSplashStop() {
        startActivity(new Intent(this, BaseTest.class));
        finish();
    }
}
