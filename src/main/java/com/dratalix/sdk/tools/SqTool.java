/*
 * Reads device and app values for requests. getImei and getMac catch every exception, such as a
 * missing permission, and return "" for it or for a null value; getNetType answers "none" when
 * nothing is connected. getRandomId makes a UUID on first use and keeps it in preferences, so
 * later calls return the same id.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device and app values. Values the device withholds come back as "".
 */
public class SqTool {
    private static final String RANDOM_ID = "randomId";

    public static String getImei(Context context) {
        try {
            // Throws without the phone permission; the catch below turns that into "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** The active network's type name, such as WIFI or MOBILE, or "none". */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected also gives "none".
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }

    public static String getRandomId(Context context) {
        // Uses the private preferences file "sq_sdk_info".
        return getRandomId(context, context.getSharedPreferences("sq_sdk_info", Context.MODE_PRIVATE));
    }

    /** A random id made once and kept in the preferences given. */
    public static String getRandomId(Context context, SharedPreferences preferences) {
        String id = preferences.getString(RANDOM_ID, "");
        // A missing or empty value makes a new UUID; commit writes synchronously, so the next call
        // reads back the same id.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(RANDOM_ID, id).commit();
        }
        return id;
    }

    public static String getVersionName(Activity act) {
        try {
            return act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The version is "" when package info cannot be read.
            return "";
        }
    }

    public static String getAppName(Activity act) {
        return act.getApplicationInfo().loadLabel(act.getPackageManager()).toString();
    }

    public static String getPackageName(Activity act) {
        return act.getPackageName();
    }
}
