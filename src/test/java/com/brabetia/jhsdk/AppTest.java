/*
 * Robolectric tests that drive the BaseTest screen through its buttons against a local SdkServer
 * on port 8765. They then check toasts, dialogs, started activities and what the server recorded.
 * Each test begins with TestApp.reset, a new server and a freshly set-up screen. Helpers tap a
 * button and run the main looper, wait for a toast, and walk through the permission screen and the
 * login dialog.
 */
package com.brabetia.jhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratalix.sdk.SqSplashActivity;
import com.dratalix.sdk.SqSubSdk;
import com.tencent.ysdk.api.YSDKApi;
import com.zenrotor.huounion.sdk.util.PermissionUtils;
import com.zenrotor.huounion.txmsdk.YsdkSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.SdkServer;

/** Each flow as a user runs it on the test screen, with both stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private SdkServer server;
    private ActivityController<BaseTest> screen;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // The second argument is false here; payIsRefused... restarts the server with true to get
        // a pay page.
        server = SdkServer.start(8765, false);
        screen = Robolectric.buildActivity(BaseTest.class).setup();
    }

    @After
    public void tearDown() {
        // Takes the screen through pause, stop and destroy, so each test ends its Activity before
        // the next test builds another.
        screen.pause().stop().destroy();
        server.stop();
    }

    private void tap(int id) {
        screen.get().findViewById(id).performClick();
        // Idling the main looper runs what the click posted, so checks right after tap see its
        // direct effects. Work on other threads still needs TestApp.await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitToast(String start) {
        // Matches by prefix because toasts such as the login one end with values that change on
        // every run.
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(start));
    }

    private void init() {
        tap(R.id.shouqu_init);
        awaitToast("初始化成功");
    }

    /** Taps login, grants the permissions when asked and picks a choice in the login dialog. */
    private void chooseAtLogin(String choice) {
        tap(R.id.shouqu_login);
        // A started PermissionActivity means login asked for permissions first. When nothing is
        // started, the login dialog is used directly.
        Intent request = shadowOf(screen.get()).getNextStartedActivity();
        if (request != null) {
            PermissionUtils.PermissionActivity asker =
                    Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, request).setup().get();
            String[] asked = shadowOf(asker).getLastRequestedPermission().requestedPermissions;
            shadowOf(asker).getNextStartedActivity(); // the system's permission screen
            shadowOf(asker.getApplication()).grantPermissions(asked);
            // The answer lists two grants, so this expects login to ask for exactly two
            // permissions.
            asker.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            assertTrue(asker.isFinishing());
        }
        TestApp.click(ShadowDialog.getLatestDialog(), choice);
    }

    /** Logs in and gives the uid from the success toast. */
    private String login(String choice) {
        chooseAtLogin(choice);
        awaitToast("登录成功：uid=");
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.matches("登录成功：uid=\\d+,tstamp=\\d{10},sign=[0-9a-f]{32}"));
        // For a toast with uid=42,tstamp=..., the first '=' ends "uid" and the first comma follows
        // the number, which gives "42".
        return toast.substring(toast.indexOf('=') + 1, toast.indexOf(','));
    }

    private static void assertShows(Dialog dialog, String text) {
        assertNotNull(text, TestApp.find(dialog.getWindow().getDecorView(), TextView.class, text));
    }

    @Test
    public void startsFromTheLauncherAndIgnoresADuplicateSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<YsdkSplashActivity> first = Robolectric.buildActivity(YsdkSplashActivity.class, launch).setup();
        YsdkSplashActivity splash = first.get();
        Intent alias = shadowOf(splash).getNextStartedActivity();
        // The launcher splash forwards to an alias whose target is BaseSplash, and then finishes
        // itself.
        assertEquals("com.guangyv.GYSplash", alias.getComponent().getClassName());
        assertEquals(BaseSplash.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(alias, 0).activityInfo.targetActivity);
        assertTrue(splash.isFinishing());

        BaseSplash baseSplash = Robolectric.buildActivity(BaseSplash.class, alias).setup().get();
        // BaseSplash starts nothing until SPLASH_MS of main-looper time has passed, and then
        // starts BaseTest.
        assertNull(shadowOf(baseSplash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SqSplashActivity.SPLASH_MS));
        assertEquals(BaseTest.class.getName(), shadowOf(baseSplash).getNextStartedActivity().getComponent().getClassName());

        // A second launch while the first splash is still alive finishes at once and starts
        // nothing.
        YsdkSplashActivity duplicate = Robolectric.buildActivity(YsdkSplashActivity.class, launch).setup().get();
        assertTrue(duplicate.isFinishing());
        assertNull(shadowOf(duplicate).getNextStartedActivity());

        // Once the first splash is gone, a later launch in the same process starts the game again.
        first.destroy();
        YsdkSplashActivity relaunch = Robolectric.buildActivity(YsdkSplashActivity.class, launch).setup().get();
        assertEquals("com.guangyv.GYSplash", shadowOf(relaunch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void initFailsWhileTheServerIsDownThenSucceeds() throws Exception {
        // With the server stopped, init must fail; a new server on the same port then lets the
        // same button succeed.
        server.stop();
        tap(R.id.shouqu_init);
        awaitToast("初始化失败:");
        server = SdkServer.start(8765, false);
        init();
    }

    @Test
    public void loginWithQqOrWeChatGivesTheServersAccount() {
        init();
        String qq = login("QQ登录");
        // SqSubSdk's id after the QQ login; the WeChat login must give both a different uid and a
        // different id.
        String account = SqSubSdk.getSubSdkId();
        tap(R.id.shouqu_logout);
        String weChat = login("微信登录");
        assertNotEquals(qq, weChat);
        assertNotEquals(account, SqSubSdk.getSubSdkId());
    }

    @Test
    public void loginFailsBeforeInitAndWhenCancelled() {
        tap(R.id.shouqu_login);
        // Before init the refusal is shown at once, so no await is needed.
        assertEquals("登录失败，SDK未初始化", ShadowToast.getTextOfLatestToast());
        init();
        chooseAtLogin("取消");
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());

        // The screen is made anew: the login dialog belongs to the new screen, not the destroyed one.
        screen.recreate();
        init();
        tap(R.id.shouqu_login);
        // The latest dialog's owner must be the screen returned after recreate.
        assertSame(screen.get(), ShadowDialog.getLatestDialog().getOwnerActivity());
    }

    @Test
    public void logoutForgetsTheAccount() {
        init();
        login("QQ登录");
        tap(R.id.shouqu_logout);
        assertEquals("登出", ShadowToast.getTextOfLatestToast());
        // Logout clears SqSubSdk's id, and a later pay answers with the not-logged-in toast.
        assertNull(SqSubSdk.getSubSdkId());
        tap(R.id.shouqu_pay_fen);
        awaitToast("not logged in");
    }

    @Test
    public void roleReportsReachTheServerAndYsdk() {
        init();
        String uid = login("QQ登录");
        tap(R.id.shouqu_pass_create);
        assertEquals("上传用户信息 -->createRole", ShadowToast.getTextOfLatestToast());
        // The server's data for this uid shows type 1 after create, then 2 after level-up and 0
        // after entering the game.
        TestApp.await(() -> server.userData(uid) != null && server.userData(uid).contains("\"type\":1"));
        assertTrue(server.userData(uid).contains("方木"));
        // YSDK's last role info must match too: "1" in the first slot and 方木 in the fourth.
        assertEquals("1", YSDKApi.lastRoleInfo[0]);
        assertEquals("方木", YSDKApi.lastRoleInfo[3]);
        tap(R.id.shouqu_pass_levelup);
        TestApp.await(() -> server.userData(uid).contains("\"type\":2"));
        tap(R.id.shouqu_pass_enterGame);
        TestApp.await(() -> server.userData(uid).contains("\"type\":0"));
    }

    @Test
    public void payIsUnpaidUntilTheServerHasThePayment() {
        init();
        login("QQ登录");
        tap(R.id.shouqu_pay_fen);
        // With the pay state that reset sets, the YSDK pay ends in the cancel toast.
        awaitToast("支付取消");

        // The player pays in YSDK, but the server never hears of it: the order poll gives up.
        YSDKApi.payState = 0;
        tap(R.id.shouqu_pay_yuan);
        // This toast appears once the poll has used all its tries without the server confirming
        // the order.
        awaitToast("支付未完成");
        String unpaid = server.lastOrderId();

        // The payment arrives later; the next login polls the kept order again.
        server.markPaid(unpaid);
        tap(R.id.shouqu_logout);
        login("QQ登录");
        TestApp.await(() -> ShadowToast.showedToast("支付成功"));

        // Cleared so the earlier success toast cannot satisfy the final wait.
        ShadowToast.reset();
        tap(R.id.shouqu_pay_fen);
        // Waits until the server has a new order before marking it paid.
        TestApp.await(() -> !unpaid.equals(server.lastOrderId()));
        server.markPaid(server.lastOrderId());
        awaitToast("支付成功");
    }

    @Test
    public void payIsRefusedBeforeLoginAndShowsThePayPageWhenTheServerGivesOne() throws Exception {
        tap(R.id.shouqu_pay_yuan);
        awaitToast("not logged in");
        server.stop();
        // With the flag true, paying shows a pay page: a dialog holding a WebView.
        server = SdkServer.start(8765, true);
        init();
        login("微信登录");
        // The dialog showing before pay, kept so the wait below can tell when a new one appears.
        Dialog init = ShadowDialog.getLatestDialog();
        tap(R.id.shouqu_pay_yuan);
        TestApp.await(() -> ShadowDialog.getLatestDialog() != init);
        WebView page = TestApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class, null);
        // The page's URL must end with the order id the server recorded last.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/pay?orderId=" + server.lastOrderId()));

        // Back asks first; cancelling keeps the pay page, confirming closes it.
        Dialog payPage = ShadowDialog.getLatestDialog();
        for (String choice : new String[]{"取消", "确定"}) {
            payPage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            payPage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertShows(ShadowDialog.getLatestDialog(), "支付尚未完成，确定退出?");
            TestApp.click(ShadowDialog.getLatestDialog(), choice);
            // The check is true after 取消 and false after 确定, so the pay page stays only when the
            // exit is refused.
            assertEquals(choice.equals("取消"), payPage.isShowing());
        }
    }

    @Test
    public void quitAsksTheGameBeforeInitAndTheChannelAfter() {
        tap(R.id.shouqu_quit);
        // Before init the game's own quit prompt shows; after init, the back key brings up a
        // different exit dialog.
        assertShows(ShadowDialog.getLatestDialog(), "确认退出游戏吗?");
        TestApp.click(ShadowDialog.getLatestDialog(), "取消");
        assertFalse(screen.get().isFinishing());

        init();
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertShows(exit, "确定要退出游戏吗?");
        TestApp.click(exit, "取消");
        assertFalse(screen.get().isFinishing());
        tap(R.id.shouqu_quit);
        // The quit button shows a new exit dialog rather than the one cancelled before.
        assertNotEquals(exit, ShadowDialog.getLatestDialog());
        TestApp.click(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(screen.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
