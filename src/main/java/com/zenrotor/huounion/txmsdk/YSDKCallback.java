/*
 * Receives the Tencent YSDK crash, login, pay, relation and wakeup callbacks through one
 * process-wide instance and turns them into HuoUnion framework calls. A successful login starts
 * order polling and hands the login on through YSDK. Failed logins show or log a message, then log
 * the user out and report -1 to HuoUnionUserFetcher. Pay results need the order stored by
 * setOrderInfo: a pending or completed payment is passed to OrderScheduleTask together with
 * credentials from the login record, while cancel and error results go straight to
 * HuoUnionPayFetcher. The static YSDK.isNeedRealName flag carries a real-name rejection over to
 * the next login notification.
 */
package com.zenrotor.huounion.txmsdk;

import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.txmsdk.order.OrderScheduleTask;
import com.zenrotor.huounion.txmsdk.order.YsdkOrder;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * 腾讯平台回调代理
 */
public class YSDKCallback implements BuglyListener, PayListener, UserListener {


    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once.
     */
    public static class SingletonHolder {
        private static YSDKCallback instance = new YSDKCallback();
    }

    public static YSDKCallback getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The order being paid for. It is set by setOrderInfo and read by OnPayNotify, which ignores
     * any pay result while it is null.
     */
    private OrderInfo orderInfo;


    @Override
    public byte[] OnCrashExtDataNotify() {
        LogUtils.e("BuglyListener->OnCrashExtDataNotify");

        // No extra data is supplied for crash reports; the method only logs.
        return null;
    }

    @Override
    public String OnCrashExtMessageNotify() {
        LogUtils.e("BuglyListener->OnCrashExtMessageNotify");
        return null;
    }

