/*
 * Connects a host app to an ad SDK's banner, rewarded video and interstitial formats, driven by
 * JSON commands. setActivity must run before initSdk. setActivity puts an empty bottom container
 * into the activity's window, and initSdk fills it with a banner and preloads all three formats on
 * the UI thread. doSomething maps numeric type codes to the show and hide methods. Outcomes such
 * as a granted reward or a closed ad go back out through Distributor as JSON messages. The banner
 * request flag, the reward flag and the interstitial timestamp are shared between the public calls
 * and the SDK callbacks.
 */
package com.example.lib_topon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.china.api.ATChinaSDKHandler;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.example.lib_base_sdk.Distributor;
import com.example.lib_base_sdk.NoticeAdapter;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class toponManager extends NoticeAdapter {
    private static final String TAG = "toponManager";
    /**
     * First delay of the repeating timer, 20000 ms; autoShowTime below is its period, 15000 ms.
     */
    private static int delayTime = 1000 * 20;
    private static int autoShowTime = 1000 * 15;
    private String nativeId;
    private String bannerId;
    private String videoId;
    private String interstitalId;
    /**
     * Static, so it is shared by every instance; every method that posts to the UI thread depends
     * on setActivity having set it.
     */
    private static Activity mActivity;
    private JSONObject config;
    public ViewManager mWindowManager;
    /**
     * Holds the banner view; showing or hiding always sets this container and the banner view
     * together.
     */
    private FrameLayout currentBanner;
    public WindowManager.LayoutParams params;
    private boolean videoComplete = false;
    private long lastTime = new Date().getTime();
    /**
     * Set true by showBanner and cleared by hideBanner with a non-null argument or by
     * hideNativeBanner; onBannerLoaded reads it to decide whether a fresh load stays hidden.
     */
    private boolean isCanShowBanner = false;
    @Override
    public void setActivity(Activity activity) {
        this.mActivity = activity;
        currentBanner = new FrameLayout(activity);
        currentBanner.setLayerType(View.LAYER_TYPE_NONE, null);

        params=new WindowManager.LayoutParams();
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full width, content height, pinned to the bottom; FLAG_NOT_FOCUSABLE keeps key focus
        // away from this window, and TRANSLUCENT lets the content behind it show where the banner
        // draws nothing.
        params.gravity= Gravity.BOTTOM|Gravity.CENTER;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        mWindowManager = (WindowManager) mActivity
                .getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(currentBanner,params);
    }

    /**
     * Reports only whether showing was requested, not whether an ad has loaded.
     */
    public boolean CanShowBanner(){
        return isCanShowBanner;
    }
    public void createNativeAdBanner(){
    }

    public void destroyNativeAdBanner(){
    }


    public void showNativeBanner(RelativeLayout relativeLayout, JSONObject obj) {
    }

    @Override
    public void initSdk(final JSONObject json) {

        nativeId = json.optString("nativeId");
        bannerId = json.optString("bannerId");
        videoId = json.optString("videoId");
        interstitalId = json.optString("interstitalId");
        // A missing "config" becomes an empty object so the next call cannot fail, but the
        // "android" lookup can still leave config null; getConfig covers that case.
        config = json.optJSONObject("config") != null?json.optJSONObject("config"):new JSONObject();
        config =  config.optJSONObject("android");
        System.out.println("topon平台初始化开始" + json.toString());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("topon平台初始化开始" + json.optString("appId"));

                ATSDK.setNetworkLogDebug(false);

                ATSDK.integrationChecking(mActivity.getApplicationContext()); //Networks integration status verification tool.
                ATSDK.init(mActivity, json.optString("appId"), json.optString("appKey"));

                ATSDK.setChannel(json.optString("channel"));
                // Timer.schedule throws IllegalStateException if the same TimerTask is scheduled
                // twice, so initSdk may run only once per instance.
                timer.schedule(task, delayTime, autoShowTime);

                new ATChinaSDKHandler();
                ATChinaSDKHandler.requestPermissionIfNecessary(mActivity);

                // initBanner adds to currentBanner, which exists only after setActivity.
                initBanner();
                initVideo();
                initInterstitial();
            }
        });
    }


    private void initVideo(){
        // One rewarded ad object is reused for the whole session; its listener reloads it after
        // each close.
        mRewardVideoAd = new ATRewardVideoAd(mActivity, videoId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e(TAG, "广告加载成功==========");

            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG,  "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // Reload on every close, rewarded or not, so the next showVideo call can find an ad
                // ready.
                mRewardVideoAd.load();
                // The reward result is only reported when onReward fired since the last showVideo
                // call reset the flag; a close without a reward reports nothing.
                if (!videoComplete) {
                    return;
                }
                System.out.println("关闭视频广告, 是否发放奖励:" + videoComplete);
                // type 10001 echoes the request code that doSomething routes to showVideo, and
                // adType 1 marks the rewarded format; the same object goes to both targets.
                JSONObject json = new JSONObject();
                try {
                    json.put("type",10001);
                    json.put("result","success");
                    json.put("adType",1);
                    json.put("tdType",1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Distributor.getInstance().turn2Acitivity("main",json);
                Distributor.getInstance().turn2Acitivity("talkingdata",json);


            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // Set while the ad is still open, so the close callback sees it.
                videoComplete = true;
            }
        });
        mRewardVideoAd.load();
    }
    ATBannerView mBannerView;
    /**
     * Creates the banner, places it in the container and starts the first load, while the
     * container stays hidden until showBanner asks for it.
     */
    private void initBanner(){
        //banner
        mBannerView = new ATBannerView(mActivity);
        mBannerView.setPlacementId(bannerId);
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
       // The width is the screen width in pixels, for example 1080 on a 1080-pixel-wide display.
       mBannerView.setLayoutParams(new FrameLayout.LayoutParams(
                w,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the container is hidden here, so later visibility depends on the container.
        currentBanner.setVisibility(View.INVISIBLE);
       mBannerView.setVisibility(View.VISIBLE);
       currentBanner.addView(mBannerView);

        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.e(TAG,"banner加载成功");
                // A load keeps the banner hidden unless showBanner has already asked for it.
                if (!isCanShowBanner) {
                    currentBanner.setVisibility(View.INVISIBLE);
                    mBannerView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.e(TAG, "onBannerFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Log.e(TAG, "banner 展示广告位=" + atAdInfo.toString());

            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // Passing null hides the views but leaves isCanShowBanner as it was, because only
                // a non-null argument clears it.
                hideBanner(null);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                Log.e(TAG, "onBannerAutoRefreshed:" + atAdInfo.toString());
                JSONObject json = new JSONObject();
                try {
                    // adType 2 marks a banner refresh; this event goes only to the "talkingdata"
                    // target.
                    json.put("type",10010);
                    json.put("adType",2);
                    json.put("tdType",1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Distributor.getInstance().turn2Acitivity("talkingdata",json);
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e(TAG, "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
            }

        });
        mBannerView.loadAd();

    }
    ATInterstitial mInterstitialAd;
    private void initInterstitial(){
        //interstitial
         mInterstitialAd = new ATInterstitial(mActivity, interstitalId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.e(TAG,"插屏广告加载成功:");

            }
            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e(TAG, "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // Reloads first so the next onShowInterstitial can find an ad ready, then reports
                // the close with adType 3.
                mInterstitialAd.load();
                JSONObject json = new JSONObject();
                try {
                    json.put("type",10010);
                    json.put("adType",3);
                    json.put("tdType",1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Distributor.getInstance().turn2Acitivity("talkingdata",json);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }
        });
        mInterstitialAd.load();

    }
    ATRewardVideoAd mRewardVideoAd = null;
    /**
     * Never returns null, so callers can read keys directly; a missing key then falls back to its
     * default.
     */
    public JSONObject getConfig() {
        if(config==null){
            return new JSONObject();
        }
        return config;
    }
    private final Timer timer = new Timer();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
        }
    };
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {

            handler.sendEmptyMessage(1);

        }
    };
    public String getPayOrder(int i) {
        return "";
    }

    /**
     * The flag is cleared before showing, so a reward from an earlier ad cannot be reported for
     * this one. If no ad is ready, only a load starts and nothing is shown; the caller has to call
     * again.
     */
    public void showVideo(@NotNull JSONObject json) {
        videoComplete = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mRewardVideoAd.isAdReady()){
                    mRewardVideoAd.show(mActivity);
                }else {
                    mRewardVideoAd.load();
                }
            }
        });
        }


    public void showBanner() {
        // The flag is set before posting, so a load that finishes in between is not hidden by
        // onBannerLoaded. If initSdk has not run, only the flag changes, and a later showBanner is
        // still needed, because initBanner starts the container hidden.
        isCanShowBanner = true;
        System.out.println("showBanner==="+bannerId);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            if(mBannerView!=null) {
                currentBanner.setVisibility(View.VISIBLE);
                mBannerView.setVisibility(View.VISIBLE);
            }
            }
        });
    }

    /**
     * A null argument comes from the banner's own close callback; a host command, code 10102, also
     * withdraws the request.
     */
    public void hideBanner(@NotNull JSONObject json) {
        if(json!=null){
            isCanShowBanner = false;
        }
        System.out.println("hideBanner==="+bannerId);
        if(mBannerView!=null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentBanner.setVisibility(View.INVISIBLE);
                    mBannerView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
    private long fulllastTime = new Date().getTime();
    /**
     * "isControl" true skips the call entirely, and "isMust" true bypasses the time gap without
     * moving the timestamp. Otherwise at least "interstitialDelay" ms must have passed, counted
     * from the last accepted call or from object creation. Example: with a delay of 30000, a call
     * 12000 ms after the last accepted one returns early. A call at 31000 ms resets the timestamp
     * and shows, or loads if no ad is ready.
     */
    public void onShowInterstitial(@NotNull JSONObject json) {

        JSONObject param = json.optJSONObject("param") != null?json.optJSONObject("param"):new JSONObject();
        if(param.optBoolean("isControl",false)){
            Log.d(TAG,"原生插屏关闭");
            return;
        }

        if (!param.optBoolean("isMust",false)) {
            //时间余数
            long elapsed = new Date().getTime() - fulllastTime;
            // With no "interstitialDelay" key the limit is 0, so the check passes unless the clock
            // moved backwards.
            if (elapsed < getConfig().optLong("interstitialDelay", 0)) {
                Log.d(TAG, "调用全屏广告时间没有到" + elapsed);
                return;
            } else {
                // The time is recorded even when the ad turns out not to be ready, so a load-only
                // call also starts a new gap.
                fulllastTime = new Date().getTime();
            }
        }

        if(mInterstitialAd.isAdReady()){
            mInterstitialAd.show(mActivity);
        }else {
            mInterstitialAd.load();
        }

    }

    @Override
    public void doSomething(@NotNull JSONObject data) {
        if(config==null){
            config = data.optJSONObject("config") != null ?data.optJSONObject("config"):new JSONObject();
            config =  config.optJSONObject("android");
        }
        System.out.println("doSomething 穿山甲参数获取"+data.toString());
        switch (data.optInt("type")){
            case 10003:
                showBanner();
                break;
            case 10102:
                hideBanner(data);
                break;
            case 10001:
                showVideo(data);
                break;
            case 10002:
                onShowInterstitial(data);
                break;
        }
    }

    public void hideNativeBanner(JSONObject jsonObject) {
        // Withdraws the banner request without changing visibility; a banner already on screen
        // stays there until hideBanner runs.
        isCanShowBanner = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
