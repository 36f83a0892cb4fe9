/*
 * Keeps device and game-role data in one private SharedPreferences file named sq_sdk_info, held in
 * a static field that init or getInstance sets from the first non-null context. savePhoneInfo and
 * saveUserInfo write snapshots, and the getters read them back with fixed defaults. The
 * single-value getters also work before initialisation by returning the live device value or "0".
 * Role data arrives as JSON and is read key by key through getJsonValue. It leaves again either as
 * a GameInfo (getUserInfo) or as a JSON string for upload (getUserData). The public ROLE_
 * constants serve both as JSON keys and as preference keys.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.dratalix.sdk.bean.GameInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SqSharedPreUtil {

    /**
     * These are the preference keys for the device snapshot written by savePhoneInfo. Six of them
     * match the request field names SqRequest uses for brand, model, imei, randomId, netType and
     * mac.
     */
    private static String SQ_Phone_Brand = "brand";
    private static String SQ_Phone_Model = "model";
    private static String SQ_Phone_Version = "version";
    private static String SQ_Phone_SdkInt = "sdkInit";
    private static String SQ_Phone_Imei = "imei";
    private static String SQ_Phone_RandomId = "randomId";
    private static String SQ_Phone_NetType = "netType";
    private static String SQ_Phone_Mac = "mac";

    public static String ROLE_ID = "roleId";             //roleId    玩家id   是   角色ID
    public static String ROLE_NAME = "roleName";         //    roleName                玩家昵称   是 角色名字
    public static String ROLE_LEVEL = "roleLevel";       //    roleLevel               玩家等级   是   等级
    public static String ROLE_ZONE_ID = "zoneId";        //    zoneId                  服务器ID    是   服务器ID
    public static String ROLE_ZONE_NAME = "zoneName";//    zoneName                服务器名字   是 服务器名字
    public static String ROLE_VIP = "vip";               //    vip                     vip等级      是
    public static String ROLE_PARTY_NAME = "partyName";  //    partyName               公会名字   是 公会名字
    public static String ROLE_BALANCE = "balance";       //    balance                 账户余额   是 账户余额
    /**
     * The JSON key and preference key for the role type is "type". GameInfo, saveUserInfo,
     * getUserInfo and getUserData all depend on this constant.
     */
    public static String ROLE_TYPE = "type";              //    type                    类型             进入游戏(enterServer)，创建角色(createRole)，等级提升（levelUp）
    public static String ROLE_TIME_CREATE = "createTime";//    createTime              角色创建时间   是   角色创建时间（只需要到秒）
    public static String ROLE_TIME_LEVELUP = "levelTime";//    levelTime               角色等级提升的时间                             等级提升时间（只需要到秒）
    public static String ROLE_TYPE_CREATE = "createRole";// 创建角色
    public static String ROLE_TYPE_ENTER_SEVER = "enterServer";// 进入服务器信息上传
    public static String ROLE_TYPE_LEVEL_UP = "levelUp";// 角色提升
    /**
     * Shared by every method. It stays null until init or getInstance runs with a non-null
     * context, and it is never reset, so later contexts are ignored.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Unlike init, this returns the instance, and it returns null when nothing is cached and no
     * context is given.
     */
    public static SharedPreferences getInstance(Context act) {
        if (sharedPreferences != null) {
            return sharedPreferences;
        } else if (act == null) {
            return null;
        } else {
            sharedPreferences = act.getSharedPreferences("sq_sdk_info", Context.MODE_PRIVATE);
            return sharedPreferences;
        }
    }

    /**
     * Reads a key as a string and logs when the result is empty. A missing key, a null object or
     * any read error becomes an empty string. For the two time keys, a value longer than ten
     * characters keeps only its first ten, so "1234567890123" becomes "1234567890"; this turns a
     * millisecond timestamp into seconds, as the field comments ask.
     */
    public static String getJsonValue(JSONObject jsonObject, String key) {
        String result = "";
        try {
            result = jsonObject.getString(key);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(result)) {
            SqLog.d("上传角色信息失败： " + key + " 没有传递或者值为空");
        }
        if ((key.equals(SqSharedPreUtil.ROLE_TIME_CREATE) || key.equals(SqSharedPreUtil.ROLE_TIME_LEVELUP)) && result.length() > 10) {
            result = result.substring(0, 10);
        }
        return result;
    }

    public static String getPhoneBrand() {
        // Returns the value saved by savePhoneInfo, or the live Build value if the preferences are
        // not initialised or nothing has been saved yet.
        if (sharedPreferences == null) {
            return Build.MANUFACTURER;
        }
        return sharedPreferences.getString(SQ_Phone_Brand, Build.MANUFACTURER);
    }

    public static String getPhoneImei(Context act) {
        if (sharedPreferences == null) {
            return SqTool.getImei(act);
        }
        // Java evaluates the default argument before the call, so SqTool.getImei runs on every
        // call even when a stored value is returned. The same holds for the mac, net type and
        // random id getters.
        return sharedPreferences.getString(SQ_Phone_Imei, SqTool.getImei(act));
    }

    public static String getPhoneMac(Context act) {
        if (sharedPreferences == null) {
            return SqTool.getMac(act);
        }
        return sharedPreferences.getString(SQ_Phone_Mac, SqTool.getMac(act));
    }

    public static String getPhoneModel() {
        if (sharedPreferences == null) {
            return Build.MODEL;
        }
        return sharedPreferences.getString(SQ_Phone_Model, Build.MODEL);
    }

    public static String getPhoneNetType(Activity act) {
        if (sharedPreferences == null) {
            return SqTool.getNetType(act);
        }
        return sharedPreferences.getString(SQ_Phone_NetType, SqTool.getNetType(act));
    }

    public static String getPhoneRandomId(Context act) {
        if (sharedPreferences == null) {
            return SqTool.getRandomId(act);
        }
        // The fallback uses the one-argument SqTool.getRandomId, while savePhoneInfo stores the
        // value from the overload that also receives the preferences.
        return sharedPreferences.getString(SQ_Phone_RandomId, SqTool.getRandomId(act));
    }

    public static int getPhoneSdkInt() {
        if (sharedPreferences == null) {
            return Build.VERSION.SDK_INT;
        }
        return sharedPreferences.getInt(SQ_Phone_SdkInt, Build.VERSION.SDK_INT);
    }

    public static String getPhoneVersion() {
        if (sharedPreferences == null) {
            return Build.VERSION.RELEASE;
        }
        return sharedPreferences.getString(SQ_Phone_Version, Build.VERSION.RELEASE);
    }

    public static String getRoleId() {
        if (sharedPreferences == null) {
            return "0";
        }
        // Returns "0" only when the key was never written. saveUserInfo stores an empty string for
        // a missing JSON key, and that empty string is returned as is.
        return sharedPreferences.getString(SqSharedPreUtil.ROLE_ID, "0");
    }

    public static String getRoleLevel() {
        if (sharedPreferences == null) {
            return "0";
        }
        return sharedPreferences.getString(SqSharedPreUtil.ROLE_LEVEL, "0");
    }

    public static String getRoleName() {
        if (sharedPreferences == null) {
            return "0";
        }
        return sharedPreferences.getString(SqSharedPreUtil.ROLE_NAME, "0");
    }

    public static String getRoleZoneId() {
        if (sharedPreferences == null) {
            return "0";
        }
        return sharedPreferences.getString(SqSharedPreUtil.ROLE_ZONE_ID, "0");
    }

    public static String getRoleZoneName() {
        if (sharedPreferences == null) {
            return "0";
        }
        return sharedPreferences.getString(SqSharedPreUtil.ROLE_ZONE_NAME, "0");
    }


    /**
     * An empty or null defaultV becomes "0", and that default is returned for an empty key or
     * uninitialised preferences. For example, getStringValue("roleId", "") returns "0" when roleId
     * was never saved.
     */
    public static String getStringValue(String key, String defaultV) {
        String defaultValue = "0";
        if (!TextUtils.isEmpty(defaultV)) {
            defaultValue = defaultV;
        }
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (sharedPreferences == null) {
            return defaultValue;
        }
        return sharedPreferences.getString(key, defaultValue);
    }

    // type 0: with role type and full role info; any other value: basic role info only
    public static String getUserData(int type) {
        // Returns null, not an empty object, before initialisation, and SqRequest puts that null
        // straight into its request map.
        if (sharedPreferences == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<String, Object>(100);
        // Both variants send name, level, zone id and zone name, and neither includes the two time
        // fields.
        map.put(SqSharedPreUtil.ROLE_NAME, sharedPreferences.getString(SqSharedPreUtil.ROLE_NAME, "0"));
        map.put(SqSharedPreUtil.ROLE_LEVEL, sharedPreferences.getString(SqSharedPreUtil.ROLE_LEVEL, "0"));
        map.put(SqSharedPreUtil.ROLE_ZONE_ID, sharedPreferences.getString(SqSharedPreUtil.ROLE_ZONE_ID, "0"));
        map.put(SqSharedPreUtil.ROLE_ZONE_NAME, sharedPreferences.getString(SqSharedPreUtil.ROLE_ZONE_NAME, "0"));

        if (type == 0) {
            // The stored type string is sent as a number: createRole gives 1, levelUp gives 2, and
            // enterServer, the "0" default or any other string gives 0.
            int v = 0;
            String t = sharedPreferences.getString(SqSharedPreUtil.ROLE_TYPE, "0");
            if (t.equals(SqSharedPreUtil.ROLE_TYPE_CREATE)) {
                v = 1;
            } else if (t.equals(SqSharedPreUtil.ROLE_TYPE_LEVEL_UP)) {
                v = 2;
            }
            map.put(SqSharedPreUtil.ROLE_TYPE, v);

            map.put(SqSharedPreUtil.ROLE_ID, sharedPreferences.getString(SqSharedPreUtil.ROLE_ID, "0"));
            map.put(SqSharedPreUtil.ROLE_VIP, sharedPreferences.getString(SqSharedPreUtil.ROLE_VIP, "0"));
            map.put(SqSharedPreUtil.ROLE_PARTY_NAME, sharedPreferences.getString(SqSharedPreUtil.ROLE_PARTY_NAME, "0"));
            map.put(SqSharedPreUtil.ROLE_BALANCE, sharedPreferences.getString(SqSharedPreUtil.ROLE_BALANCE, "0"));
        }

        // JSONObject(Map) keeps v as an integer, so type appears unquoted in the output while
        // every other value stays a string.
        JSONObject json = new JSONObject(map);
        return json.toString();
    }

    /**
     * Rebuilds a GameInfo by serialising the stored fields to JSON and parsing them back, so the
     * constructor's getJsonValue runs again; values already cut to ten characters are unchanged. A
     * key that was never saved reads as "0". A key saved as an empty string passes through, and
     * GameInfo's getters then supply their own fallback.
     */
    public static GameInfo getUserInfo() {
        if (sharedPreferences == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<String, Object>(100);

        map.put(SqSharedPreUtil.ROLE_TYPE, sharedPreferences.getString(SqSharedPreUtil.ROLE_TYPE, "0"));

        map.put(SqSharedPreUtil.ROLE_ID, sharedPreferences.getString(SqSharedPreUtil.ROLE_ID, "0"));
        map.put(SqSharedPreUtil.ROLE_NAME, sharedPreferences.getString(SqSharedPreUtil.ROLE_NAME, "0"));
        map.put(SqSharedPreUtil.ROLE_LEVEL, sharedPreferences.getString(SqSharedPreUtil.ROLE_LEVEL, "0"));
        map.put(SqSharedPreUtil.ROLE_ZONE_ID, sharedPreferences.getString(SqSharedPreUtil.ROLE_ZONE_ID, "0"));
        map.put(SqSharedPreUtil.ROLE_ZONE_NAME, sharedPreferences.getString(SqSharedPreUtil.ROLE_ZONE_NAME, "0"));
        map.put(SqSharedPreUtil.ROLE_VIP, sharedPreferences.getString(SqSharedPreUtil.ROLE_VIP, "0"));
        map.put(SqSharedPreUtil.ROLE_PARTY_NAME, sharedPreferences.getString(SqSharedPreUtil.ROLE_PARTY_NAME, "0"));
        map.put(SqSharedPreUtil.ROLE_BALANCE, sharedPreferences.getString(SqSharedPreUtil.ROLE_BALANCE, "0"));
        map.put(SqSharedPreUtil.ROLE_TIME_CREATE, sharedPreferences.getString(SqSharedPreUtil.ROLE_TIME_CREATE, "0"));
        map.put(SqSharedPreUtil.ROLE_TIME_LEVELUP, sharedPreferences.getString(SqSharedPreUtil.ROLE_TIME_LEVELUP, "0"));

        JSONObject json = new JSONObject(map);
        return new GameInfo(json.toString());
    }


    /**
     * Only the first call with a non-null context has an effect; later calls keep the existing
     * instance.
     */
    public static void init(Context act) {
        if (sharedPreferences == null && act != null) {
            sharedPreferences = act.getSharedPreferences("sq_sdk_info", Context.MODE_PRIVATE);
        }
    }


    /**
     * Before init this does nothing, so the getters keep using live values. commit writes
     * synchronously, so the snapshot is persisted when this returns.
     */
    public static void savePhoneInfo(Activity act) {
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SQ_Phone_Brand, Build.MANUFACTURER);
        editor.putString(SQ_Phone_Model, Build.MODEL);
        editor.putString(SQ_Phone_Version, Build.VERSION.RELEASE);
        editor.putInt(SQ_Phone_SdkInt, Build.VERSION.SDK_INT);
        editor.putString(SQ_Phone_Imei, SqTool.getImei(act));
        editor.putString(SQ_Phone_Mac, SqTool.getMac(act));
        editor.putString(SQ_Phone_RandomId, SqTool.getRandomId(act, sharedPreferences));
        editor.putString(SQ_Phone_NetType, SqTool.getNetType(act));
        editor.commit();
    }

    /**
     * Every role key is written on each call, so a key absent from infoStr overwrites the earlier
     * value with an empty string instead of keeping it. If the JSON is invalid, the exception is
     * printed and nothing is written.
     */
    public static void saveUserInfo(String infoStr) {
        if (sharedPreferences == null) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(infoStr);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(SqSharedPreUtil.ROLE_TYPE, getJsonValue(json, SqSharedPreUtil.ROLE_TYPE));

            editor.putString(SqSharedPreUtil.ROLE_ID, getJsonValue(json, SqSharedPreUtil.ROLE_ID));
            editor.putString(SqSharedPreUtil.ROLE_NAME, getJsonValue(json, SqSharedPreUtil.ROLE_NAME));
            editor.putString(SqSharedPreUtil.ROLE_LEVEL, getJsonValue(json, SqSharedPreUtil.ROLE_LEVEL));
            editor.putString(SqSharedPreUtil.ROLE_ZONE_ID, getJsonValue(json, SqSharedPreUtil.ROLE_ZONE_ID));
            editor.putString(SqSharedPreUtil.ROLE_ZONE_NAME, getJsonValue(json, SqSharedPreUtil.ROLE_ZONE_NAME));
            editor.putString(SqSharedPreUtil.ROLE_VIP, getJsonValue(json, SqSharedPreUtil.ROLE_VIP));
            editor.putString(SqSharedPreUtil.ROLE_PARTY_NAME, getJsonValue(json, SqSharedPreUtil.ROLE_PARTY_NAME));
            editor.putString(SqSharedPreUtil.ROLE_BALANCE, getJsonValue(json, SqSharedPreUtil.ROLE_BALANCE));

            editor.putString(SqSharedPreUtil.ROLE_TIME_CREATE, getJsonValue(json, SqSharedPreUtil.ROLE_TIME_CREATE));
            editor.putString(SqSharedPreUtil.ROLE_TIME_LEVELUP, getJsonValue(json, SqSharedPreUtil.ROLE_TIME_LEVELUP));

            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
