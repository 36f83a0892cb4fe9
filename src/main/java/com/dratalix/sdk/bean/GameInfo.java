/*
 * Holds one game role's reported data, parsed once from a JSON string in the constructor and read
 * back through getters that never return an empty value. Each field is filled by
 * SqSharedPreUtil.getJsonValue, which yields an empty string for a missing key and cuts the two
 * time fields to ten characters. The getters then replace an empty or null value with "0", or with
 * the current time for the time fields. The three is-methods classify the report by comparing its
 * type string with the ROLE_TYPE_ constants in SqSharedPreUtil.
 */
package com.dratalix.sdk.bean;

import android.text.TextUtils;

import com.dratalix.sdk.tools.SqSharedPreUtil;

import org.json.JSONObject;

public class GameInfo {
    private String type;// 进入游戏(enterServer)、创建角色(createRole)、等级提升（levelUp）
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    private String vip;
    private String partyName;
    private String balance;
    private String createTime;
    private String levelTime;

    /**
     * An empty or null string leaves every field null, so all getters fall back to their defaults.
     * A string that is not a JSON object throws before any field is assigned; the exception is
     * printed and the fields likewise stay null.
     */
    public GameInfo(String infoStr) {
        if (TextUtils.isEmpty(infoStr)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(infoStr);
            // The role type is read from the key "type" (ROLE_TYPE).
            type = SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_TYPE);
            roleId = SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_ID);
            roleName = SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_NAME);
            roleLevel = SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_LEVEL);
            zoneId = SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_ZONE_ID);
            zoneName = SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_ZONE_NAME);
            vip = SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_VIP);
            partyName = SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_PARTY_NAME);
            balance = SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_BALANCE);
            createTime = SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_TIME_CREATE);
            levelTime = SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_TIME_LEVELUP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getBalance() {
        return TextUtils.isEmpty(balance) ? "0" : balance;
    }

    public String getCreateTime() {
        // The fallback is the current time in milliseconds as a decimal string (13 digits), while
        // a parsed value has at most ten characters.
        return TextUtils.isEmpty(createTime) ? String.valueOf(System.currentTimeMillis()) : createTime;
    }

    public String getLevelTime() {
        return TextUtils.isEmpty(levelTime) ? String.valueOf(System.currentTimeMillis()) : levelTime;
    }

    public String getPartyName() {
        return TextUtils.isEmpty(partyName) ? "0" : partyName;
    }

    public String getRoleId() {
        return TextUtils.isEmpty(roleId) ? "0" : roleId;
    }

    public String getRoleLevel() {
        return TextUtils.isEmpty(roleLevel) ? "0" : roleLevel;
    }

    public String getRoleName() {
        return TextUtils.isEmpty(roleName) ? "0" : roleName;
    }

    public String getType() {
        return TextUtils.isEmpty(type) ? "0" : type;
    }

    public String getVip() {
        return TextUtils.isEmpty(vip) ? "0" : vip;
    }

    public String getZoneId() {
        return TextUtils.isEmpty(zoneId) ? "0" : zoneId;
    }

    public String getZoneName() {
        return TextUtils.isEmpty(zoneName) ? "0" : zoneName;
    }


    public boolean isCreate() {
        // An unset type gives false here even though getType reports it as "0"; for example, a
        // type of "createRole" makes only isCreate true.
        return !TextUtils.isEmpty(type) && type.equals(SqSharedPreUtil.ROLE_TYPE_CREATE);
    }

    public boolean isEnterSever() {
        return !TextUtils.isEmpty(type) && type.equals(SqSharedPreUtil.ROLE_TYPE_ENTER_SEVER);
    }

    public boolean isLevelUp() {
        return !TextUtils.isEmpty(type) && type.equals(SqSharedPreUtil.ROLE_TYPE_LEVEL_UP);
    }

}
