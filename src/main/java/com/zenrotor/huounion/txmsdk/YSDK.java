/*
 * Holds the YSDK integration as a process-wide singleton that also receives the game Activity's
 * lifecycle events. initSDK records the Activity and a main-thread Handler and registers this
 * object as the lifecycle listener. It then calls sdkInit, which installs the bugly,
 * anti-addiction and real-name window listeners before reporting the init result. login checks two
 * runtime permissions, then either restores a stored login record through letUserLogin or shows
 * the channel picker, whose choice calls YSDKApi.login. Anti-addiction notices are posted to the
 * main thread and shown one at a time, tracked by antiAddictRet.
 */
package com.zenrotor.huounion.txmsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zenrotor.huounion.sdk.HuoUnionHelper;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.gson.Gson;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.util.DialogUtils;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.MaterialDialogUtil;
import com.zenrotor.huounion.sdk.util.PermissionUtils;
import com.zenrotor.huounion.txmsdk.order.OrderScheduleTask;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YSDK implements IActivityListener {

	/**
	 * Gates letUserLogin: a login record becomes an accountSuccess only while this is true. It
	 * drops to false after one success, and logout and UserImpl.login set it back to true.
	 */
	static boolean isFirstLoginNotify = true; //是否第一次登录回调
	public boolean isCallLogined = false;

	private final String hint = "游戏需要读写手机权限和获取手机信息权限";

	private Dialog loginDialog;
	private Activity mActivity = null;

	/**
	 * When true, onResume sends a failed PayRet through the pay callback; UserImpl.login clears
	 * it.
	 */
	private boolean callYsdkPaying = false;
	//游戏防沉迷
	private Dialog antiDialog;
	/**
	 * The anti-addiction instruction now on screen. While it is non-null, further instructions are
	 * dropped; antiWindowClose clears it.
	 */
	private AntiAddictRet antiAddictRet = null;
	/**
	 * Created in initSDK. Until then runOnMainThread falls back to mActivity.runOnUiThread.
	 */
	private Handler mainThreadHandler;

	static boolean isNeedRealName;
	private boolean isCallOnResume = false;

	/**
	 * Set once the game calls login; letUserLogin returns without reporting success until this is
	 * true.
	 */
	private boolean isCallLogin  = false;


	public YSDK() {

	}

	/**
	 * The instance is created when the holder class is first touched through getInstance, and
	 * class initialisation guarantees a single instance even if the first calls happen at the same
	 * time.
	 */
	public static class SingletonHolder {
		private static YSDK instance = new YSDK();
	}

	public static YSDK getInstance() {
		// 返回单例对象
		return SingletonHolder.instance;
	}

	// 内部登陆dialog消息回调
	private YSDKLoginView.YSDKLoginViewListener loginDialogCallback = new YSDKLoginView.YSDKLoginViewListener() {
		// 选择渠道之后发起登陆
		@Override
		public void login(ePlatform platform) {
			LogUtils.d("YSDKLoginViewListener login 调用登录");
			// Closes the picker before handing the chosen platform to YSDKApi.login; the result
			// comes back through the user listener set in UserImpl.login.
			DialogUtils.dismissDialogSecurely(loginDialog);
			YSDKApi.login(platform);
		}

		// 取消按钮，则表示玩家在登录界面不想登录
		@Override
		public void loginCancel() {
			LogUtils.d("loginDialogCallback login cancel");
			// Cancel reports code 0, unlike the -1 used for failures.
			HuoUnionUserFetcher.accountResult(0, "取消登录", false);
		}
	};


	/**
	 * Reports -1 when there is no context or when any setup call throws, and 1 once all listeners
	 * are installed.
	 */
	private void sdkInit() {
		Activity context = HuoUnionSDK.getInstance().getContext();
		if (context == null) {
			HuoUnionAppFetcher.onResult(-1, "初始化失败");
			return;
		}

		try {
			// 监听bugly消息回调
			YSDKApi.setBuglyListener(YSDKCallback.getInstance());
			// 处理启动Activity的拉起Intent
			YSDKApi.handleIntent(context.getIntent());
			/*
			 * SDK的防沉迷的初始化
			 */
			YSDKApi.setAntiAddictListener(new AntiAddictListener() {
				/**
				 * 登陆限制
				 */
				@Override
				public void onLoginLimitNotify(final AntiAddictRet antiAddictRet) {

					// 在主线程执行防沉迷指令
					runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// The dialog work is posted to the main thread, so the logout notice
							// below is sent before the dialog appears.
							getInstance().executeInstruction(antiAddictRet);
						}
					}, 0);


					LogUtils.d("onLoginLimitNotify\n"
						+ "antiAddictRet:" + new Gson().toJson(antiAddictRet));
						LogUtils.e("登录限制，onLoginLimitNotify");
						HuoUnionUserFetcher.onLogoutFinished(0);

				}

				/**
				 * 游戏限制
				 */
				@Override
				public void onTimeLimitNotify(final AntiAddictRet antiAddictRet) {

					// 在主线程执行防沉迷指令
					runOnMainThread(new Runnable() {
						@Override
						public void run() {
							getInstance().executeInstruction(antiAddictRet);
						}
					}, 0);

					LogUtils.d("onTimeLimitNotify\n"
						+ "antiAddictRet:" + new Gson().toJson(antiAddictRet));
					LogUtils.e("登录限制，onTimeLimitNotify");

					HuoUnionUserFetcher.onLogoutFinished(0);
				}
			});
			/**
			 * 注册实名信息界面被关闭时回调，重新发起登录
			 */
			YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
				@Override
				public void onWindowClose() {
					// Closing the real-name window restarts the full login, including the
					// permission check.
					YSDK.this.login();
				}
			});


			HuoUnionAppFetcher.onResult(1, "初始化成功");

		} catch (Exception e) {
			e.printStackTrace();

			HuoUnionAppFetcher.onResult(-1, "初始化失败");
		}
	}

	/**
	 * The tag only labels the log entry.
	 */
	private void setAntiAddictGameEnd(String tag) {
		YSDKApi.setAntiAddictGameEnd();
		LogUtils.d("" + tag + "_setAntiAddictGameEnd");
	}

	public void antiWindowClose() {
		// A modal value of 1 logs the player out when the notice closes. Any other value just
		// clears the notice so the next one can show.
		if (antiAddictRet.modal == 1) {
			// 踢下线
			YSDK.getInstance().logout();
		}
		antiAddictRet = null;
	}

	/**
	 * 游戏防沉迷
	 *
	 * @param antiAddictRet 回调结果
	 */
	public void executeInstruction(AntiAddictRet antiAddictRet) {
		// Types 1 and 2 show a native dialog, type 3 opens the URL in a web activity, and other
		// types are ignored. Only the first instruction is acted on until antiAddictRet is
		// cleared, and each one shown is reported to YSDK with the current time.
		switch (antiAddictRet.type) {
			case 1:
			case 2: {
				// 普通弹窗
				if (this.antiAddictRet == null) {
					this.antiAddictRet = antiAddictRet;
					// A new dialog each time, so it shows this instruction's title and content.
					antiDialog = new YSDKAntiHintView(mActivity, antiAddictRet);
					DialogUtils.dismissDialogSecurely(antiDialog);
					antiDialog.show();

					//上报防沉迷行为链
					YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
				}
				break;
			}
			case 3: {
				// 网页弹窗
				if (this.antiAddictRet == null) {
					this.antiAddictRet = antiAddictRet;

					YsdkWebViewActivity.start(mActivity, antiAddictRet.url, antiAddictRet.modal);
					//上报防沉迷行为链
					YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
				}
				break;
			}
			default:
				break;
		}
	}

	// 初始化YSDK
	public void initSDK(Activity mActivity) {

		LogUtils.e("hym==initsdk");

		// 传入的Activity与已记录的不同时，视为重启，通知退出游戏
		if (this.mActivity != null && !this.mActivity.equals(mActivity)) {
			LogUtils.e("重启的时候退出游戏?" + "\nmActivity:" + this.mActivity + "\nmainActivity:" + mActivity);

			// Uses the union SDK's current Activity intent rather than the argument. It then
			// forgets the stored Activity, so the next initSDK call takes the normal setup path.
			YSDKApi.handleIntent(HuoUnionSDK.getInstance().getContext().getIntent());

			this.mActivity = null;

			HuoUnionAppFetcher.onExistResult(true);
			return;
		}

		// The Handler is bound to the main looper, so runOnMainThread reaches the UI thread
		// whichever thread calls it.
		this.mainThreadHandler = new Handler(Looper.getMainLooper());

		this.mActivity = mActivity;

		// 注册Activity生命周期监听
		HuoUnionSDK.getInstance().setActivityListener(this);

		sdkInit();
	}

	public boolean isCallYsdkPaying() {
		return callYsdkPaying;
	}

	/**
	 * Reads the stored login record; a non-empty access token counts as logged in.
	 */
	boolean isUserLogin() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);

		boolean hasAccessToken = !ret.getAccessToken().isEmpty();

		LogUtils.e("UserLoginRet" + "\nhasAccessToken:" + hasAccessToken);
		return hasAccessToken;
	}

	/**
	 *
	 * @param isAutoLogin 本地没有登录记录时，true 打开登录框，false 通知登录失败
	 */
	void letUserLogin(boolean isAutoLogin) {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecordWithFreeLogin(ret);

		LogUtils.e("autoLogin:" + isAutoLogin + "\nret.ret:" + ret.ret);

		//登录失败
		if (ret.ret != 0) {
			//本地没有登录记录 打开登录框
			if(isAutoLogin){
				openLoginUI();
			}else {
				//当本地查不到登录信息时,通知登录失败，让用户点击登录进而弹出登录框
				HuoUnionUserFetcher.onLogoutFinished(0);
				HuoUnionUserFetcher.accountResult(-1, "登录失败", false);
			}
			return;
		}
		//登录成功
		String openKey = ret.platform == ePlatform.WX.val() ? ret.getAccessToken() : ret.getPayToken();

		// 获得登陆的渠道以及账号基本信息
		if (isFirstLoginNotify) {

			Map hashMap = new HashMap<>();

			hashMap.put("platform", ret.platform);  //登录渠道
			hashMap.put("open_id", ret.open_id);
			hashMap.put("nick_name", ret.nick_name);
			hashMap.put("user_type", ret.getUserType()); // 返回用户类型
			hashMap.put("reg_channel", ret.getRegChannel()); // 返回注册渠道
			hashMap.put("login_type", ret.getLoginType()); // 返回登录类型

			hashMap.put("pf", ret.pf);
			hashMap.put("pf_key", ret.pf_key);
			hashMap.put("create_timestamp", ret.create_timestamp);
			hashMap.put("update_timestamp", ret.update_timestamp);

			// sandbox_status is sent as the string "1" when the sandbox param is true, otherwise
			// "2".
			boolean isSandBox = HuoUnionSDK.getInstance().getSDKParams().getBoolean("sandbox_status");

			hashMap.put("openkey", openKey);  //登录的openkey
			hashMap.put("sandbox_status", isSandBox ? "1" : "2");

			// Without a game-initiated login the record is dropped and isFirstLoginNotify stays
			// true, so a later login can still report it.
			if (!isCallLogin) {

				LogUtils.d("The game did not actively initiate a login");

				return;
			}

			// Mem carries open_id and the access token, with the whole map as JSON in its
			// extension field.
			Mem mem = new Mem(ret.open_id, ret.getAccessToken());
			mem.setSdkExt(new Gson().toJson(hashMap));

			HuoUnionUserFetcher.accountSuccess(mem);

			// Anti-addiction timing starts only after a reported success; onDestroy ends it.
			YSDKApi.setAntiAddictGameStart();

			isFirstLoginNotify = false;
		}
	}

	// 游戏请求游戏登陆，若授权过，则直接取授权信息，没有则先登陆
	void login() {

		// Set before the context check, so letUserLogin accepts records even if this attempt stops
		// early.
		isCallLogin = true;

		Activity context = HuoUnionSDK.getInstance().getContext();

		if (context == null) {
			HuoUnionAppFetcher.onResult(-1, "初始化失败");
			return;
		}

		String[] permissions = {
				"android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_PHONE_STATE"};

		// Below Android M permissions cannot be requested at runtime, so failure and a settings
		// dialog are shown. Otherwise login is retried after a grant or a plain denial; a denial
		// forever fails the login and shows the settings dialog.
		if (!PermissionUtils.isGranted(permissions)) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				HuoUnionAppFetcher.onResult(-1, hint);
				MaterialDialogUtil.showAppSettingDialog(context, hint);
				return;
			}

			PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
				@Override
				public void onGranted(List<String> permissionsGranted) {
					LogUtils.i("ysdk 所有权限均已获得");
					YSDK.this.login();
				}


				@Override
				public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
					LogUtils.i("ysdk 有权限被拒绝");
					if (permissionsDeniedForever != null && permissionsDeniedForever.size() > 0) {
						MaterialDialogUtil.showAppSettingDialog(HuoUnionSDK.getInstance().getContext(), hint);
						HuoUnionUserFetcher.accountResult(-1, hint, false);
						return;
					}
					YSDK.this.login();
				}

			}).request();
			return;
		}

		//有登录记录则直接登录，否则打开登录框
		if (isUserLogin()) {
			letUserLogin(true);
		} else {
			//打开登录框
			openLoginUI();
		}
	}

	public void logout() {
		// Reset first so that the record after the next login is reported again.
		isFirstLoginNotify = true;

		YSDKApi.logout();
		HuoUnionUserFetcher.onLogoutFinished(0);
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		YSDKApi.onActivityResult(requestCode, responseCode, intent);
	}

	@Override
	public boolean onBackPressed() {
		// Returns true after showing the union exit UI, instead of passing Back on.
		HuoUnionHelper.getInstance().showDefaultExitUI();
		return true;
	}


	@Override
	public void onDestroy() {
		YSDKApi.onDestroy(HuoUnionSDK.getInstance().getContext());
		DialogUtils.dismissDialogSecurely(loginDialog);

		OrderScheduleTask.getInstance().cancel();

		// Clearing mActivity lets the next initSDK accept a new Activity without taking the
		// restart branch.
		mActivity = null;
		setAntiAddictGameEnd("onDestroy");
	}

	@Override
	public void onNewIntent(Intent intent) {

		YSDKApi.handleIntent(intent);

	}

	@Override
	public void onPause() {

		//app进入后台时通知YSDK
		YSDKApi.onPause(HuoUnionSDK.getInstance().getContext());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void onRestart() {
		//app被拉起时通知YSDK
		YSDKApi.onRestart(HuoUnionSDK.getInstance().getContext());
	}


	@Override
	public void onResume() {

		isCallOnResume = true;

		//app进入前台时通知YSDK
		YSDKApi.onResume(HuoUnionSDK.getInstance().getContext());

		// Coming back to the foreground while the paying flag is still set is reported as a failed
		// payment: a PayRet with ret 0 and payState -1 goes through the normal pay callback.
		if (isCallYsdkPaying()) {
			PayRet ret = new PayRet();

			ret.ret = 0;
			ret.payState = -1;

			LogUtils.d("ysdk onResume OnPayNotify");

			YSDKCallback.getInstance().OnPayNotify(ret); //走支付失败的流程
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {
		//app停止时通知YSDK
		YSDKApi.onStop(HuoUnionSDK.getInstance().getContext());

	}

	// 打开平台的登陆窗
	public void openLoginUI() {

		// Uses the union SDK's current Activity, not mActivity, as the dialog's owner; with none,
		// the login fails with -1.
		Activity context = HuoUnionSDK.getInstance().getContext();

		if (context == null) {
			HuoUnionUserFetcher.accountResult(-1,"游戏未正常启动",false);
			return;
		}

		// Built again whenever the game's Activity has changed, then reused for later logins.
		if (loginDialog == null || loginDialog.getOwnerActivity() != context) {
			loginDialog = new YSDKLoginView(context, loginDialogCallback);
		}
		loginDialog.setCanceledOnTouchOutside(false);
		DialogUtils.dismissDialogSecurely(loginDialog);
		loginDialog.show();

		LogUtils.d("openLoginUI 显示登录界面");
	}

	/**
	 * A delay of zero or less posts at once. Without a Handler the delay is ignored and
	 * mActivity.runOnUiThread is used, and with neither the runnable is dropped.
	 */
	public void runOnMainThread(Runnable runnable, long delay) {

		if (this.mainThreadHandler != null) {
			if (delay <= 0) {
				this.mainThreadHandler.post(runnable);
			} else {
				this.mainThreadHandler.postDelayed(runnable, delay);
			}
			return;
		}

		if (this.mActivity != null) {
			this.mActivity.runOnUiThread(runnable);
		}
	}


	public void setCallYsdkPaying(boolean callYsdkPaying) {
		this.callYsdkPaying = callYsdkPaying;
	}

	/**
	 * 拉起账号与本地账号不一致时，让用户选择使用旧账号或新账号登录
	 */
	void showWakeupLogin() {
		LogUtils.e("showWakeupLogin");
		// The dialog is built on the main thread from whatever Activity is current at that moment;
		// if there is none, nothing is shown.
		HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Activity activity = HuoUnionSDK.getInstance().getContext();

				if (activity == null) {
					return;
				}

				MaterialDialogUtil.create(activity,

						"账号提示",
						"你当前拉起的账号与你本地的账号不一致，请选择使用账号登录",

						"旧账号",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// switchUser(false) keeps the local account, and a false return is
								// reported to the game as a logout.
								if (!YSDKApi.switchUser(false)) {

									HuoUnionUserFetcher.onLogoutFinished(0);
								}
							}
						},
						"新账号",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!YSDKApi.switchUser(true)) {
									//当以新账号登录失败时,通知已登出
									HuoUnionUserFetcher.onLogoutFinished(0);
								}
							}
						}, false).show();
			}
		});
	}
}
