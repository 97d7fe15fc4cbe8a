package com.beltetec.safe.landing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.game.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start (not part of the test run): Android starts MyApplication and UnityPlayerActivity, then
 * this plays the game scripts' part, one call a line from the file named by -Dcalls, e.g.
 * "showBannerAd 0" or "wait 6000". It prints each call, its return value and the log.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private UnityPlayerActivity activity;
    private String screen = "";

    @Test
    public void run() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println(item.tag + ": " + item.msg);
        ShadowLog.stream = System.out;
        // The device's part: the cheer sound is 1 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.beltetec.safe.landing/" + R.raw.cheer),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // -Dslash-id= stands in for a manifest edit, e.g. an empty id to see the fallback splash.
        String slashId = System.getProperty("slash-id");
        if (slashId != null) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                    "com.beltetec.safe.landing").applicationInfo.metaData.putString("beltetec.toutiao-slash-id", slashId);
        }
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        pass(0);

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty() || words[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            String rest = words.length > 1 ? words[1] : "";
            if (words[0].equals("wait")) {
                pass(Long.parseLong(rest));
                continue;
            }
            Method method = find(words[0]);
            Class<?>[] types = method.getParameterTypes();
            String[] values = types.length == 1 ? new String[] {rest} : rest.split("\\s+");
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = types[i] == int.class ? (Object) Integer.parseInt(values[i]) : values[i];
            }
            Object result = method.invoke(activity, args);
            if (method.getReturnType() != void.class) System.out.println("= " + result);
            pass(0);
        }
    }

    private static Method find(String name) {
        for (Method method : UnityPlayerActivity.class.getMethods()) {
            if (method.getName().equals(name)) return method;
        }
        throw new IllegalArgumentException("no method " + name);
    }

    /** Lets real time (the Scheduler's timers) and the main looper's time pass together. */
    private void pass(long millis) throws InterruptedException {
        for (long left = millis; left >= 0; left -= 100) {
            Thread.sleep(Math.min(100, left));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
            printScreen();
        }
    }

    /** Prints what the screen shows, bottom to top, whenever it changes. */
    private void printScreen() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        StringBuilder views = new StringBuilder("screen:");
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            views.append(" [").append(view.getClass().getSimpleName());
            if (view instanceof TextView) views.append(" '").append(((TextView) view).getText()).append("'");
            if (view.getVisibility() != View.VISIBLE) views.append(" hidden");
            views.append("]");
        }
        if (!views.toString().equals(screen)) System.out.println(screen = views.toString());
    }
}
