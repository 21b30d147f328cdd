/*
 * Drives the app through Robolectric the way the engine's JS would. Each test starts AppActivity,
 * sends JSON commands to ADManager.callNative and idles the main looper. It then checks the TopOn
 * banner overlay window, the scripts logged under the Cocos2dxJavascriptJavaBridge tag, and
 * Distributor's drop warnings. No receiver is registered under talkingdata or trackingio, so their
 * drop warnings serve as the record of what would have been reported. The toponManager is taken
 * from Distributor's private map by reflection.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.anythink.banner.api.ATBannerView;
import com.example.lib_base_sdk.Distributor;
import com.example.lib_topon.toponManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Init command template. %d fills config.android.interstitialDelay; for example,
     * initSdk(60000) sends a 60000 delay.
     */
    private static final String INIT = "{\"type\":10000,\"appId\":\"app1\",\"appKey\":\"key1\","
            + "\"channel\":\"ch1\",\"bannerId\":\"b1\",\"videoId\":\"v1\",\"interstitalId\":\"i1\","
            + "\"config\":{\"android\":{\"interstitialDelay\":%d}}}";
    /**
     * The exact script expected once a rewarded video completes: callback id 10001 with result
     * success.
     */
    private static final String REWARD_CALLBACK = "window.callNative.nativeCallBack(\"10001\", \"success\");";

    private AppActivity activity;
    private toponManager topon;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Field adapters = Distributor.class.getDeclaredField("adapters");
        adapters.setAccessible(true);
        // Distributor offers no lookup by name, hence the reflection. The cast holds because
        // AppActivity.onCreate registers a toponManager under "topon".
        topon = (toponManager) ((Map<?, ?>) adapters.get(Distributor.getInstance())).get("topon");
    }

    private void call(String json) {
        ADManager.callNative(json);
        // Idling runs work posted to the main looper, such as the banner view's deferred load
        // callback, before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void initSdk(long interstitialDelay) {
        call(String.format(INIT, interstitialDelay));
    }

    private ViewGroup overlay() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // The overlay window is recognised by its layout params being the same object as
            // topon.params. The method returns null if no window has them.
            if (view.getLayoutParams() == topon.params) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static int dropped(String name, String part) {
        int count = 0;
        for (String message : logs("Distributor")) {
            // The trailing comma keeps a name from matching a longer receiver name that starts
            // with it.
            if (message.startsWith("no receiver named " + name + ",") && message.contains(part)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void startJoinsReceiversAndAddsBannerOverlay() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(activity, ADManager.getInstance().getContext());
        assertSame(activity, AudioManager.getInstance().getContext());
        // The overlay window already exists after start, but it holds no banner until the init
        // command.
        assertEquals(0, overlay().getChildCount());
    }

    @Test
    public void platNameIsToponsName() {
        assertEquals("topon", ADManager.getPlatName(""));
    }

    @Test
    public void sdkInitCreatesHiddenLoadedBanner() {
        initSdk(0);
        ViewGroup overlay = overlay();
        assertEquals(1, overlay.getChildCount());
        assertTrue(overlay.getChildAt(0) instanceof ATBannerView);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        // The banner is loaded but hidden, and CanShowBanner stays false until a show command
        // (10003).
        assertFalse(topon.CanShowBanner());
    }

    @Test
    public void bannerShowsAndHides() {
        initSdk(0);
        call("{\"type\":10003}");
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals(View.VISIBLE, overlay().getChildAt(0).getVisibility());
        assertTrue(topon.CanShowBanner());

        call("{\"type\":10102}");
        assertEquals(View.INVISIBLE, overlay().getVisibility());
        assertEquals(View.INVISIBLE, overlay().getChildAt(0).getVisibility());
        assertFalse(topon.CanShowBanner());
    }

    @Test
    public void bannerAskedForBeforeItsLoadEndsStaysShown() {
        // There is no idle after init, so show command 10003 arrives while the banner's load
        // callback is still queued. The banner must still be visible after that callback runs.
        ADManager.callNative(String.format(INIT, 0));
        call("{\"type\":10003}");
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals(View.VISIBLE, overlay().getChildAt(0).getVisibility());
    }

    @Test
    public void rewardedVideoCallsJsBackAndReportsToTalkingdata() {
        initSdk(0);
        call("{\"type\":10001}");
        assertEquals(List.of(REWARD_CALLBACK), logs("Cocos2dxJavascriptJavaBridge"));
        // The talkingdata report shows up as exactly one dropped message that carries result
        // success.
        assertEquals(1, dropped("talkingdata", "\"result\":\"success\""));
    }

    @Test
    public void interstitialFollowsControlSpacingAndMust() {
        // With a 60000 ms interstitial delay, the first two commands yield no interstitial report
        // (adType 3). Only the third, with isMust and no isControl, yields one.
        initSdk(60000);
        call("{\"type\":10002,\"param\":{\"isControl\":true,\"isMust\":true}}");
        call("{\"type\":10002,\"param\":{}}");
        assertEquals(0, dropped("talkingdata", "\"adType\":3"));

        call("{\"type\":10002,\"param\":{\"isMust\":true}}");
        assertEquals(1, dropped("talkingdata", "\"adType\":3"));
    }

    @Test
    public void interstitialWithoutParamShowsWithDefaults() {
        initSdk(0);
        call("{\"type\":10002}");
        assertEquals(1, dropped("talkingdata", "\"adType\":3"));
    }

    @Test
    public void vibrateRuns20Ms() {
        call("{\"type\":10004}");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void reportsAreRoutedByNameAndUnknownOnesDropped() {
        initSdk(0);
        call("{\"type\":10010,\"adType\":9}");
        call("{\"type\":70000}");
        call("{\"type\":10018}");
        ADManager.getInstance().exitGame();
        call("not json");
        // Of the five inputs, only 10010 (to talkingdata) and 70000 (to trackingio) log a drop.
        // 10018, exitGame and the unparsable text add no Distributor warning and no JS script.
        assertEquals(1, dropped("talkingdata", "\"adType\":9"));
        assertEquals(1, dropped("trackingio", "70000"));
        assertEquals(2, logs("Distributor").size());
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").isEmpty());
    }

    @Test
    public void jsCallbackSkippedForSplashType2() throws Exception {
        // This calls the main receiver directly with splashType 2, so no script may reach the
        // bridge even though the result is success.
        Distributor.getInstance().turn2Acitivity("main",
                new JSONObject("{\"type\":10001,\"result\":\"success\",\"splashType\":2}"));
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").isEmpty());
    }
}
