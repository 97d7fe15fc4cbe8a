/*
 * Called back once when a Scheduler delay ends, on the timer's thread.
 */
package com.beltetec.game.common;

public interface ISchedulerCallback {
    void onTimeout();
}
