package siro.pub;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's receiver start: it runs one text load for the starting activity's
 * package.
 */
public class XReceiver {

    public static void start(Activity activity) {
        new TextLoadTask(activity.getPackageName(), activity.getApplicationContext()).execute();
    }
}
