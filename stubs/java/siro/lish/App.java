package siro.lish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's start: there is no ad network here, so the start has nothing to fetch
 * and reports that it finished, on the main thread as the SDK answers.
 */
public class App {

    public static void start(Activity activity, final int requestCode, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(requestCode, "no ad network");
            }
        });
    }
}
