package com.beltetec.game.common;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls back once after the given time, on a timer thread that does not keep the process alive, so
 * the callback must not touch views.
 */
public class Scheduler {
    public void schedule(int milliseconds, final ISchedulerCallback callback) {
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                callback.onTimeout();
            }
        }, milliseconds);
    }
}
