/*
 * Base for one ad placement: keeps the activity, listener and ids, tracks ready, clicked and
 * rewarded flags, and on dismissal hands the listener the last two flags as JSON, for example
 * {"clicked":true,"rewarded":false}.
 */
package com.beltetec.game.common;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AdsBase {
    protected Activity mActivity;
    protected String mAppid;
    protected String mAdid;
    protected AdsHelper.AdsHelperListener mListener;

    protected boolean isReady = false;
    protected boolean isClicked = false;
    protected boolean isRewarded = false;
    protected boolean isReady() {
        return isReady;
    }
    protected boolean isShown() {
        return false;
    }

    protected abstract void initAds();
    protected abstract void showAds();
    protected abstract void hideAds();

    public AdsBase() {}

    public AdsBase(Activity act, AdsHelper.AdsHelperListener listener, String appid, String adid) {
        mActivity = act;
        mListener = listener;
        mAppid = appid;
        mAdid = adid;

        // initAds runs inside this constructor, so fields a subclass sets in its own constructor
        // body are still unassigned while it executes.
        initAds();
    }

    protected void sendMessage() {
        String msg = formMessage();
        if (mListener != null)
            mListener.onAdsDismissed(msg);
    }

    protected String formMessage() {
        try {
            JSONObject message = new JSONObject();
            message.put("clicked", isClicked);
            message.put("rewarded", isRewarded);
            return message.toString();
        } catch (Exception e) {
            // A JSON failure yields an empty message rather than an exception.
            return "";
        }
    }
}