    @Override
    public void OnLoginNotify(final UserLoginRet userLoginRet) {
        LogUtils.e("UserListener->OnLoginNotify");
        LogUtils.e("called");
        LogUtils.e("ret.flag:" + userLoginRet.flag);
        LogUtils.e(userLoginRet.toString());

        // Login results that arrive before HuoUnion init are dropped entirely, without the logout
        // that other failures get.
        if (!HuoUnionAppFetcher.isSDKInitialized()) {
            LogUtils.e("初始化未完成，登录失败");
            return;
        }

        // Each case that breaks falls through to the shared logout and -1 report at the end. Only
        // the real-name case and an accepted success return early.
        switch (userLoginRet.flag) {
            case 1001:
                LogUtils.e("用户取消授权，请重试");
                break;
            case 1002:
                LogUtils.e("QQ登录失败，请重试");
                break;
            case 1003:
                LogUtils.e("QQ登录异常，请重试");
                break;
            case 1004:
                ToastUtils.show("手机未安装手Q，请安装后重试");
                break;
            case 1005:
                ToastUtils.show("手机手Q版本太低，请升级后重试");
                break;
            case 2000:
                ToastUtils.show("手机未安装微信，请安装后重试");
                break;
            case 2001:
                ToastUtils.show("手机微信版本太低，请升级后重试");
                break;
            case 2002:
                ToastUtils.show("用户取消授权，请重试");
                break;
            case 2003:
                ToastUtils.show("用户拒绝了授权，请重试");
                break;
            case 2004:
                ToastUtils.show("微信登录失败，请重试");
                break;
            case 3100:
                LogUtils.e("您尚未登录或者之前的登录已过期，请重试");
                break;
            case 3101:
            case 3103:
                // 账号未实名：提示后登出，不回调登出结果
                YSDK.isNeedRealName = true;
                ToastUtils.show("您的账号没有进行实名认证，请完成实名认证后重试");
                LogUtils.e("您的账号没有进行实名认证，请完成实名认证后重试");
                // Returns without calling onLogoutFinished, unlike the shared tail below.
                YSDKApi.logout();
                return;
            case 3104:
                ToastUtils.show("免登录校验失败，请重启重试");
                break;
            case 0:
                // 登录成功之后开始轮询订单
                if (!YSDK.isNeedRealName) {
                    OrderScheduleTask.getInstance().start();
                    YSDK.getInstance().letUserLogin(false);
                    LogUtils.e("YSDK登录成功");
                    return;
                } else {
                    LogUtils.e("用户需要实名，请重试");
                    // A success right after a real-name rejection clears the flag and still falls
                    // through to logout, so only the following success is accepted.
                    YSDK.isNeedRealName = false;
                }
                break;
            default:
                break;
        }
        // Shared failure tail: leaves YSDK and reports -1 to HuoUnion's logout handling.
        YSDKApi.logout();
        HuoUnionUserFetcher.onLogoutFinished(-1);
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        LogUtils.e("PayListener->OnPayNotify");
        LogUtils.e(ret.toString());
        // Cleared before the null check, so the paying flag is reset even when no order is stored.
        YSDK.getInstance().setCallYsdkPaying(false);
        if (orderInfo == null) {
            return;
        }
        if (ret.ret == 0) {  // 支付流程正常回来
            switch (ret.payState) {
                case -1:
                case 0:
                    // 支付结果交由订单轮询确认
                    UserLoginRet userLoginRet = new UserLoginRet();
                    // The empty UserLoginRet is filled in place with the current login's fields,
                    // which are read below.
                    YSDKApi.getLoginRecord(userLoginRet);
                    String userKey;
                    // WeChat uses the access token as the key, and every other platform uses the
                    // pay token.
                    if (userLoginRet.platform == ePlatform.WX.val()) {
                        userKey = userLoginRet.getAccessToken();
                    } else {
                        userKey = userLoginRet.getPayToken();
                    }


                    // Built from the stored order id, the login fields and the current time in
                    // milliseconds. The platform value is passed as its decimal string, e.g. 2
                    // becomes "2".
                    YsdkOrder ysdkOrder = new YsdkOrder(orderInfo.getOrderId(), userLoginRet.open_id, userKey, userLoginRet.pf, userLoginRet.pf_key, userLoginRet.platform + "", System.currentTimeMillis());

                    // States -1 and 0 report no pay result here.
                    OrderScheduleTask.getInstance().start(ysdkOrder);
                    return;
                case 1://支付取消
                    // Cancellation reports code 0, while errors report -1.
                    HuoUnionPayFetcher.onChannelPayResult(0, "支付取消");

                    break;
                case 2:
                    HuoUnionPayFetcher.onChannelPayResult(-1, "支付异常");

                    break;
                // Any other payState reports nothing.
                default:
                    break;
            }
        } else {
            switch (ret.flag) {
                case 4001://支付取消
                    HuoUnionPayFetcher.onChannelPayResult(0, "支付取消");

                    break;
                case 4002://参数错误

                    // The full PayRet text is appended to the failure message.
                    HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，参数错误" + ret.toString());

                    break;
                case 3100://支付登录过期
                    HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，登录状态已过期");
                    // An expired login during payment reports both a pay failure and a logout with
                    // -1.
                    YSDKApi.logout();
                    HuoUnionUserFetcher.onLogoutFinished(-1);

                    break;
                default:
                    HuoUnionPayFetcher.onChannelPayResult(-1, "支付异常");

                    break;
            }          //支付出错
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        LogUtils.e("UserListener->OnRelationNotify");
        // Builds a log message only; nothing is returned or forwarded.
        StringBuilder sb = new StringBuilder();
        sb.append("flag:" + relationRet.flag + "\n");
        sb.append("msg:" + relationRet.msg + "\n");
        sb.append("platform:" + relationRet.platform + "\n");

        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            // Only the first person in the list is logged.
            PersonInfo personInfo = relationRet.persons.firstElement();
            sb.append("UserInfoResponse json:" + "\n");
            sb.append("nick_name: " + personInfo.nickName + "\n");
            sb.append("open_id: " + personInfo.openId + "\n");
            sb.append("userId: " + personInfo.userId + "\n");
            sb.append("gender: " + personInfo.gender + "\n");
            sb.append("picture_small: " + personInfo.pictureSmall + "\n");
            sb.append("picture_middle: " + personInfo.pictureMiddle + "\n");
            sb.append("picture_large: " + personInfo.pictureLarge + "\n");
            sb.append("provice: " + personInfo.province + "\n");
            sb.append("city: " + personInfo.city + "\n");
            sb.append("country: " + personInfo.country + "\n");
        } else {
            sb.append("relationRet.persons is bad");
        }
        LogUtils.e("OnRelationNotify" + sb.toString());

    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        LogUtils.e("UserListener->OnWakeupNotify");
        LogUtils.e("called");
        LogUtils.e("flag:" + wakeupRet.flag);
        LogUtils.e("msg:" + wakeupRet.msg);
        LogUtils.e("platform:" + wakeupRet.platform);

        // 3302 ends handling with no logout. 3303 shows the wakeup login, 3301 logs out with -1,
        // and any other flag logs out with 0.
        if (3302 == wakeupRet.flag) {
            return;
        }

        if (wakeupRet.flag == 3303) {
            YSDK.getInstance().showWakeupLogin();

        } else if (wakeupRet.flag == 3301) {
            YSDKApi.logout();
            HuoUnionUserFetcher.onLogoutFinished(-1);
        } else {
            YSDKApi.logout();
            HuoUnionUserFetcher.onLogoutFinished(0);
        }
    }

    private void simulatePaySuccees() {
    }

    public void testAnit(int max) {
    }

    /**
     * Must be called before paying, because OnPayNotify discards results while no order is stored.
     */
    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }


}
