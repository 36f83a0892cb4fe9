package com.dratalix.sdk.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game SDK's settings, read once from the manifest's meta-data. A numeric value comes back as
 * a number, so every value is read as an Object and turned into text.
 */
public class SqConfig {
    private static SqConfig instance;
    private final Bundle metaData;

    private SqConfig(Context context) {
        Bundle data = null;
        try {
            data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            SqLog.d("no meta-data: " + e);
        }
        metaData = data == null ? new Bundle() : data;
    }

    public static synchronized SqConfig instance(Context context) {
        if (instance == null) {
            instance = new SqConfig(context);
        }
        return instance;
    }

    private String get(String key) {
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public String getAppID() {
        return get("dratalix_app_id");
    }

    public String getSubSdkVerion() {
        return get("dratalix_sub_sdk_version");
    }

    /** The server address that takes the place of the fixed host in SqRequest's URLs. */
    public String getServer() {
        return get("dratalix_server");
    }
}
