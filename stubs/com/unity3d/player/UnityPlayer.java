/* Stand-in for the Unity player (an engine is not rebuilt): a plain view that logs what it is told. */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";
    private String mState = "created";

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void state(String state) {
        mState = state;
        Log.i(TAG, "player " + state);
    }

    public void start() { state("started"); }
    public void resume() { state("resumed"); }
    public void pause() { state("paused"); }
    public void stop() { state("stopped"); }
    public void destroy() { state("destroyed"); }

    public void lowMemory() {
        Log.i(TAG, "player low memory");
    }

    public void configurationChanged(Configuration config) {
        Log.i(TAG, "player configuration " + config);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "player focus " + hasFocus);
    }

    /** A running (resumed) player takes every event. */
    public boolean injectEvent(InputEvent event) {
        boolean taken = mState.equals("resumed");
        Log.i(TAG, "player event " + event + (taken ? " taken" : " ignored"));
        return taken;
    }

    /**
     * This stub only logs, whereas the Unity player delivers the message string to the named
     * method on the named GameObject in the running scene.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
