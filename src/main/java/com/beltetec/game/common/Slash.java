/*
 * Shows a splash over the activity: a full-screen background, a centered logo that fades in, a
 * sound after one second, and removal of both views once the given duration ends. Removal goes
 * through this handler's message, so it runs on the looper thread the object was created on.
 */
package com.beltetec.game.common;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Slash extends Handler {
    private View bkg;
    private ImageView slash;

    @Override
    public void handleMessage(Message msg) {
        // Each view is removed and nulled once, so a second message does nothing.
        if (bkg != null) {
            ViewGroup parent = (ViewGroup) bkg.getParent();
            parent.removeView(bkg);
            bkg = null;
        }

        if (slash != null) {
            ViewGroup parent = (ViewGroup) slash.getParent();
            parent.removeView(slash);
            slash = null;
        }
    }

    public Slash(final Activity activity, int duration) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        bkg = new View(activity);
        bkg.setBackgroundColor(Color.parseColor("#fffdf6"));
        // Added before the logo so the logo sits above it in the content frame.
        activity.addContentView(bkg, params);

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels * 3 / 5;
        int h = displayMetrics.heightPixels * 3 / 5;
        // The logo is a square three fifths of the shorter side: 1080 x 1920 px gives 648 and
        // 1152, so 648.
        params.width = Math.min(w, h);
        params.height = Math.min(w, h);
        params.gravity = Gravity.CENTER;

        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        // The fade always lasts 2500 ms whatever duration is passed, so a shorter duration removes
        // the logo mid-fade.
        aa.setDuration(2500);

        slash = new ImageView(activity);
        slash.setImageResource(R.drawable.logo);

        activity.addContentView(slash, params);

        slash.startAnimation(aa);

        new Scheduler().schedule(1000, new ISchedulerCallback() {
            @Override
            public void onTimeout() {
                MediaPlayer mp = MediaPlayer.create(activity, R.raw.cheer);
                // Released when the cheer ends, so its native player is not held.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
            }
        });

        new Scheduler().schedule(duration, new ISchedulerCallback() {
            @Override
            public void onTimeout() {
                sendEmptyMessage(0);
            }
        });
    }
}
