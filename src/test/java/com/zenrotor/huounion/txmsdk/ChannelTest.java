/*
 * Tests the YSDK plug-in's branches by raising login, pay, wakeup, relation, crash and
 * anti-addiction notices directly on YSDKCallback and on the listeners the YSDKApi stub stores. It
 * then checks what the game's HuoUnionSDK listener hears. setUp resets TestApp, builds an Activity
 * and initialises HuoUnionSDK with a listener that records each callback as a short string. Init
 * must already have reported code 1 before any test body runs. assertHeard runs the main looper
 * first so that posted callbacks arrive, then compares and clears the record, so each check sees
 * only what happened since the previous one. Dialogs and started activities are read back through
 * Robolectric shadows.
 */
package com.zenrotor.huounion.txmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.brabetia.jhsdk.TestApp;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.util.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The YSDK plug-in's branches, driven through HuoUnionSDK and YSDK's notices as the library raises them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * Each entry is the callback name followed by its arguments, for example "pay -1" plus the
     * message. Order matters because assertHeard compares whole lists.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        HuoUnionSDK.getInstance().init(game, new HuoUnionSDK.Listener() {
            public void onInitResult(int code, String msg) {
                heard.add("init " + code);
            }

            public void onLoginSuccess(Mem mem) {
                heard.add("login " + mem.getMemId());
            }

            public void onLoginFailed(String msg) {
                heard.add("loginFailed " + msg);
            }

            public void onLogout(int code) {
                heard.add("logout " + code);
            }

            public void onPayResult(int code, String msg) {
                heard.add("pay " + code + " " + msg);
            }

            public void onExit() {
                heard.add("exit");
            }
        });
        // Init reports its result without the looper being idled, so "init 1" is already recorded
        // here.
        assertEquals(List.of("init 1"), heard);
        heard.clear();
    }

    private void assertHeard(String... expected) {
        // Callbacks the code posts to the main Handler run only when the main looper is idled.
        // Without this step, posted notices would be missed and the list would look empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(expected), heard);
        heard.clear();
    }

    /**
     * Only flag is set; every other field keeps the default of a new UserLoginRet.
     */
    private static UserLoginRet login(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        return ret;
    }

    /**
     * ret, payState and flag are the three fields the pay branches in payNoticeStates vary.
     */
    private static PayRet pay(int ret, int payState, int flag) {
        PayRet payRet = new PayRet();
        payRet.ret = ret;
        payRet.payState = payState;
        payRet.flag = flag;
        return payRet;
    }

    private static AntiAddictRet anti(int type, int modal, String content) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏";
        ret.content = content;
        ret.url = "http://127.0.0.1:8765/anti";
        return ret;
    }

    @Test
    public void loginWhileNotInitialisedFailsAndInitialisesAgain() {
        // A failed init result is forced first. Login must then report failure and run init again,
        // heard in that order, leaving the SDK initialised.
        HuoUnionAppFetcher.onResult(-1, "初始化失败");
        heard.clear();
        HuoUnionSDK.getInstance().login();
        assertHeard("loginFailed 登录失败", "init 1");
        assertTrue(HuoUnionAppFetcher.isSDKInitialized());
    }

    @Test
    public void loginNoticeFlags() {
        YSDKCallback callback = YSDKCallback.getInstance();
        // Expected mapping: flag 1001 logs out with -1, 3101 produces nothing, and the first flag
        // 0 logs out with -1 and leaves isNeedRealName false.
        callback.OnLoginNotify(login(1001));
        assertHeard("logout -1");
        callback.OnLoginNotify(login(3101));
        assertHeard();
        callback.OnLoginNotify(login(0));
        assertHeard("logout -1");
        assertFalse(YSDK.isNeedRealName);
        // Flag 0 without a login record: the game hears a failed login.
        callback.OnLoginNotify(login(0));
        assertHeard("logout 0", "loginFailed 登录失败");

        // After a failed init, flag 1002 must reach the game as nothing at all.
        HuoUnionAppFetcher.onResult(-1, "初始化失败");
        heard.clear();
        callback.OnLoginNotify(login(1002));
        assertHeard();
    }

    @Test
    public void payNoticeStates() {
        YSDKCallback callback = YSDKCallback.getInstance();
        // With no order info set, a pay notice must produce nothing for the game, yet still clear
        // the paying flag.
        YSDK.getInstance().setCallYsdkPaying(true);
        callback.OnPayNotify(pay(0, 1, 0));
        assertHeard();
        assertFalse(YSDK.getInstance().isCallYsdkPaying());

        // Once an order is set, the expected results are: ret 0 with payState 1 is a cancel (code
        // 0), payState 2 is code -1, payState 7 is silent. With ret 1, flag 4001 is a cancel, 3100
        // fails and also logs out with -1, and any other flag, such as 9999, is code -1.
        callback.setOrderInfo(new OrderInfo("SQ1", 100));
        callback.OnPayNotify(pay(0, 1, 0));
        assertHeard("pay 0 支付取消");
        callback.OnPayNotify(pay(0, 2, 0));
        assertHeard("pay -1 支付异常");
        callback.OnPayNotify(pay(0, 7, 0));
        assertHeard();
        callback.OnPayNotify(pay(1, 0, 4001));
        assertHeard("pay 0 支付取消");
        callback.OnPayNotify(pay(1, 0, 3100));
        assertHeard("pay -1 支付失败，登录状态已过期", "logout -1");
        callback.OnPayNotify(pay(1, 0, 9999));
        assertHeard("pay -1 支付异常");
    }

    @Test
    public void resumeWhilePayingPollsTheOrder() {
        YSDKCallback.getInstance().setOrderInfo(new OrderInfo("SQ404", 100));
        // Resuming while paying must clear the flag at once and start polling the order. The
        // answer comes from another thread later, so TestApp.await waits for it instead of using
        // assertHeard.
        YSDK.getInstance().setCallYsdkPaying(true);
        HuoUnionSDK.getInstance().onResume();
        assertFalse(YSDK.getInstance().isCallYsdkPaying());
        // No server answers, so the poll gives up after its tries.
        TestApp.await(() -> heard.contains("pay -1 支付未完成"));
    }

    @Test
    public void wakeupFlags() {
        YSDKCallback callback = YSDKCallback.getInstance();
        WakeupRet ret = new WakeupRet();
        // Expected mapping: 3302 is silent, 3301 logs out with -1, 1 logs out with 0, and 3303
        // shows a dialog without telling the game anything.
        ret.flag = 3302;
        callback.OnWakeupNotify(ret);
        assertHeard();
        ret.flag = 3301;
        callback.OnWakeupNotify(ret);
        assertHeard("logout -1");
        ret.flag = 1;
        callback.OnWakeupNotify(ret);
        assertHeard("logout 0");
        ret.flag = 3303;
        callback.OnWakeupNotify(ret);
        assertHeard();
        // The dialog is found by its title text and clicked by its button text. Choosing the
        // new-account option must still not reach the game's listener.
        Dialog choice = ShadowDialog.getLatestDialog();
        assertNotNull(TestApp.find(choice.getWindow().getDecorView(), TextView.class, "账号提示"));
        TestApp.click(choice, "新账号");
        assertHeard();
    }

    @Test
    public void relationAndCrashNotices() {
        UserRelationRet relation = new UserRelationRet();
        // A relation notice with an empty list and one with a single person must both stay silent,
        // and both crash callbacks must return null.
        YSDKCallback.getInstance().OnRelationNotify(relation);
        relation.persons.add(new PersonInfo());
        YSDKCallback.getInstance().OnRelationNotify(relation);
        assertNull(YSDKApi.buglyListener.OnCrashExtDataNotify());
        assertNull(YSDKApi.buglyListener.OnCrashExtMessageNotify());
        assertHeard();
    }

    @Test
    public void antiAddictionHintsShowOneAtATime() {
        // A login-limit notice must log out with 0 at once and show its content in a dialog.
        YSDKApi.antiAddictListener.onLoginLimitNotify(anti(1, 0, "今日游戏时间已用完"));
        assertHeard("logout 0");
        Dialog first = ShadowDialog.getLatestDialog();
        assertNotNull(TestApp.find(first.getWindow().getDecorView(), TextView.class, "今日游戏时间已用完"));
        // While a hint dialog is showing, a second notice still logs out, but the same dialog
        // stays on top and the new content is not shown.
        YSDKApi.antiAddictListener.onTimeLimitNotify(anti(2, 1, "ignored while one shows"));
        assertHeard("logout 0");
        assertSame(first, ShadowDialog.getLatestDialog());

        // After the first dialog is dismissed, the next notice is free to show its own dialog.
        TestApp.click(first, "知道了");
        assertFalse(first.isShowing());
        YSDKApi.antiAddictListener.onTimeLimitNotify(anti(2, 1, "请下线休息"));
        assertHeard("logout 0");
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotNull(TestApp.find(second.getWindow().getDecorView(), TextView.class, "请下线休息"));
        // Modal 1 logs the player out on close.
        TestApp.click(second, "知道了");
        assertHeard("logout 0");
    }

    @Test
    public void antiAddictionPageOpensAndCloses() {
        // Type 4 must start no activity, while type 3 must start YsdkWebViewActivity.
        YSDK.getInstance().executeInstruction(anti(4, 0, "unknown type"));
        assertNull(shadowOf(game).getNextStartedActivity());
        YSDK.getInstance().executeInstruction(anti(3, 0, "page"));
        // The page is built from the intent the game actually started, so its extras reach the
        // page exactly as the plug-in sends them.
        YsdkWebViewActivity page = Robolectric.buildActivity(YsdkWebViewActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        WebView web = TestApp.find(page.getWindow().getDecorView(), WebView.class, null);
        assertEquals("http://127.0.0.1:8765/anti", shadowOf(web).getLastLoadedUrl());
        TestApp.find(page.getWindow().getDecorView(), TextView.class, "关闭").performClick();
        assertTrue(page.isFinishing());
        // After the page closes, another type 3 instruction must start it again, so a closed page
        // does not block the next one.
        YSDK.getInstance().executeInstruction(anti(3, 0, "page"));
        assertNotNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void closingTheRealNameWindowLogsInAgain() {
        // Closing the real-name window must start login again, which shows up as the permission
        // activity being launched from the game.
        YSDKApi.antiRegisterWindowCloseListener.onWindowClose();
        assertEquals(PermissionUtils.PermissionActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithPermissionsDeniedForeverFailsWithoutAskingAgain() {
        // Login first asks for permissions through PermissionActivity, started from the game
        // Activity.
        YSDK.getInstance().login();
        PermissionUtils.PermissionActivity asker = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(asker).getLastRequestedPermission().requestedPermissions;
        shadowOf(asker).getNextStartedActivity(); // the system's permission screen
        // Both permissions are denied with request code 1. Login must then fail with the
        // permission message, and the game must start no new PermissionActivity.
        asker.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertHeard("loginFailed 游戏需要读写手机权限和获取手机信息权限");
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void pluginCallsWithoutAGameCaller() {
        // Building UserImpl runs init again, so "init 1" is heard. switchLogin must then log out
        // with code 0.
        UserImpl user = new UserImpl(game);
        assertHeard("init 1");
        assertTrue(user.isSupportMethod("showFloatButton"));
        user.switchLogin();
        assertHeard("logout 0");
    }
}
