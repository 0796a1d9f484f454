package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.content.Context;

import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

// The base of a channel bridge: the game talks to the channel's SDK through a subclass.
public abstract class IBridgeApi {

    // The game's Activity, handed over once through setActivity before a bridge is built.
    private static Activity sActivity;

    // The platform's product id, from the game's manifest.
    protected int gp_pid;

    // What the channel's login leaves for loginSimulation.
    protected Map<String, Object> mDataMap = new HashMap<>();

    // The order of the next buy(), made and signed by the game's server and handed over by the
    // game: payJsonExt holds "order_sign" and "order_json", mNotifyUrl is the url the channel
    // notifies once the order is paid.
    public String payJsonExt;
    public String mNotifyUrl;

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static Context getContext() {
        return sActivity.getApplicationContext();
    }

    protected abstract GPSDKInitResult toGPSDKInitResult(Object... params);

    protected abstract GPPayResult toGPPayResult(Object... params);

    // params[0] must be a Boolean: true (the player exits) gives 0, false gives 1.
    protected GPExitResult toGPExitResult(Object... params) {
        GPExitResult gpExitResult = new GPExitResult();
        if ((Boolean) params[0]) {
            gpExitResult.mResultCode = 0;
        } else {
            gpExitResult.mResultCode = 1;
        }
        return gpExitResult;
    }

    public abstract void initSdk(Context context, String appID, String appKey, IGPSDKInitObsv obsv);

    public abstract void login(Context context, IGPUserObsv obsv);

    public abstract void reLogin(Context context, IGPUserObsv obsv);

    public abstract void exit(IGPExitObsv obsv);

    public abstract void buy(GPSDKGamePayment payParam, IGPPayObsv obsv);

    // Finishes the login from the channel's session: a session key logs the player in with 0, an
    // empty one fails with 1.
    protected void loginSimulation(String uin, String userName, String loginKey, int pid, String ext,
                                   IGPUserObsv obsv) {
        GPUserResult gpUserResult = new GPUserResult();
        if (StringUtils.isEmpty(loginKey)) {
            gpUserResult.mErrCode = 1;
        } else {
            gpUserResult.mErrCode = 0;
        }
        obsv.onFinish(gpUserResult);
    }

    // Ends the login: what the channel's login left is dropped.
    public void logout() {
        mDataMap.clear();
    }

    public void createPlayerInfo(GPSDKPlayerInfo gpsdkPlayerInfo, IGPUploadPlayerInfoObsv obsv) {
    }

    public void uploadPlayerInfo(GPSDKPlayerInfo gpsdkPlayerInfo, IGPUploadPlayerInfoObsv obsv) {
    }
}
