/*
 * Shows one full-screen View in the subclass's colour and, SPLASH_MS later on the main looper,
 * calls onSqSplashStop unless the activity is already finishing. AppStart idles the main looper
 * for the same SPLASH_MS so this callback runs before it looks for the next started activity.
 */
package com.dratalix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A plain screen in the game's colour, shown for SPLASH_MS before onSqSplashStop.
 */
public abstract class SqSplashActivity extends Activity {
    public static final long SPLASH_MS = 1500;

    public abstract int getSqBackgroundColor();

    public abstract void onSqSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getSqBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash that was finished early never goes on to the next screen.
                if (!isFinishing()) {
                    onSqSplashStop();
                }
            }
        }, SPLASH_MS);
    }
}
