/*
 * Adapts the UCGameSdk to the IBridgeApi contract as a lazily created singleton. The constructor
 * reads ids and orientation from manifest meta-data, and initSdk registers one event receiver
 * before starting the SDK. Calls such as login, exit and buy store the caller's observer in a
 * field and then call the SDK. The outcome arrives later through the receiver's subscribed
 * handlers, which read those fields, so each observer must be stored before its SDK call; if an
 * SDK call throws, the method reports failure to the observer at once instead. Switching accounts
 * goes through a flag that the logout handler checks to start a new login.
 */
package com.veltevio.sdk.aligame;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.bridge.IBridgeApi;
import com.veltevio.sdk.util.DigitUtils;
import com.veltevio.sdk.util.ManifestUtils;
import com.veltevio.sdk.util.NetTimeUtils;
import com.veltevio.sdk.util.StringUtils;

import org.json.JSONObject;

public class AliApi extends IBridgeApi {

    // 横屏还是竖屏,默认横屏
    private boolean mIsLandscape = true;

    /**
     * Read from the aligame_cp_id and aligame_game_id meta-data; Bundle.getInt yields 0 when a key
     * is absent, and both values are handed to GameParamInfo in initSdk.
     */
    private int mCpId;
    private int mGameId;

    // 是否调用了账号切换
    private boolean mHasInvokeSwitchAccount = false;

    /**
     * Init observer read by the event 1 and 2 handlers; it is stored before the SDK is initialised
     * so those handlers can reach it.
     */
    private IGPSDKInitObsv mIGPSDKInitObsv;
    // 用户回调
    private IGPUserObsv mIGPUserObsv;
    // 付费回调
    private IGPPayObsv mIGPPayObsv;
    // 退出回调
    private IGPExitObsv mIGPExitObsv;

    private static AliApi instance;

    /**
     * Reads gp_pid into the inherited field; a missing meta-data bundle leaves every id at 0 and
     * the orientation at landscape.
     */
    private AliApi() {
        Bundle metaData = ManifestUtils.getManifestMetaData();
        if (metaData != null) {
            gp_pid = metaData.getInt("gp_pid");
            mCpId = metaData.getInt("aligame_cp_id");
            mGameId = metaData.getInt("aligame_game_id");
            // Only a non-empty value changes the landscape default: "landscape" or
            // "sensorLandscape" contains "andscape" and keeps true, while "portrait" sets false.
            if (!TextUtils.isEmpty(metaData.getString("aligame_orientation"))) {
                mIsLandscape = metaData.getString("aligame_orientation").contains("andscape");
            }
        }
    }

    /**
     * Double-checked creation under the class lock, so the constructor's manifest read runs only
     * when no instance exists yet.
     */
    public static AliApi getInstance() {
        if (instance == null) {
            synchronized (AliApi.class) {
                if (instance == null) {
                    instance = new AliApi();
                }
            }
        }
        return instance;
    }

    @Override
    protected GPSDKInitResult toGPSDKInitResult(Object... params) {
        GPSDKInitResult gpsdkInitResult = new GPSDKInitResult();
        // params[0] must be a Boolean: true maps to init error code 0 and false to 1; any other
        // type throws ClassCastException, and an empty array throws
        // ArrayIndexOutOfBoundsException.
        if ((Boolean) params[0]) {
            gpsdkInitResult.mInitErrCode = 0;
        } else {
            gpsdkInitResult.mInitErrCode = 1;
        }
        return gpsdkInitResult;
    }

    /**
     * Pay results are built directly in the event 7 and 8 handlers and in buy, not through this
     * conversion.
     */
    @Override
    protected GPPayResult toGPPayResult(Object... params) {
        return null;
    }

