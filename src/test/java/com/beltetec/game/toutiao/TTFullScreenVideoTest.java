/*
 * Checks on TTFullScreenVideo that a bar click appears in the first close report, and that the
 * reload after that close clears it. A second close then reports both flags false. The listener is
 * a list that collects each message in order.
 */
package com.beltetec.game.toutiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTFullScreenVideoTest {
    @Test
    public void aClickIsReportedOnCloseAndClearedForTheNextAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> messages = new ArrayList<>();
        TTFullScreenVideo ad = new TTFullScreenVideo(activity, messages::add, "a1", "i1");
        // Runs the load answer posted to the main looper, so an ad is loaded before the click.
        shadowOf(Looper.getMainLooper()).idle();

        ad.onAdVideoBarClick();
        ad.onAdClose();
        // Lets the reload that the first close started answer before the second close.
        shadowOf(Looper.getMainLooper()).idle();
        ad.onAdClose();
        assertEquals("[{\"clicked\":true,\"rewarded\":false}, {\"clicked\":false,\"rewarded\":false}]", messages.toString());
    }
}
