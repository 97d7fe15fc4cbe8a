/*
 * Loads one express banner through the ad SDK when constructed, keeps its view once rendering
 * succeeds, and shows it pinned to the bottom center of the activity. showAds attaches or re-shows
 * that view with a slide-in, and hideAds slides it out and leaves it GONE. Until a render has
 * succeeded, showAds starts a new load instead of showing anything, so a caller must ask again
 * later.
 */
package com.beltetec.game.toutiao;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.beltetec.game.common.AdsBase;
import com.beltetec.game.common.AdsHelper;
import com.beltetec.game.common.ROFLUtils;

import java.util.List;

public class TTBannerView extends AdsBase {
    private TranslateAnimation mSlideInAnimation;
    private TranslateAnimation mSlideOutAnimation;

    private TTAdNative mTTAdNative;
    private TTAdDislike mTTAdDislike;
    private TTNativeExpressAd mTTAd;

    private View mBannerView;

    TTBannerView(Activity act, AdsHelper.AdsHelperListener listener, String appid, String adid) {
        super(act, listener, appid, adid);

        // Starts one own-height below its final place and slides up over 500 ms; fillAfter keeps
        // the end position.
        mSlideInAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        mSlideInAnimation.setDuration(500);
        mSlideInAnimation.setFillAfter(true);

        // Slides down by one own-height. Once it ends the banner is GONE, so it takes no taps and
        // isShown is false; showAds makes it visible again.
        mSlideOutAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
        mSlideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBannerView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mSlideOutAnimation.setDuration(400);
        mSlideOutAnimation.setFillAfter(true);
    }

    @Override
    protected void initAds() {
        //step3:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize((int) (TTHelper.getWidthDp() * 0.95), (int) (TTHelper.getHeightDp() * 0.1))
                .setImageAcceptedSize(640, 320)
                .build();

        //step5:请求广告，对请求回调的广告作渲染处理
        loadExpressAd(mTTAdNative, adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only logged; the next showAds sees no view and requests again.
                ROFLUtils.debugLog("load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used, matching the count of one in the slot.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // The view is stored only when onRenderSuccess reports back from this render.
                mTTAd.render();
            }
        });
    }

    /**
     * Overriding this changes which load call is made while keeping the slot and listener built in
     * initAds.
     */
    protected void loadExpressAd(TTAdNative adNative, AdSlot adSlot, TTAdNative.NativeExpressAdListener listener) {
        adNative.loadBannerExpressAd(adSlot, listener);
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ROFLUtils.debugLog("onAdClicked");
            }
            @Override
            public void onAdShow(View view, int type) {
                ROFLUtils.debugLog("onAdShow");
            }
            @Override
            public void onRenderFail(View view, String msg, int code) {
                ROFLUtils.debugLog("onRenderFail " + msg + " code: " + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // 返回view的宽高 单位 dp
                ROFLUtils.debugLog("onRenderSuccess width: " + width + ", height: " + height);
                // Set only on success; after a render failure it stays as it was, so showAds
                // reloads if it is still null.
                mBannerView = view;
            }
        });
    }

    @Override
    protected void showAds() {
        if (mBannerView == null) {
            initAds();
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // An attached view, such as one left GONE by a slide-out, gets new layout params; a
            // detached one is added to the activity's content.
            if (mBannerView.getParent() != null) {
                mBannerView.setLayoutParams(layoutParams);
                mBannerView.setVisibility(View.VISIBLE);
            } else {
                mActivity.addContentView(mBannerView, layoutParams);
            }
            // Makes the view visible before the slide-in starts, on either path.
            mBannerView.setVisibility(View.VISIBLE);
            mBannerView.startAnimation(mSlideInAnimation);
        }
    }

    @Override
    protected boolean isShown() {
        // View.isShown is true only while the view and all its ancestors are visible and it is
        // attached to a window.
        return mBannerView != null && mBannerView.isShown();
    }

    @Override
    protected void hideAds() {
        // Hiding a banner that is not showing, or not yet rendered, does nothing.
        if (mBannerView != null && mBannerView.isShown()) {
            mBannerView.startAnimation(mSlideOutAnimation);
        }
    }
}
