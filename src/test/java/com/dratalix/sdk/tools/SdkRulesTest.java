/*
 * Tests the SDK's helpers for role reports and request parameters under Robolectric: how
 * SqSharedPreUtil reads JSON values and stores role data, how GameInfo parses a report, and how
 * SqRequest fills a caller's parameter map. Each test starts from TestApp.reset() and a newly
 * built Activity. The stored-data test depends on call order: saves made before
 * SqSharedPreUtil.init are expected to be dropped, and each later report changes the type code
 * that getUserData(0) gives back.
 */
package com.dratalix.sdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brabetia.jhsdk.TestApp;
import com.dratalix.sdk.bean.GameInfo;
import com.dratalix.sdk.inter.SqHttpCallBackListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The game SDK's rules for role data and request parameters. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {
    private Activity act;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // Robolectric creates the Activity and runs it through its setup lifecycle so it can be
        // passed as the Context for init and the request calls.
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void jsonValuesCutTimesToSecondsAndMissingKeysAreEmpty() throws Exception {
        // The expected values show the rule: createTime has 13 digits and comes back as its first
        // 10 (1700000000123 becomes 1700000000), while roleName has 14 digits and comes back
        // whole, so the cut depends on the key, not on the length.
        JSONObject json = new JSONObject("{\"createTime\":\"1700000000123\",\"roleName\":\"12345678901234\"}");
        assertEquals("1700000000", SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_TIME_CREATE));
        assertEquals("12345678901234", SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_NAME));
        // A key that is absent from the JSON is expected to give "", not null or an exception.
        assertEquals("", SqSharedPreUtil.getJsonValue(json, SqSharedPreUtil.ROLE_ID));
    }

    @Test
    public void userDataCodesTheRoleTypeOnlyWhenAskedForFullData() throws Exception {
        // Before init, getUserData(0) is expected to be null, and the save on the next line is
        // expected to keep nothing, which is why getUserInfo is still null.
        assertNull(SqSharedPreUtil.getUserData(0));
        SqSharedPreUtil.saveUserInfo("{\"type\":\"createRole\",\"roleId\":\"7\"}");
        assertNull(SqSharedPreUtil.getUserInfo());

        SqSharedPreUtil.init(act);
        SqSharedPreUtil.saveUserInfo("{\"type\":\"createRole\",\"roleId\":\"7\",\"roleName\":\"方木\"}");
        // In full data (argument 0), createRole is coded as type 1, levelUp as 2 and enterServer
        // as 0. Argument 1 leaves out both type and roleId.
        assertEquals(1, new JSONObject(SqSharedPreUtil.getUserData(0)).getInt("type"));
        assertFalse(new JSONObject(SqSharedPreUtil.getUserData(1)).has("type"));
        assertFalse(new JSONObject(SqSharedPreUtil.getUserData(1)).has("roleId"));
        SqSharedPreUtil.saveUserInfo("{\"type\":\"levelUp\"}");
        assertEquals(2, new JSONObject(SqSharedPreUtil.getUserData(0)).getInt("type"));
        // Fields missing from a report replace the stored ones with "", which GameInfo reads as "0".
        assertEquals("0", SqSharedPreUtil.getUserInfo().getRoleName());
        // The report has no closing brace. The expected type stays 2, so a malformed report must
        // leave the stored data untouched.
        SqSharedPreUtil.saveUserInfo("{\"type\":\"enterServer\"");
        assertEquals(2, new JSONObject(SqSharedPreUtil.getUserData(0)).getInt("type"));
        SqSharedPreUtil.saveUserInfo("{\"type\":\"enterServer\"}");
        assertEquals(0, new JSONObject(SqSharedPreUtil.getUserData(0)).getInt("type"));
    }

    @Test
    public void gameInfoFallsBackForMissingOrMalformedReports() {
        // Both an empty report and a malformed one must fall back to "0" for role id and type, and
        // to a 13-character create time.
        for (String report : new String[]{"", "{not json"}) {
            GameInfo info = new GameInfo(report);
            assertEquals("0", info.getRoleId());
            assertEquals("0", info.getType());
            assertFalse(info.isCreate());
            assertEquals(13, info.getCreateTime().length());
        }
        GameInfo info = new GameInfo("{\"type\":\"levelUp\",\"levelTime\":\"1700000000123\"}");
        assertTrue(info.isLevelUp());
        assertFalse(info.isEnterSever());
        // levelTime is cut the same way as createTime: 1700000000123 becomes 1700000000.
        assertEquals("1700000000", info.getLevelTime());
    }

    @Test
    public void requestsOverwriteCallerKeysWithTheSdksValues() {
        // The callback does nothing; the test checks only what the calls write into the maps.
        SqHttpCallBackListener ignore = new SqHttpCallBackListener() {
            public void onSuccess(JSONObject data) {
            }

            public void onFail(String msg) {
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("packageId", "mine");
        map.put("extra", "kept");
        // init is expected to write into the caller's own map: packageId "mine" is replaced by
        // "1001", "extra" keeps its value, and sdkVersion, thirdSdkVersion and subPackName (the
        // Activity's package name) are added.
        SqRequest.init(act, map, ignore);
        assertEquals("1001", map.get("packageId"));
        assertEquals("kept", map.get("extra"));
        assertEquals("4.0", map.get("sdkVersion"));
        assertEquals("1.0.0", map.get("thirdSdkVersion"));
        assertEquals(act.getPackageName(), map.get("subPackName"));

        Map<String, Object> again = new HashMap<>();
        SqRequest.login(act, again, ignore);
        // randomId must match the one written by init, so the value is reused across requests
        // rather than drawn anew for each call.
        assertEquals(map.get("randomId"), again.get("randomId"));

        Map<String, Object> pay = new HashMap<>();
        SqRequest.pay(act, pay, ignore);
        // The pay map is expected to get neither userId nor userData here, because no login result
        // arrives in this test.
        assertNull(pay.get("userId"));
        assertNull(pay.get("userData"));
    }
}
