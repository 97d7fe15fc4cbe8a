/* Stand-in for the Toutiao ad SDK (no registry serves it; an ad service is not rebuilt). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/** render() makes a plain view of the slot's express size (dp) and reports onRenderSuccess. */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    private final Context mContext;
    private final AdSlot mSlot;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * In this stub rendering always succeeds with a local placeholder view and onRenderFail is
     * never called, unlike the real SDK, whose rendering of a fetched ad can fail.
     */
    public void render() {
        float density = mContext.getResources().getDisplayMetrics().density;
        TextView view = TTAdNative.adView(mContext, "Ad " + mSlot.codeId, Color.rgb(21, 128, 61));
        view.setWidth((int) (mSlot.expressWidthDp * density + 0.5f));
        view.setHeight((int) (mSlot.expressHeightDp * density + 0.5f));
        view.setOnClickListener(v -> mListener.onAdClicked(v, 1));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mListener.onAdShow(v, 1);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        new Handler(Looper.getMainLooper()).post(
                () -> mListener.onRenderSuccess(view, mSlot.expressWidthDp, mSlot.expressHeightDp));
    }
}
