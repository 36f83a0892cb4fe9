/*
 * Provides a test screen that drives the SDK from buttons: init, login, logout, three role-report
 * events, two test payments and exit. onClick picks the action by view id. Login and logout
 * results do not come back from the calls themselves. They arrive in the user listener that
 * onCreate registers. Each lifecycle callback, plus results, intents, configuration and saved
 * state, is forwarded to the SDK singleton after the activity's own super call. Exit ends in the
 * SDK being destroyed and the process being killed, whether the SDK or this screen confirms the
 * exit.
 */
package com.brabetia.jhsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dratalix.sdk.DrataLix;
import com.dratalix.sdk.bean.SqPayParams;
import com.dratalix.sdk.bean.SqUser;
import com.dratalix.sdk.inter.SqExitCallBackListener;
import com.dratalix.sdk.inter.SqInitCallBackListener;
import com.dratalix.sdk.inter.SqPayCallBackListener;
import com.dratalix.sdk.inter.SqUserCallBackListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseTest extends Activity implements View.OnClickListener {

    public static final String Tag = "WanTest";

    /**
     * These fields exist only so onCreate can attach this activity as the click listener; onClick
     * dispatches on the view id, not on these references.
     */
    private Button winit;
    private Button wlogin;
    private Button wlogout;
    private Button wpayFen;
    private Button wpayYuan;
    private Button wpassCreate;
    private Button wpassEnterGame;
    private Button wpassLevelup;

    private Button wquit;

    /**
     * 上报角色信息
     * @param type
     */
    private void commitGameInfo(final String type){
        // Builds a fixed sample role; only type and levelTime change between
        // calls, so all three report buttons send the same role.
        Map<String, String> map = new HashMap<>();
        // type is the only caller-supplied value; onClick passes createRole, enterServer or
        // levelUp, and the other role fields are fixed.
        map.put("type",type);
        map.put("roleId", "13524696");
        map.put("roleId", "13524696");
        map.put("roleName", "方木");
        map.put("roleLevel", "24");
        map.put("zoneId", "1");
        map.put("zoneName", "墨土1区");
        map.put("balance", "88");
        map.put("vip", "2");
        map.put("partyName", "无尽天涯");
        map.put("createTime","1245754796");
        // levelTime is whole seconds, from integer division of the millisecond clock; for example,
        // 1000123 ms gives "1000".
        map.put("levelTime",""+System.currentTimeMillis()/1000);
        // The map holds only strings, so the SDK gets one flat JSON object whose values are all
        // strings.
        JSONObject jsonObject=new JSONObject(map);
        DrataLix.getInstance(BaseTest.this).setUserInfo(BaseTest.this,jsonObject.toString());
        Toast.makeText(BaseTest.this,"上传用户信息 -->"+type,Toast.LENGTH_SHORT).show();
    }

    /**
     * The SDK answers through one of two callbacks, and both paths end the same way:
     * applicationDestory, finish, then killing the process.
     */
    private void doExit(){
        // sdk关闭回调方式
        DrataLix.getInstance(BaseTest.this).exit(BaseTest.this, new SqExitCallBackListener() {
            @Override
            public void onChannelExit() {
                // The SDK is released before finish and the kill, because killing the process
                // stops any code that would run after it.
                DrataLix.getInstance(BaseTest.this).applicationDestory(BaseTest.this);
                finish();
                Process.killProcess(Process.myPid());
            }

            @Override
            public void onGameExit() {
                // 无界面SDK中，游戏自行处理sdk关闭提示，参考以下流程
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseTest.this);
                builder.setMessage("确认退出游戏吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                DrataLix.getInstance(BaseTest.this)
                                        .applicationDestory(BaseTest.this);
                                finish();
                                Process.killProcess(Process.myPid());
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; the game keeps running and the
                                // exit can be started again.
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }
    /**
     * 支付接口
     *
     * @param count
     */
    private void pay(int count) {
        SqPayParams pay = new SqPayParams();
        // The amount is passed through unchanged; onClick sends 1 and 100, which its comments
        // label one fen and one yuan, so the unit is fen.
        pay.setAmount(count);
        pay.setCount(10);
        pay.setItemName("元宝");
        // Appending the millisecond clock makes the custom parameter differ on each tap, for
        // example cp订单信息_1000 and then cp订单信息_2500.
        pay.setCustomParam("cp订单信息_" + System.currentTimeMillis());
        pay.setRatio(10);

        // Both outcomes only show the SDK's message; no order state is kept here, so a retry
        // builds a fresh request.
        DrataLix.getInstance(this).pay(this, pay, new SqPayCallBackListener() {
            public void onFail(String msg) {
                Toast.makeText(BaseTest.this, msg, Toast.LENGTH_SHORT).show();
            }

            public void onSuccess(String msg) {
                Toast.makeText(BaseTest.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 回调转发
     *
     * @param requestCode   {@link Activity#onActivityResult(int, int, Intent)}
     * @param resultCode    {@link Activity#onActivityResult(int, int, Intent)}
     * @param data          {@link Activity#onActivityResult(int, int, Intent)}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same request code, result code and data reach the SDK after the activity's own
        // handling, so the SDK sees every result this activity receives.
        DrataLix.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 回调转发
     * {@link Activity#onBackPressed()}
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Default back handling runs first and the SDK is told afterwards.
        DrataLix.getInstance(this).onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shouqu_init:
                // 开始初始化sdk，显示进度框
                final ProgressDialog dialog = ProgressDialog.show(this, "", "正在初始化...");
                DrataLix.getInstance(this).initSDK(this, new SqInitCallBackListener() {
                    @Override
                    public void onInitSuccess() {
                        // 初始化成功
                        dialog.dismiss();
                        Toast.makeText(BaseTest.this, "初始化成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onInitFail(String msg) {
                        // 初始化失败
                        dialog.dismiss();
                        Toast.makeText(BaseTest.this, "初始化失败:" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.shouqu_login:
                // 发起登录，登录结果在用户监听中回调
                DrataLix.getInstance(this).login(this, "1");
                break;
            case R.id.shouqu_pass_create:
                commitGameInfo("createRole");

                break;
            case R.id.shouqu_pass_enterGame:
                commitGameInfo("enterServer");

                break;
            case R.id.shouqu_pass_levelup:
                commitGameInfo("levelUp");

                break;
            case R.id.shouqu_pay_fen:
                pay(1);// 1分测试支付
                break;
            case R.id.shouqu_pay_yuan:
                pay(100);// 1元测试支付
                break;
            case R.id.shouqu_logout:
                // The logout result arrives through onLogout in the same user listener.
                DrataLix.getInstance(this).logout(this, "2");
                break;
            case R.id.shouqu_quit:
                doExit();
                break;
            default:
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The SDK receives the new configuration only after the activity has applied it.
        DrataLix.getInstance(this).onConfigurationChanged(newConfig);
    }

    /**
     * 所有Activity生命周期回调转发：{@link Activity}
     * @param savedInstanceState    {@link Activity}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouqu_main);

        // The SDK's onCreate runs before the buttons are wired and before the user listener is
        // registered.
        DrataLix.getInstance(this).onCreate(this);

        winit = this.findViewById(R.id.shouqu_init);
        winit.setOnClickListener(this);

        wlogin = this.findViewById(R.id.shouqu_login);
        wlogin.setOnClickListener(this);

        wpassCreate = this.findViewById(R.id.shouqu_pass_create);
        wpassCreate.setOnClickListener(this);

        wpassEnterGame = this.findViewById(R.id.shouqu_pass_enterGame);
        wpassEnterGame.setOnClickListener(this);

        wpassLevelup = this.findViewById(R.id.shouqu_pass_levelup);
        wpassLevelup.setOnClickListener(this);

        wlogout = this.findViewById(R.id.shouqu_logout);
        wlogout.setOnClickListener(this);

        wpayFen = this.findViewById(R.id.shouqu_pay_fen);
        wpayFen.setOnClickListener(this);

        wpayYuan = this.findViewById(R.id.shouqu_pay_yuan);
        wpayYuan.setOnClickListener(this);

        wquit = this.findViewById(R.id.shouqu_quit);
        wquit.setOnClickListener(this);

        // The listener is registered on every creation of this activity; it only shows login and
        // logout outcomes as toasts and keeps no user state here.
        DrataLix.getInstance(this).setUserListener(this,new SqUserCallBackListener() {
            @Override
            public void onLoginSuccess(SqUser shouquUser, Object ext) {
                // uid, tstamp and sign are shown but not stored, so login state lives only in the
                // SDK.
                Toast.makeText(BaseTest.this, "登录成功：uid=" + shouquUser.getUid() + ",tstamp=" + String.valueOf(shouquUser.getTstamp()) + ",sign=" + shouquUser.getSign(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onLoginFailed(String msg, Object ext) {
                Toast.makeText(BaseTest.this, msg, Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onLogout(Object ext) {
                // 登出回调
                Toast.makeText(BaseTest.this, "登出", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This and each lifecycle override below call super first and then the matching SDK
        // method, passing this activity or the bundle or intent the method received.
        DrataLix.getInstance(this).onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键走退出流程
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent goes to the SDK as well; this activity does not act on it itself.
        DrataLix.getInstance(this).onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DrataLix.getInstance(this).onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DrataLix.getInstance(this).onRestart(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored bundle reaches the SDK only after the activity has restored its own views.
        DrataLix.getInstance(this).onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DrataLix.getInstance(this).onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK writes into the same outState after super, so its saved data travels in the
        // bundle that onRestoreInstanceState later forwards.
        DrataLix.getInstance(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DrataLix.getInstance(this).onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DrataLix.getInstance(this).onStop(this);
    }


}
