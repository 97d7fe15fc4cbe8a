/*
 * Runs the app under Robolectric and checks each job of UnityPlayerActivity through its public
 * methods and lifecycle. These jobs are the Unity player view, the splash ad and its logo
 * fallback, ads built from the game's JSON config, event logging, WeChat sharing and the debug log
 * switch. Results are read from the children of the content frame and from log lines under a tag.
 * Meta-data changes go through setMetaData, which remembers each key's first value so
 * restoreMetaData can put it back after the test. Ad answers are posted to the main looper, so
 * steps run it before asserting, and the retry and fallback tests also sleep in real time.
 */
package com.beltetec.safe.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.game.common.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** One test a job, through the activity as Android and the game's scripts drive it. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Start of the Unity-tag log line for an ad-close report; the tests append the JSON flags in
     * brackets.
     */
    private static final String DISMISSED = "UnitySendMessage AdsManager.OnAdsDismissed";

    /**
     * Value each changed key had before its first change; a key that was absent is put back as a
     * null string.
     */
    private final Map<String, Object> changedMetaData = new HashMap<>();
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    /**
     * The installed package's own meta-data bundle, so a change here is seen by an activity
     * started afterwards.
     */
    private static Bundle metaData() throws Exception {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.beltetec.safe.landing").applicationInfo.metaData;
    }

    private void setMetaData(String key, Object value) throws Exception {
        // putIfAbsent keeps the value from before the first change, so setting one key twice still
        // restores the original.
        changedMetaData.putIfAbsent(key, metaData().get(key));
        metaData().putAll(bundleOf(key, value));
    }

    /**
     * Booleans go in as booleans and anything else as a string, which also covers the null kept
     * for an absent key.
     */
    private static Bundle bundleOf(String key, Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
        else bundle.putString(key, (String) value);
        return bundle;
    }

    @After
    public void restoreMetaData() throws Exception {
        for (Map.Entry<String, Object> e : changedMetaData.entrySet()) {
            metaData().putAll(bundleOf(e.getKey(), e.getValue()));
        }
    }

    private void start() {
        // setup takes the activity through create, start, resume and visible, so it is on screen
        // before any check.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // Runs the answers the ad SDK posted during start-up, such as the splash ad load.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances only the looper's clock, so delayed posts such as the splash's end run; Scheduler
     * timers are real threads and need Thread.sleep instead.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Ad creatives are TextViews carrying a label, so an ad is found by its text; null when no
     * child matches.
     */
    private View adView(String text) {
        for (int i = 0; i < content().getChildCount(); i++) {
            View child = content().getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) return child;
        }
        return null;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    @Test
    public void appStartInitialisesTheAdSdkFromTheManifest() {
        // No start() here: creating the application alone initialises the SDK with the manifest's
        // id, name and debug flag.
        assertEquals("[init appId=demo-app-id appName=Safe Landing debug=true]", logs("TTAdSdk").toString());
    }

    @Test
    public void unityPlayerFillsTheScreenAndGetsLifecycleFocusConfigurationAndInput() {
        start();
        // Child 0 of the content frame is the player; the splash and ads are added above it.
        View player = content().getChildAt(0);
        assertTrue(player instanceof UnityPlayer);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);

        controller.windowFocusChanged(true);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // While resumed, the key event reaches the player and is taken.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE)));
        controller.pause().stop();
        // After pause and stop the same kind of event is not taken, and the player's log marks it
        // ignored.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE)));
        controller.destroy();

        List<String> unity = logs("Unity");
        assertEquals("[player started, player resumed, player focus true]", unity.subList(0, 3).toString());
        assertTrue(unity.get(3).startsWith("player configuration") && unity.get(3).contains("land"));
        assertTrue(unity.get(4).startsWith("player event KeyEvent { action=ACTION_DOWN") && unity.get(4).endsWith("taken"));
        assertEquals("[player paused, player stopped]", unity.subList(5, 7).toString());
        assertTrue(unity.get(7).endsWith("ignored"));
        assertEquals("player destroyed", unity.get(8));
    }

    @Test
    public void splashAdShowsOverTheGameAndGoesOnTimeOverOrSkip() {
        start();
        View splash = adView("Splash ad (tap to skip)");
        assertEquals(1, content().indexOfChild(splash));
        // At 4.9 s the splash is still up and by 5.1 s it is detached, so it lasts about 5 s of
        // looper time.
        idleFor(4900);
        assertTrue(splash.isShown());
        idleFor(200);
        assertNull(splash.getParent());

        start();
        splash = adView("Splash ad (tap to skip)");
        // On a second start a tap removes the splash at once, leaving only the player.
        splash.performClick();
        assertNull(splash.getParent());
        assertEquals(1, content().getChildCount());
    }

    @Test
    public void withoutASplashAdTheLogoShowsTheCheerPlaysAndTheSplashGoes() throws Exception {
        // An empty splash id makes the splash load fail, which brings in the logo fallback.
        setMetaData("beltetec.toutiao-slash-id", "");
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The cheer lasts 400 ms here, so the 800 ms sleep below outlasts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.beltetec.safe.landing/" + R.raw.cheer),
                new ShadowMediaPlayer.MediaInfo(400, 0));

        start();
        // Player, background and logo.
        assertEquals(3, content().getChildCount());
        // removeSlash, called as the game's scripts would, takes both fallback views away.
        activity.removeSlash();
        idle();
        assertEquals(1, content().getChildCount());

        start();
        View background = content().getChildAt(1);
        ImageView logo = (ImageView) content().getChildAt(2);
        assertEquals(Color.parseColor("#fffdf6"), ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(logo).getAnimations().get(0) instanceof AlphaAnimation);
        // Real time passes here as well as looper time; after 5.5 s the views are still there, and
        // the media player created by this second start is playing.
        Thread.sleep(5500);
        idle();
        assertEquals(3, content().getChildCount());
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // 800 ms later, past the 400 ms cheer, only the player is left.
        Thread.sleep(800);
        idle();
        assertEquals(1, content().getChildCount());
    }

    @Test
    public void initAdsBuildsOneAdPerIdOfTheGamesConfigAndIgnoresBadJson() {
        start();
        // Bad JSON is logged as an error and builds no ads, so the show call below does nothing
        // and the ready check gives false.
        activity.initAds("not json");
        idle();
        assertTrue(logs("BelteTec").contains("***ERROR*** error json format [not json]"));
        activity.showBannerAd(0);
        idle();
        assertFalse(activity.isInterstitialAdReady(0));

        activity.initAds("{\"appid\":\"a1\",\"banner\":[\"b1\",\"b2\"],\"interstitial\":[\"i1\"]}");
        idle();
        // Ready after idle because the load answer was posted to the main looper.
        assertTrue(activity.isInterstitialAdReady(0));
        assertFalse(activity.isRewardedVideoAdReady(0));
        activity.showBannerAd(1);
        // Index 2 is past the end of the two-entry banner list and still shows a banner, so b1 and
        // b2 both end up on screen.
        activity.showBannerAd(2);
        idle();
        assertTrue(adView("Ad b2").isShown());
        assertTrue(adView("Ad b1").isShown());
        assertEquals(4, content().getChildCount());
    }

    @Test
    public void bannerShowsAtTheBottomCentreAndHides() {
        start();
        activity.initAds("{\"banner\":[\"b1\"]}");
        idle();
        assertFalse(activity.isBannerAdShown(0));
        activity.showBannerAd(0);
        idle();
        View banner = adView("Ad b1");
        // The banner sits at the bottom centre of the content frame.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(activity.isBannerAdShown(0));
        // Index 3 with a single banner also answers for that banner.
        assertTrue(activity.isBannerAdShown(3));

        activity.hideBannerAd(0);
        // 500 ms of looper time lets the hide finish; the same view then reports GONE.
        idleFor(500);
        assertFalse(activity.isBannerAdShown(0));
        assertEquals(View.GONE, banner.getVisibility());

        activity.showBannerAd(0);
        idle();
        assertTrue(activity.isBannerAdShown(0));
    }

    @Test
    public void interstitialPlaysReportsItsCloseAndReloads() {
        start();
        activity.initAds("{\"interstitial\":[\"i1\"]}");
        idle();
        assertTrue(activity.isInterstitialAdReady(0));
        activity.showInterstitialAd(0);
        // 3 s of looper time covers playing and closing the interstitial; the close is then
        // reported and the next load is ready.
        idleFor(3000);
        assertTrue(logs("Unity").contains(DISMISSED + "({\"clicked\":false,\"rewarded\":false})"));
        assertTrue(activity.isInterstitialAdReady(0));
    }

    @Test
    public void interstitialThatFailedToLoadLoadsAgainAfter15Seconds() throws Exception {
        start();
        // An empty id makes every load fail, so each retry shows up as one more TTAdSdk log line.
        activity.initAds("{\"interstitial\":[\"\"]}");
        idle();
        assertFalse(activity.isInterstitialAdReady(0));
        int loads = logs("TTAdSdk").size();
        // Nothing reloads within 14 s, and by 15.5 s exactly one more load is logged, which places
        // the retry at about 15 s.
        Thread.sleep(14000);
        idle();
        assertEquals(loads, logs("TTAdSdk").size());
        Thread.sleep(1500);
        idle();
        assertEquals(loads + 1, logs("TTAdSdk").size());
    }

    @Test
    public void rewardedVideoReportsTheRewardOnClose() {
        start();
        activity.initAds("{\"rewardedvideo\":[\"r1\"]}");
        idle();
        assertTrue(activity.isRewardedVideoAdReady(0));
        activity.showRewardedVideoAd(0);
        idleFor(3000);
        // The close report carries the reward flag set during play, and a new video is loaded for
        // the next show.
        assertTrue(logs("Unity").contains(DISMISSED + "({\"clicked\":false,\"rewarded\":true})"));
        assertTrue(activity.isRewardedVideoAdReady(0));
    }

    @Test
    public void nativeAdShowsAndHides() {
        start();
        activity.initAds("{\"native\":[\"n1\"]}");
        idle();
        activity.showNativeAd(0);
        idle();
        View ad = adView("Ad n1");
        assertTrue(ad.isShown());
        activity.hideNativeAd(0);
        // After the hide isShown is false, whether the view was hidden or detached.
        idleFor(500);
        assertFalse(ad.isShown());
    }

    @Test
    public void logEventRecordsEachEventInOrder() {
        start();
        activity.logEvent("level_start");
        activity.logEvent("level_end");
        // Each event becomes one BelteTec debug line with a logEvent prefix, in call order.
        assertEquals("[logEvent: level_start, logEvent: level_end]", logs("BelteTec").toString());
    }

    @Test
    public void shareToWechatSendsThePictureForTheSceneAndNothingForAMissingFile() throws Exception {
        // A package named com.tencent.mm makes WeChat look installed, so the request leaves as an
        // intent to that package.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        start();
        File picture = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.shareToWechat(picture.getPath(), 1);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras so its scene and media can be checked.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(1, req.scene);
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        // The full 300-pixel-wide image is sent, with a separate non-empty thumbnail.
        assertEquals(300, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        assertTrue(req.message.thumbData.length > 0);

        shadowOf(activity).clearNextStartedActivities();
        // A missing file starts no activity and puts the error first among this test's BelteTec
        // lines.
        activity.shareToWechat(new File(activity.getCacheDir(), "missing.png").getPath(), 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(logs("BelteTec").get(0).startsWith("***ERROR*** cannot read the picture to share"));
    }

    @Test
    public void debugSwitchSilencesDebugLogButNotErrors() throws Exception {
        setMetaData("beltetec.debug", false);
        start();
        activity.logEvent("level_start");
        activity.initAds("oops");
        idle();
        // With debug off the logEvent line is dropped while the JSON error is still logged.
        assertEquals("[***ERROR*** error json format [oops]]", logs("BelteTec").toString());
    }
}
