/*
 * Takes analytics events, each given only by its event name.
 */
package com.beltetec.game.common;

public interface IAnalytics {
    void logEvent(String eventName);
}
