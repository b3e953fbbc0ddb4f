// Stand-in for the analytics service, which can't be had: reports leave nothing but a log line.
package com.microblink.photomath.common.util;

/**
 * Reports screens and events to the analytics service; here they are only logged.
 */
public final class AnalyticsReporter {

    public enum Screen {SCREEN_WHATS_NEW, SCREEN_STEPS}

    public enum Category {CATEGORY_APP}

    public enum Action {ACTION_BUTTON}

    public enum Label {LABEL_WHATS_NEW_SKIP, LABEL_WHATS_NEW_DONE}

    private AnalyticsReporter() {
    }

    public static void reportScreen(Screen screen) {
        Log.d(AnalyticsReporter.class, "Screen {}", screen);
    }

    public static void reportEvent(Category category, Action action, Label label) {
        Log.d(AnalyticsReporter.class, "Event {} {} {}", category, action, label);
    }
}
