/*
 * Runs AliApi under Robolectric against the UC SDK classes, which log each call under the tag
 * "UCGameSdk" and answer it with events. Each test builds a fresh Activity with manifest
 * meta-data, resets AliApi's singleton by reflection and runs initSdk through start. Every
 * callback's code is appended to one list, so the assertions check both the codes and their order.
 * lastCall reads back from the log what reached the SDK, and deliverEvent pushes the events a
 * player's answers would cause.
 */
package com.veltevio.sdk.aligame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.open.OrderInfo;

import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.bridge.IBridgeApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AliApiTest {
    /**
     * Tests compare the whole list, so a stray or missing callback fails them.
     */
    private final List<Integer> results = new ArrayList<>();

    // A game's start: its Activity and manifest meta-data, then getInstance() and initSdk.
    private AliApi start(String orientation, int gameId) throws Exception {
        // setup() takes the Activity through create, start and resume, so its context and package
        // manager are usable.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metaData = new Bundle();
        metaData.putInt("gp_pid", 3);
        metaData.putInt("aligame_cp_id", 77);
        // A gameId of 0 leaves the key out; the tests use this to get a failed init.
        if (gameId != 0) {
            metaData.putInt("aligame_game_id", gameId);
        }
        if (orientation != null) {
            metaData.putString("aligame_orientation", orientation);
        }
        // Robolectric's package info hands this Bundle back to getApplicationInfo(...,
        // GET_META_DATA).
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        // This must come before getInstance and initSdk, because IBridgeApi.getContext
        // dereferences the static Activity.
        IBridgeApi.setActivity(activity);
        // Clearing the static instance makes getInstance build a new bridge instead of returning
        // one from an earlier start.
        Field instance = AliApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AliApi api = AliApi.getInstance();
        api.initSdk(activity, "app", "key", r -> results.add(r.mInitErrCode));
        return api;
    }

    /**
     * This is the usual start, with game id 555, so init succeeds; its 0 is dropped so that tests
     * see only their own codes.
     */
    private AliApi started() throws Exception {
        AliApi api = start(null, 555);
        results.clear();
        return api;
    }

    // The last call that reached the UC SDK under that name, with its params.
    private static String lastCall(String name) {
        // The last match wins, so a test that starts twice reads the newest call; the trailing
        // space keeps a name from matching a longer one.
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSdk")) {
            if (item.msg.startsWith(name + " ")) {
                last = item.msg;
            }
        }
        return last;
    }

    private static GPSDKPlayerInfo player(String level) {
        GPSDKPlayerInfo info = new GPSDKPlayerInfo();
        info.mPlayerId = "r1";
        info.mPlayerNickName = "Hero";
        info.mGameLevel = level;
        info.mServerId = "s9";
        info.mServerName = "North";
        return info;
    }

    @Test
    public void settingsFromTheManifestReachUc() throws Exception {
        // Both starts log an initSdk call, and lastCall reads the second, which shows that a
        // missing orientation gives LANDSCAPE.
        start("portrait", 555);
        assertTrue(lastCall("initSdk"), lastCall("initSdk").contains("cpId=77, gameId=555"));
        assertTrue(lastCall("initSdk").contains("orientation=PORTRAIT"));
        start(null, 555);
        assertTrue(lastCall("initSdk").contains("orientation=LANDSCAPE"));
    }

    @Test
    public void initSucceedsAndFailsWithoutGameIdAndThenLoginFails() throws Exception {
        AliApi api = start("landscape", 555);
        assertEquals(List.of(0), results);
        results.clear();
        // With game id 0, init reports 1 and the login after it also reports 1, giving [1, 1].
        api = start("landscape", 0);
        api.login(IBridgeApi.getActivity(), r -> results.add(r.mErrCode));
        assertEquals(List.of(1, 1), results);
    }

    @Test
    public void loginSucceedsAndRetriesOneSecondAfterUcFails() throws Exception {
        AliApi api = started();
        api.login(IBridgeApi.getActivity(), r -> results.add(r.mErrCode));
        assertEquals(List.of(0), results);
        // Event 5 reports 1, and a new login follows after 1000 ms of main-looper time: nothing at
        // 999 ms, then event 4 gives 0 at 1000 ms.
        UCGameSdk.defaultSdk().deliverEvent(5, "network");
        assertEquals(List.of(0, 1), results);
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(List.of(0, 1), results);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of(0, 1, 0), results);
    }

    @Test
    public void switchAccountLogsInOnceAndLogoutStartsNoLogin() throws Exception {
        AliApi api = started();
        api.login(IBridgeApi.getActivity(), r -> results.add(r.mErrCode));
        List<Integer> switched = new ArrayList<>();
        // The switch result goes only to its own observer, once; the later logout reaches the SDK
        // but starts no login, so neither list grows.
        api.reLogin(IBridgeApi.getActivity(), r -> switched.add(r.mErrCode));
        assertEquals(List.of(0), switched);
        api.logout();
        assertTrue(lastCall("logout") != null);
        assertEquals(List.of(0), switched);
        assertEquals(List.of(0), results);
    }

    @Test
    public void exitConfirmedAndCancelled() throws Exception {
        AliApi api = started();
        api.exit(r -> results.add(r.mResultCode));
        // The SDK confirms exit at once with event 15, giving 0; event 16, pushed by hand, gives
        // 1.
        UCGameSdk.defaultSdk().deliverEvent(16);
        assertEquals(List.of(0, 1), results);
    }

    @Test
    public void roleDataReachesUcWithItsLevel() throws Exception {
        // Before a successful init UC refuses the role data: only failure is reported.
        AliApi refused = start("landscape", 0);
        results.clear();
        // With a failed init, both role calls report 1.
        refused.createPlayerInfo(player("5"), r -> results.add(r.mResultCode));
        refused.uploadPlayerInfo(player("5"), r -> results.add(r.mResultCode));
        assertEquals(List.of(1, 1), results);
        AliApi api = started();
        api.createPlayerInfo(player("12.0"), r -> results.add(r.mResultCode));
        String call = lastCall("submitRoleData");
        // "12.0" reaches UC as 12, and the field may sit mid-string or last because SDKParams
        // prints in HashMap order.
        assertTrue(call, call.contains("roleLevel=12,") || call.endsWith("roleLevel=12}"));
        assertTrue(call.contains("roleId=r1") && call.contains("roleName=Hero") && call.contains("roleCTime="));
        assertTrue(call.contains("zoneId=s9") && call.contains("zoneName=North"));
        // 3000000000 is above int's maximum of 2147483647, so the level must not pass through an
        // int.
        api.uploadPlayerInfo(player("3000000000"), r -> results.add(r.mResultCode));
        assertTrue(lastCall("submitRoleData").contains("roleLevel=3000000000"));
        assertEquals(List.of(0, 0), results);
        try {
            // A non-numeric level throws NumberFormatException and sends no callback; reaching the
            // AssertionError means nothing was thrown.
            api.createPlayerInfo(player("high"), r -> results.add(r.mResultCode));
        } catch (NumberFormatException expected) {
            assertEquals(List.of(0, 0), results);
            return;
        }
        throw new AssertionError("a non-numeric level must throw");
    }

    @Test
    public void payWithTheGamesOrder() throws Exception {
        AliApi api = started();
        GPSDKGamePayment payment = new GPSDKGamePayment();
        // The amount is 6.0 × 2 = 12, which the pay call must carry as "12.00".
        payment.mItemPrice = 6.0f;
        payment.mItemCount = 2;
        payment.mSerialNumber = "cp-1";
        // order_json is JSON inside a string: its sign_type and third_uin must reach UC as
        // signType and accountId.
        api.payJsonExt = "{\"order_sign\":\"s1g\",\"order_json\":\"{\\\"sign_type\\\":\\\"MD5\\\",\\\"third_uin\\\":\\\"u42\\\"}\"}";
        api.mNotifyUrl = "http://127.0.0.1/notify";
        api.buy(payment, r -> results.add(r.mErrCode));
        String call = lastCall("pay");
        assertTrue(call, call.contains("amount=12.00") && call.contains("cpOrderId=cp-1"));
        assertTrue(call.contains("sign=s1g") && call.contains("signType=MD5") && call.contains("accountId=u42"));
        assertTrue(call.contains("notifyUrl=http://127.0.0.1/notify"));
        // The SDK answers pay at once with event 8, which gives 4; event 7 with an order then
        // gives 0.
        assertEquals(List.of(4), results);
        UCGameSdk.defaultSdk().deliverEvent(7, new OrderInfo("o1", 12f, 1, "card"));
        assertEquals(List.of(4, 0), results);

        // An order without order_json reports 1000.
        api.payJsonExt = "{\"order_sign\":\"s1g\"}";
        api.buy(payment, r -> results.add(r.mErrCode));
        assertEquals(List.of(4, 0, 1000), results);
        // An empty payJsonExt produces no callback at all.
        api.payJsonExt = "";
        api.buy(payment, r -> results.add(r.mErrCode));
        assertEquals(List.of(4, 0, 1000), results);
    }
}