    @Override
    public void initSdk(Context context, String appID, String appKey, final IGPSDKInitObsv obsv) {
        mIGPSDKInitObsv = obsv;

        // The game parameters carry the manifest ids, turn user change on and pay history off, and
        // pick the orientation from mIsLandscape.
        GameParamInfo gpi = new GameParamInfo();
        gpi.setCpId(mCpId);
        gpi.setEnablePayHistory(false);
        gpi.setEnableUserChange(true);
        gpi.setGameId(mGameId);
        gpi.setOrientation(mIsLandscape ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("logLevel", UCLogLevel.DEBUG);
        sdkParams.put("debugMode", false);
        //设置游戏基本信息
        sdkParams.put("gameParams", gpi);

        // 注册SDK与客户端之间的消息通知
        UCGameSdk.defaultSdk().registeSDKEventReceiver(new SDKEventReceiver() {
            // 初始化成功
            @Subscribe(event = 1)
            private void onInitSuccess() {
                if (mIGPSDKInitObsv != null) {
                    mIGPSDKInitObsv.onInitFinish(toGPSDKInitResult(true));
                }
            }

            // 初始化失败
            @Subscribe(event = 2)
            private void onInitFail() {
                if (mIGPSDKInitObsv != null) {
                    mIGPSDKInitObsv.onInitFinish(toGPSDKInitResult(false));
                }
            }

            // 登录成功
            @Subscribe(event = 4)
            private void onLoginSucc(String sid) {
                // The sid passed with event 4 becomes the login key; user name and uin are stored
                // as empty strings and read back from mDataMap for loginSimulation, which also
                // gets gp_pid and the observer saved by login or reLogin.
                mDataMap.put("3rd_loginkey", sid);
                mDataMap.put("3rd_username", "");
                mDataMap.put("3rd_uin", "");
                Log.i("IBridgeApi", "第三方sdk登陆成功,开始模拟登陆");
                loginSimulation((String) mDataMap.get("3rd_uin"),
                        (String) mDataMap.get("3rd_username"),
                        (String) mDataMap.get("3rd_loginkey"),
                        gp_pid,
                        null,
                        mIGPUserObsv);
            }

            // 登录失败,1秒后重新登录
            @Subscribe(event = 5)
            private void onLoginFailed(String desc) {
                // The observer first receives error code 1, then a login retry with the same
                // observer is posted to the main looper 1000 ms later; each further failure
                // repeats this, so one observer may get several failures before a success.
                GPUserResult gpUserResult = new GPUserResult();
                gpUserResult.mErrCode = 1;
                mIGPUserObsv.onFinish(gpUserResult);
                Log.i("IBridgeApi", "第三方sdk登陆失败");
                new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        login(getContext(), mIGPUserObsv);
                    }
                }, 1000);
            }

            // 创建充值账单成功
            @Subscribe(event = 7)
            private void onCreateOrderSucc(OrderInfo orderInfo) {
                // Event 7 yields error code 0 to the observer saved by buy; a null orderInfo
                // produces no callback.
                if (orderInfo != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                    stringBuilder.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                    stringBuilder.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                    stringBuilder.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                    GPPayResult gpPayResult = new GPPayResult();
                    gpPayResult.mErrCode = 0;
                    mIGPPayObsv.onPayFinish(gpPayResult);
                }
            }

            // 创建充值账单成功, 用户退出
            @Subscribe(event = 8)
            private void onPayUserExit(OrderInfo orderInfo) {
                // Event 8 reports error code 4 instead, under the same null rule.
                if (orderInfo != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                    stringBuilder.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                    stringBuilder.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                    stringBuilder.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                    GPPayResult gpPayResult = new GPPayResult();
                    gpPayResult.mErrCode = 4;
                    mIGPPayObsv.onPayFinish(gpPayResult);
                }
            }

            // 注销成功
            @Subscribe(event = 13)
            private void onLogoutSucc() {
                // Only reLogin sets this flag. Clearing it before calling login means a later
                // plain logout does not trigger another login.
                if (mHasInvokeSwitchAccount) {
                    // 切换账号
                    mHasInvokeSwitchAccount = false;
                    login(getActivity(), mIGPUserObsv);
                }

            }

            // 注销失败
            @Subscribe(event = 14)
            private void onLogoutFailed() {

            }

            // 退出游戏
            @Subscribe(event = 15)
            private void onExitSucc() {
                // Both exit handlers go through the base class's toGPExitResult, passing true
                // after event 15 and false after event 16, to the observer saved by exit.
                mIGPExitObsv.onExitFinish(toGPExitResult(true));
            }

            // 退出游戏取消
            @Subscribe(event = 16)
            private void onExitCanceled() {
                mIGPExitObsv.onExitFinish(toGPExitResult(false));
            }
        });

        // The receiver is registered before initSdk so that the event 1 or 2 outcome of this call
        // reaches a handler; if initSdk throws, the observer argument, the same object stored in
        // mIGPSDKInitObsv, gets error code 1 directly.
        try {
            //初始化SDK
            UCGameSdk.defaultSdk().initSdk(getActivity(), sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            obsv.onInitFinish(toGPSDKInitResult(false));
        }
    }

    @Override
    public void exit(IGPExitObsv obsv) {
        mIGPExitObsv = obsv;
        try {
            // If the SDK call throws, the observer gets the same false result used for event 16.
            UCGameSdk.defaultSdk().exit(getActivity(), null);
        } catch (Exception e) {
            e.printStackTrace();
            obsv.onExitFinish(toGPExitResult(false));
        }
    }

    @Override
    public void login(Context context, IGPUserObsv obsv) {
        // Stored before the call because the event 4 and 5 handlers, including the delayed retry,
        // report to this field rather than to the argument.
        mIGPUserObsv = obsv;
        try {
            UCGameSdk.defaultSdk().login(getActivity(), null);
        } catch (Exception e) {
            e.printStackTrace();
            GPUserResult gpUserResult = new GPUserResult();
            gpUserResult.mErrCode = 1;
            obsv.onFinish(gpUserResult);
            Log.i("IBridgeApi", "第三方sdk登陆失败");
        }

    }

    @Override
    public void logout() {
        // The base-class logout runs first, then the SDK logout; the SDK's event 13 is what drives
        // a pending account switch.
        super.logout();
        try {
            UCGameSdk.defaultSdk().logout(getActivity(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reLogin(Context context, IGPUserObsv obsv) {
        //切换账号
        mIGPUserObsv = obsv;
        // The flag must be set before logout so that the event 13 handler sees it and starts a new
        // login with this observer.
        mHasInvokeSwitchAccount = true;
        logout();
    }

    @Override
    public void createPlayerInfo(GPSDKPlayerInfo gpsdkPlayerInfo, IGPUploadPlayerInfoObsv obsv) {
        super.createPlayerInfo(gpsdkPlayerInfo, obsv);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", gpsdkPlayerInfo.mPlayerId);
        sdkParams.put("roleName", gpsdkPlayerInfo.mPlayerNickName);
        // mGameLevel is parsed as a double and truncated, so "12.9" becomes 12; a null or
        // non-numeric level throws here, before the try, and the observer is not called.
        sdkParams.put("roleLevel", (int) Double.parseDouble(gpsdkPlayerInfo.mGameLevel));
        sdkParams.put("roleCTime", NetTimeUtils.getTime());
        sdkParams.put("zoneId", gpsdkPlayerInfo.mServerId);
        sdkParams.put("zoneName", gpsdkPlayerInfo.mServerName);
        GPUploadPlayerInfoResult gpUploadPlayerInfoResult = new GPUploadPlayerInfoResult();
        gpUploadPlayerInfoResult.mResultCode = 0;
        // The observer gets result 0 once submitRoleData returns, or result 1 if that call throws.
        try {
            UCGameSdk.defaultSdk().submitRoleData(getActivity(), sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            GPUploadPlayerInfoResult failedResult = new GPUploadPlayerInfoResult();
            failedResult.mResultCode = 1;
            obsv.onUploadFinish(failedResult);
            return;
        }
        obsv.onUploadFinish(gpUploadPlayerInfoResult);
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo gpsdkPlayerInfo, IGPUploadPlayerInfoObsv obsv) {
        super.uploadPlayerInfo(gpsdkPlayerInfo, obsv);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", gpsdkPlayerInfo.mPlayerId);
        sdkParams.put("roleName", gpsdkPlayerInfo.mPlayerNickName);
        // Same submission as createPlayerInfo, except the level is truncated to a long rather than
        // an int.
        sdkParams.put("roleLevel", (long) Double.parseDouble(gpsdkPlayerInfo.mGameLevel));
        sdkParams.put("roleCTime", NetTimeUtils.getTime());
        sdkParams.put("zoneId", gpsdkPlayerInfo.mServerId);
        sdkParams.put("zoneName", gpsdkPlayerInfo.mServerName);
        GPUploadPlayerInfoResult gpUploadPlayerInfoResult = new GPUploadPlayerInfoResult();
        gpUploadPlayerInfoResult.mResultCode = 0;
        // The observer gets result 0 once submitRoleData returns, or result 1 if that call throws.
        try {
            UCGameSdk.defaultSdk().submitRoleData(getActivity(), sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            GPUploadPlayerInfoResult failedResult = new GPUploadPlayerInfoResult();
            failedResult.mResultCode = 1;
            obsv.onUploadFinish(failedResult);
            return;
        }
        obsv.onUploadFinish(gpUploadPlayerInfoResult);
    }

    @Override
    public void buy(GPSDKGamePayment payParam, IGPPayObsv obsv) {
        mIGPPayObsv = obsv;

        // When payJsonExt is empty, nothing happens, not even an observer callback. Its JSON must
        // hold order_sign and an order_json string whose own JSON holds sign_type and third_uin.
        if (!StringUtils.isEmpty(payJsonExt)) {
            try {
                JSONObject data = new JSONObject(payJsonExt);

                SDKParams params = new SDKParams();
                //充值金额(以元为单位,精确2位小数)
                params.put("amount", DigitUtils.floatToStringTwoDecimal(payParam.mItemPrice * payParam.mItemCount));
                //透传参数
                params.put("callbackInfo", "");
                //支付通知url
                params.put("notifyUrl", mNotifyUrl);
                //游戏开发商的订单ID
                params.put("cpOrderId", payParam.mSerialNumber);

                //服务器id
                params.put("serverId", "0");
                //角色id
                params.put("roleId", "");
                //角色名
                params.put("roleName", "");
                //等级
                params.put("grade", "");

                // UC 参数
                params.put("signType", new JSONObject(data.getString("order_json")).getString("sign_type"));
                // A missing key or a malformed order_json throws JSONException, which the outer
                // handler reports as error 1000.
                params.put("accountId", new JSONObject(data.getString("order_json")).getString("third_uin"));
                params.put("sign", data.getString("order_sign"));
                try {
                    // On success no result is sent here; the observer hears back through the event
                    // 7 or 8 handler. A throw from the SDK call reports error 1000 at once.
                    UCGameSdk.defaultSdk().pay(getActivity(), params);
                } catch (Exception e) {
                    e.printStackTrace();
                    GPPayResult result = new GPPayResult();
                    result.mErrCode = 1000;
                    mIGPPayObsv.onPayFinish(result);
                }

            } catch (Exception e) {
                e.printStackTrace();
                GPPayResult result = new GPPayResult();
                result.mErrCode = 1000;
                mIGPPayObsv.onPayFinish(result);
            }
        }
    }

}
