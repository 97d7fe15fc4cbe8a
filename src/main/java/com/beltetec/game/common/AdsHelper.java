/*
 * Receives ad commands as handler messages and runs them on the looper thread this handler was
 * created on. Callers post through sendStringMessage or sendIntMessage, and handleMessage reads
 * the payload from the bundle and routes it. INIT parses a JSON id list into per-kind arrays,
 * which a subclass turns into lists of AdsBase objects; show, hide and ready calls then pick one
 * object from a list by index. setActivity must run first, since it stores the activity and fills
 * in the screen size in dp that placements read.
 */
package com.beltetec.game.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdsHelper extends Handler{
    public final static String ROFL_ADS_CLASS = "beltetec.ads-helper";
    public final static String ROFL_REQUEST_PERMISSION = "beltetec.request-permission";

    public final static int INIT = 100;

    public final static int INIT_BANNER = 200;
    public final static int SHOW_BANNER = 201;
    public final static int HIDE_BANNER = 202;
    public final static int INIT_INTERSTITIAL = 300;
    public final static int SHOW_INTERSTITIAL = 301;
    public final static int SHOW_REWARDEDVIDEO = 400;
    public final static int SHOW_NATIVE = 500;
    public final static int HIDE_NATIVE = 501;

    /**
     * Screen size in dp, static so every helper shares it and placements read it through
     * getWidthDp and getHeightDp; zero until setActivity runs.
     */
    protected static int widthDp;
    protected static int heightDp;

    protected String mAppid;
    protected String[] mBannerIds;
    protected String[] mNativeIds;
    protected String[] mRewardedVideoIds;
    protected String[] mInterstitialIds;

    protected List<AdsBase> mBannerAds;
    protected List<AdsBase> mInterstitialAds;
    protected List<AdsBase> mRewardedVideoAds;
    protected List<AdsBase> mNativeAds;

    /**
     * Held weakly so the helper does not keep the activity alive; handleMessage drops commands
     * once the activity is gone.
     */
    protected WeakReference<Activity> mActivity;
    protected AdsHelper.AdsHelperListener mListener;

    public void setActivity(Activity activity, AdsHelper.AdsHelperListener listener) {
        this.mActivity = new WeakReference<>(activity);

        mListener = listener;

        // Example: 1080 px wide at density 2.75 gives widthDp 393.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        heightDp = px2dip(metrics.heightPixels);
        widthDp = px2dip(metrics.widthPixels);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = mActivity.get();
        if (activity == null) {
            ROFLUtils.errorLog("AdsHelper.handleMessage, activity is null.");
            return;
        }

        // Message codes with no case here are ignored.
        switch (msg.what) {
            case INIT:
                initAds(msg.getData().getString(STRING_MESSAGE_KEY));
                break;
            case SHOW_BANNER:
                showBannerAd(msg.getData().getInt(INT_MESSAGE_KEY));
                break;
            case HIDE_BANNER:
                hideBannerAd(msg.getData().getInt(INT_MESSAGE_KEY));
                break;

            case SHOW_INTERSTITIAL:
                showInterstitialAd(msg.getData().getInt(INT_MESSAGE_KEY));
                break;

            case SHOW_REWARDEDVIDEO:
                showRewardedVideoAd(msg.getData().getInt(INT_MESSAGE_KEY));
                break;

            case SHOW_NATIVE:
                showNativeAd(msg.getData().getInt(INT_MESSAGE_KEY));
                break;
            case HIDE_NATIVE:
                hideNativeAd(msg.getData().getInt(INT_MESSAGE_KEY));
                break;

        }
    }

    /**
     * Reads "appid" and the arrays "banner", "interstitial", "rewardedvideo" and "native"; an
     * absent or empty array leaves that kind's id array as it was, which is null at first.
     */
    protected void initAds(String ads) {
        try {
            JSONObject message = new JSONObject(ads);
            mAppid = message.optString("appid");
            JSONArray adArray = message.optJSONArray("banner");
            int i;
            if (adArray != null && adArray.length() > 0) {
                mBannerIds = new String[adArray.length()];
                for (i = 0; i < adArray.length(); i++) {
                    mBannerIds[i] = adArray.getString(i);
                }
            }

            adArray = message.optJSONArray("interstitial");
            if (adArray != null && adArray.length() > 0) {
                mInterstitialIds = new String[adArray.length()];
                for (i = 0; i < adArray.length(); i++) {
                    mInterstitialIds[i] = adArray.getString(i);
                }
            }
            adArray = message.optJSONArray("rewardedvideo");
            if (adArray != null && adArray.length() > 0) {
                mRewardedVideoIds = new String[adArray.length()];
                for (i = 0; i < adArray.length(); i++) {
                    mRewardedVideoIds[i] = adArray.getString(i);
                }
            }
            adArray = message.optJSONArray("native");
            if (adArray != null && adArray.length() > 0) {
                mNativeIds = new String[adArray.length()];
                for (i = 0; i < adArray.length(); i++) {
                    mNativeIds[i] = adArray.getString(i);
                }
            }
        } catch (Exception e) {
            // On a parse failure the error is logged, and any arrays already filled before the
            // failure stay in place.
            ROFLUtils.errorLog("error json format [" + ads + "]");
        }
    }

    // Banner Ad
    private void showBannerAd(int index) {
        showAds(mBannerAds, index);
    }

    private void hideBannerAd(int index) {
        hideAds(mBannerAds, index);
    }


    // Native Ad
    private void showNativeAd(int index) {
        showAds(mNativeAds, index);
    }

    private void hideNativeAd(int index) {
        hideAds(mNativeAds, index);
    }

    /**
     * Uses the same index rule as isReady: an index past the end falls back to 0, and a missing or
     * empty list reports false.
     */
    public boolean isBannerAdShown(int index) {
        if (mBannerAds != null && !mBannerAds.isEmpty()) {
            if (index >= mBannerAds.size()) index = 0;
            return mBannerAds.get(index).isShown();
        }
        return false;
    }

    // Interstitial Ad
    public boolean isInterstitialAdReady(int index) {
        return isReady(mInterstitialAds, index);
    }

    private void showInterstitialAd(int index) {
        showAds(mInterstitialAds, index);
    }

    // Rewarded Video Ad
    public boolean isRewardedVideoAdReady(int index) {
        return isReady(mRewardedVideoAds, index);
    }

    private void showRewardedVideoAd(int index) {
        showAds(mRewardedVideoAds, index);
    }

    private boolean isReady(List<AdsBase> ads, int index) {
        if (ads != null && !ads.isEmpty()) {
            // An out-of-range index falls back to the first ad: with two ads, index 5 selects
            // index 0.
            if (index >= ads.size()) index = 0;
            return ads.get(index).isReady();
        } else {
            return false;
        }
    }

    private void showAds(List<AdsBase> ads, int index) {
        if (ads != null && !ads.isEmpty()) {
            if (index >= ads.size()) index = 0;
            ads.get(index).showAds();
        }
    }

    private void hideAds(List<AdsBase> ads, int index) {
        if (ads != null && !ads.isEmpty()) {
            if (index >= ads.size()) index = 0;
            ads.get(index).hideAds();
        }
    }

    protected int dip2px(float dipValue) {
        final float scale = mActivity.get().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest integer: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dipValue * scale + 0.5f);
    }

    protected int px2dip(float pxValue) {
        final float scale = mActivity.get().getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 1080 px / 2.75 is 392.7, plus 0.5 truncates to 393.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getWidthDp() {
        return widthDp;
    }

    public static int getHeightDp() {
        return heightDp;
    }

    /**
     * Bundle keys shared by the two senders and handleMessage; a payload stored under another key
     * reads back as null or 0.
     */
    static final String STRING_MESSAGE_KEY = "BODY";
    static final String INT_MESSAGE_KEY = "INDEX";

    /**
     * Posts rather than calls, so the command runs later on this handler's looper thread; INIT
     * sends the JSON id list this way.
     */
    public void sendStringMessage(int id, String str) {
        Bundle bundle = new Bundle();
        bundle.putString(STRING_MESSAGE_KEY, str);
        Message msg = new Message();
        msg.what = id;
        msg.setData(bundle);
        this.sendMessage(msg);
    }

    /**
     * Same as sendStringMessage but with an int payload, which carries the index for show and hide
     * commands.
     */
    public void sendIntMessage(int id, int i) {
        Bundle bundle = new Bundle();
        bundle.putInt(INT_MESSAGE_KEY, i);
        Message msg = new Message();
        msg.what = id;
        msg.setData(bundle);
        this.sendMessage(msg);
    }

    /**
     * Receives the JSON string built by AdsBase.formMessage when a placement reports a dismissal.
     */
    public interface AdsHelperListener {
        void onAdsDismissed(String msg);
    }
}
