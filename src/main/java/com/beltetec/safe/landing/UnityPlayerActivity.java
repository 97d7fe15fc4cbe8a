/*
 * Hosts the Unity player as the whole content view and bridges it to ads, analytics and WeChat
 * sharing. onCreate builds the player first. It then reads manifest meta-data to request a splash
 * ad, create an optional share client and load an optional ads helper by class name. If the splash
 * ad errors, times out or comes back null, a local Slash screen is shown instead, and removeSlash
 * dismisses it. Each public ad and share method checks its helper for null and does nothing, or
 * returns false, when that helper was not created. Lifecycle, memory, focus and input events are
 * forwarded to the Unity player.
 */
package com.beltetec.safe.landing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.beltetec.game.common.AdsHelper;
import com.beltetec.game.common.IAnalytics;
import com.beltetec.game.common.IShare;
import com.beltetec.game.common.ROFLAnalytics;
import com.beltetec.game.common.ROFLUtils;
import com.beltetec.game.common.Slash;
import com.beltetec.game.wechat.WeChatShare;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements AdsHelper.AdsHelperListener {
    /**
     * Created outside the try in onCreate, so the lifecycle and input forwards below have a player
     * even when the meta-data setup fails.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Stays null unless the splash ad could not be shown, which makes removeSlash a no-op in that
     * case.
     */
    private Slash mSlash;
    /**
     * Set only when meta-data names a helper class that loads; while null, every ad method below
     * does nothing.
     */
    private AdsHelper mAdsHelper;
    private IAnalytics mAnalytics;
    /**
     * Non-null only when the share-wechat meta-data key is present.
     */
    private IShare mShareWeChat;


    private static final int REQUEST_PERMISSIONS_CODE = 100;
    private static final String ROFL_SLASH_LENGTH = "beltetec.slash-length";
    private static final String ROFL_DEBUG = "beltetec.debug";
    private static final String ROFL_TOUTIAO_SLASHID = "beltetec.toutiao-slash-id";
    private static final String ROFL_SHARE_WECHAT = "beltetec.share-wechat";
    private static final String ROFL_ADS_CLASS = "beltetec.ads-helper";
    private static final String ROFL_REQUEST_PERMISSION = "beltetec.request-permission";

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The command line goes through the overridable hook and is written back into the "unity"
        // extra before the UnityPlayer is constructed, so a subclass change is already in place
        // when the player is built.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        mAnalytics = new ROFLAnalytics();

        // All setup from here depends on meta-data. An exception anywhere, such as a missing
        // bundle, an unknown class name or a class that is not an AdsHelper, is logged and skips
        // the remaining steps, leaving later fields null.
        try {
            final ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            ROFLUtils.setDebug(ai.metaData.getBoolean(ROFL_DEBUG));
            // getInt returns 0 for a missing key; showROFLSlash then raises it to its minimum of
            // 5000.
            int slashLength = ai.metaData.getInt(ROFL_SLASH_LENGTH);
            String slashId = ai.metaData.getString(ROFL_TOUTIAO_SLASHID);
            String weChatAppId = ai.metaData.getString(ROFL_SHARE_WECHAT);
            if (weChatAppId != null) {
                mShareWeChat = new WeChatShare(this, weChatAppId);
            }

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slashId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();

            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            TTAdNative ttAdNative = ttAdManager.createAdNative(this);
            // Error, timeout and a null ad all fall back to showROFLSlash with the same configured
            // length. The trailing 3000 is passed to loadSplashAd together with this listener.
            ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    ROFLUtils.debugLog("Slash load error..." + message);
                    showROFLSlash(slashLength);
                }

                @Override
                public void onTimeout() {
                    ROFLUtils.debugLog("Slash load onTimeout...");
                    showROFLSlash(slashLength);
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    if (ad == null) {
                        showROFLSlash(slashLength);
                        return;
                    }
                    final View view = ad.getSplashView();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    // The ad view is layered over the Unity player with addContentView instead of
                    // replacing it, so removing it on skip or time-over reveals the game
                    // underneath.
                    addContentView(view, params);
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onAdSkip() {
                            // view is the final local captured in onSplashAdLoad, and its parent
                            // is the container that addContentView placed it in.
                            ViewGroup parent = (ViewGroup) view.getParent();
                            parent.removeView(view);
                        }

                        @Override
                        public void onAdTimeOver() {
                            ViewGroup parent = (ViewGroup) view.getParent();
                            parent.removeView(view);
                        }
                    });
                }
            }, 3000);

            String adsHelperName = ai.metaData.getString(ROFL_ADS_CLASS);
            if (adsHelperName != null) {
                // The helper class is instantiated reflectively through its no-arg constructor. A
                // class that is not an AdsHelper makes the cast throw, and the catch below handles
                // it.
                Class<?> adsHelperClass = Class.forName(adsHelperName);
                if (adsHelperClass != null) {
                    mAdsHelper = (AdsHelper)adsHelperClass.newInstance();
                    // The activity is passed in both argument positions. It implements
                    // AdsHelper.AdsHelperListener, and its onAdsDismissed forwards to Unity.
                    mAdsHelper.setActivity(this, this);
                }
            }

        } catch (Exception e) {
            ROFLUtils.errorLog("start failed [" + e + "]");
        }
    }

    /**
     * Enforces a minimum length of 5000. For example, a configured 3000 or a missing key (0)
     * becomes 5000, while 8000 is kept. The Slash created here is the one removeSlash later
     * dismisses.
     */
    private void showROFLSlash(int slashLength) {
        if (slashLength < 5000) {
            slashLength = 5000;
        }
        mSlash = new Slash(this, slashLength);
    }

    public void removeSlash()
    {
        if (mSlash != null)
        {
            // Dismissal goes through the Slash's message handling as an empty message with code 0,
            // not through a direct call.
            mSlash.sendEmptyMessage(0);
        }
    }

    /**
     * Ad actions are forwarded as messages tagged with AdsHelper constants (INIT, SHOW_BANNER and
     * so on). The isBannerAdShown and ready queries instead call the helper synchronously and
     * return false when there is no helper.
     */
    public void initAds(String config) {
        if (mAdsHelper != null) {
            mAdsHelper.sendStringMessage(AdsHelper.INIT, config);
        }
    }

    public void initGameServices() {
    }

    public void showBannerAd(int unitId){
        if (mAdsHelper != null) {
            mAdsHelper.sendIntMessage(AdsHelper.SHOW_BANNER, unitId);
        }
    }

    public void hideBannerAd(int unitId){
        if (mAdsHelper != null) {
            mAdsHelper.sendIntMessage(AdsHelper.HIDE_BANNER, unitId);
        }
    }

    public boolean isBannerAdShown(int unitId) {
        if (mAdsHelper != null) {
            return mAdsHelper.isBannerAdShown(unitId);
        }
        return false;
    }

    public boolean isInterstitialAdReady(int unitId) {
        if (mAdsHelper != null) {
            return mAdsHelper.isInterstitialAdReady(unitId);
        }
        return false;
    }

    public void showInterstitialAd(int id) {
        if (mAdsHelper != null) {
            mAdsHelper.sendIntMessage(AdsHelper.SHOW_INTERSTITIAL, id);
        }
    }

    public boolean isRewardedVideoAdReady(int unitId) {
        if (mAdsHelper != null) {
            return mAdsHelper.isRewardedVideoAdReady(unitId);
        }
        return false;
    }

    public void showRewardedVideoAd(int unitId) {
        if (mAdsHelper != null) {
            mAdsHelper.sendIntMessage(AdsHelper.SHOW_REWARDEDVIDEO, unitId);
        }
    }

    /**
     * Same message-based forwarding as the banner methods, using SHOW_NATIVE with the unit id.
     */
    public void showNativeAd(int unitId) {
        if (mAdsHelper != null) {

            mAdsHelper.sendIntMessage(AdsHelper.SHOW_NATIVE, unitId);
        }
    }

    public void hideNativeAd(int unitId) {
        if (mAdsHelper != null) {
            mAdsHelper.sendIntMessage(AdsHelper.HIDE_NATIVE, unitId);
        }
    }

    /**
     * Events go to the ROFLAnalytics instance created in onCreate.
     */
    public void logEvent(String eventName) {
        if (mAnalytics != null) {
            mAnalytics.logEvent(eventName);
        }
    }

    /**
     * Passes the picture and type unchanged to the WeChat share client, and is ignored when no
     * WeChat app id was configured.
     */
    public void shareToWechat(String pic, int type) {
        if (mShareWeChat != null) {
            mShareWeChat.sharePicture(pic, type);
        }
    }



    /**
     * Calls the OnAdsDismissed method of the Unity object named "AdsManager", passing the message
     * string through.
     */
    @Override public void onAdsDismissed(String msg) {
        UnityPlayer.UnitySendMessage("AdsManager", "OnAdsDismissed", msg);
    }

    // Keep Unity player in sync with newly created activity
    @Override protected void onNewIntent (Intent intent) {
        // Only replaces the stored intent, so a later getIntent sees the new extras; nothing is
        // sent to the player here.
        setIntent(intent);
    }

    // Cleanup on destroy
    @Override protected void onDestroy ()
    {
        // The player is torn down before super.onDestroy runs.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // Pass activity pause lifecycle event to Unity player
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    // Pass activity resume lifecycle event to Unity player
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    // Pass activity start lifecycle event to Unity player
    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
    }

    // Pass activity stop lifecycle event to Unity player
    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.stop();
    }

    // Pass activity low memory lifecycle event to Unity player
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Pass activity trim memory lifecycle event to Unity player
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches the player as lowMemory; other trim levels go
        // to super only.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    // Pass device configuration change event to Unity player
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Pass device window focus change event to Unity player
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean dispatchKeyEvent(KeyEvent event) { if (event.getAction() == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer.injectEvent(event); return super.dispatchKeyEvent(event); }
    /**
     * dispatchKeyEvent sends only ACTION_MULTIPLE events straight to the player. Other key events
     * take normal dispatch and arrive here or in onKeyDown, which hand them to the player and
     * return its result as the handled flag.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }


    // Override this in your custom UnityPlayerActivity to tweak Unity command line arguments
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // Returns the argument unchanged, so by default onCreate writes back the original extra,
        // which is null when the intent carries none.
        return cmdLine;
    }
}
