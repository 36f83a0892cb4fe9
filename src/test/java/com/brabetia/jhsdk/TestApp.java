/*
 * Helpers for AppTest. reset puts static state back the way a fresh process starts, and await runs
 * the main looper until a condition holds, which lets results posted from other threads arrive.
 * find searches a view tree depth-first, and click finds a labelled view, clicks it and runs the
 * looper.
 */
package com.brabetia.jhsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratalix.sdk.impl.LoginImpl;
import com.dratalix.sdk.tools.SqSharedPreUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.txmsdk.YSDK;
import com.zenrotor.huounion.txmsdk.YsdkSplashActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test helpers: a fresh process's static state, waiting on the main looper, finding views. */
public final class TestApp {

    /** Robolectric keeps static state between tests; a new start of the app would not. */
    public static void reset() throws Exception {
        set(HuoUnionAppFetcher.class, "sdkInitialized", false);
        set(YSDK.SingletonHolder.class, "instance", new YSDK());
        set(YSDK.class, "isFirstLoginNotify", true);
        set(YSDK.class, "isNeedRealName", false);
        set(YsdkSplashActivity.class, "mActivity", null);
        set(SqSharedPreUtil.class, "sharedPreferences", null);
        // Also clears the activity listener and the YSDK and channel login state, and sets
        // payState 1, the pay state the pay tests start from.
        HuoUnionSDK.getInstance().setActivityListener(null);
        YSDKApi.logout();
        YSDKApi.payState = 1;
        LoginImpl.logout();
    }

    /**
     * Sets a static field, private or not; the null receiver means it cannot set instance fields.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until done holds, for at most twenty seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round runs the posted main-thread work and then sleeps 20 ms so other threads
            // can move on; the deadline is checked before every round.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends View> T find(View root, Class<T> type, String text) {
        // When text is given, the match is cast to TextView, so the type must be a kind of
        // TextView; with null text, any view of the type matches.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched in order, so the first match in a pre-order walk is
                // returned.
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(Dialog dialog, String text) {
        // Throws a NullPointerException when no view shows that text. The idle afterwards runs
        // what the click posted.
        find(dialog.getWindow().getDecorView(), TextView.class, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
