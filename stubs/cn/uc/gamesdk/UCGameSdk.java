// Stand-in for the UC game SDK (sign-in and billing), which no registry serves; a game ships the real SDK.
// It keeps the game's receiver and answers each call at once with the event the real SDK sends.
// It signs in nobody and charges nothing: pay always ends unpaid (event 8). deliverEvent hands any
// other event to the receiver, as the player's answers would.
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk sInstance = new UCGameSdk();

    private SDKEventReceiver mReceiver;
    private boolean mInitialized;

    public static UCGameSdk defaultSdk() {
        return sInstance;
    }

    public void registeSDKEventReceiver(SDKEventReceiver receiver) {
        Log.i(TAG, "registeSDKEventReceiver " + receiver);
        mReceiver = receiver;
    }

    // Event 1 for a game id, 2 where it is 0.
    public void initSdk(Activity activity, SDKParams params) {
        Log.i(TAG, "initSdk " + params);
        mInitialized = ((GameParamInfo) params.get("gameParams")).getGameId() != 0;
        deliverEvent(mInitialized ? 1 : 2);
    }

    public void login(Activity activity, SDKParams params) {
        checkInit("login", params);
        deliverEvent(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) {
        checkInit("logout", params);
        deliverEvent(13);
    }

    // The player confirms.
    public void exit(Activity activity, SDKParams params) {
        checkInit("exit", params);
        deliverEvent(15);
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        checkInit("submitRoleData", params);
    }

    public void pay(Activity activity, SDKParams params) {
        checkInit("pay", params);
        float amount = Float.parseFloat((String) params.get("amount"));
        deliverEvent(8, new OrderInfo(UUID.randomUUID().toString(), amount, 0, ""));
    }

    // Hands event N, with its argument, to the receiver's @Subscribe(event = N) method.
    public void deliverEvent(int event, Object... args) {
        Log.i(TAG, "event " + event);
        for (Method method : mReceiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null && subscribe.event() == event) {
                method.setAccessible(true);
                try {
                    method.invoke(mReceiver, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }

    private void checkInit(String call, SDKParams params) {
        Log.i(TAG, call + " " + params);
        if (!mInitialized) {
            throw new IllegalStateException(call + " before a successful initSdk");
        }
    }
}
