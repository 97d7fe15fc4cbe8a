package com.beltetec.game.common;

/**
 * No analytics service is named, so events are recorded in the project's log.
 */
public class ROFLAnalytics implements IAnalytics {
    @Override
    public void logEvent(String eventName) {
        ROFLUtils.debugLog("logEvent: " + eventName);
    }
}
