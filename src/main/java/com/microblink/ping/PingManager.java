/*
 * Throttles and sends usage pings: send compares the time since the last successful ping, stored
 * in PingSharedPreferences, with the interval from PingContext, then builds a PingRequest and
 * hands it to PingClient on the main thread. notifyScanningDone counts successful scans in the
 * same preferences. Two atomic flags in the singleton's state stop overlapping send calls. They
 * are cleared when the ping is not due yet, when an exception is caught, or when the client
 * reports completion or error. A 201 reply stores the ping time and zeroes the scan count, so the
 * next request reports only scans made after it.
 */
package com.microblink.ping;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microblink.config.Config;
import com.microblink.product.ProductInfo;
import com.microblink.settings.NativeLibraryInfo;
import com.microblink.view.recognition.RecognitionType;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class that has public methods for sending ping and notifying PingManager that scanning is done
 */

public final class PingManager {

    /**
     * Shared by every send and notifyScanningDone call on the single instance, so its flags act
     * across all callers of getInstance.
     */
    private PingManagerState mManagerState = null;

    /**
     * Bound to the main looper, so runnables posted from background threads run on the main
     * thread.
     */
    private final Handler mHandler;
    private PingManager() {
        mHandler = new Handler(android.os.Looper.getMainLooper());
        this.mManagerState = new PingManagerState();
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * guarantees it is created only once even when first calls are concurrent.
     */
    private static class Holder {
        static final PingManager INSTANCE = new PingManager();
    }

    public static PingManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Private helper class that holds the PingManager's current state.
     * atomic booleans used to prevent flooding with ping requests
     */
    private class PingManagerState {
        /**
         * Set by the first send call and left set until reset, so any send that arrives in the
         * meantime returns at once.
         */
        public AtomicBoolean mRequestArrived = new AtomicBoolean(false);
        /**
         * Set once a ping is due; while it is set, notifyScanningDone does not count scans, so a
         * 201 reply cannot zero away scans made during the request.
         */
        public AtomicBoolean mSendingRequest = new AtomicBoolean(false);

        public final void reset() {
            mRequestArrived.set(false);
            mSendingRequest.set(false);
        }
    }

    /**
     * Public method for sending ping requests
     * @param context - context in which this method is called
     * @param pingContext - object representing ping context
     */
    public void send(final Context context, final PingContext pingContext)
    {
        // getAndSet checks and sets in one atomic step, so of two concurrent callers only one goes
        // on.
        if(mManagerState.mRequestArrived.getAndSet(true)) {
            return;
        }

        try
        {
            // A stored interval of 0 means unset and falls back to Config.DEFAULT_PING_INTERVAL;
            // the interval is counted in days.
            int pingInterval = (pingContext.getPingInterval() == 0) ? Config.DEFAULT_PING_INTERVAL : pingContext.getPingInterval();
            final PingSharedPreferences sharedPreferences = new PingSharedPreferences(context);
            long currentSystemTime = System.currentTimeMillis();
            // With no stored ping, getLastPing returns 0, so the difference is the whole epoch
            // time and exceeds any interval, which forces a first ping.
            long timeFromLastPing = currentSystemTime - sharedPreferences.getLastPing();
            long dayInMillis = 60 * 60 * 24 * 1000; // 60 secs * 60 minutes -> hour, 24 hours -> day, 1000 millis -> second
            // The int interval is widened to long before multiplying; for example, 7 days gives 7
            // * 86,400,000 = 604,800,000 ms without int overflow.
            long licenseInvalidTime = pingInterval * dayInMillis;
            if(timeFromLastPing < licenseInvalidTime)
            {
                // Pinged recently enough, nothing to send
                mManagerState.reset();
                return;
            }

            // Only a caller that finds this flag clear builds and sends; the flag stays set until
            // a PingClient callback or the catch block resets it.
            if(mManagerState.mSendingRequest.getAndSet(true)) {
                return;
            }

            ProductInfo productInfo = NativeLibraryInfo.obtainProductInfo();
            // The licensee falls back to the app's package name when the PingContext has none;
            // this path always passes refreshKey false.
            final PingRequest request = new PingRequest.Builder()
                        .licenseKey(pingContext.getLicenseKey())
                        .productInfo(productInfo)
                        .userId(sharedPreferences.getUserId())
                        .scans(sharedPreferences.getScans())
                        .packageName(context.getPackageName())
                        .licensee(pingContext.getLicensee() == null ? context.getPackageName() : pingContext.getLicensee())
                        .refreshKey(false).build();

             // PingClient is created and executed on the main thread, whichever thread called
             // send.
             runOnUIThread(context, new Runnable() {
                @Override
                public void run() {
                    PingClient pingClient = new PingClient(new PingClient.PingCallback() {
                        @Override
                        public void onComplete(final PingResponse pingResponse) {
                            if(pingResponse != null && context != null) {
                                // Only HTTP 201 Created counts as success: the ping time is stored
                                // and the scan counter restarts from 0. Other statuses leave both
                                // untouched, so the next send after this one still finds the ping
                                // due and reports the accumulated count.
                                if(pingResponse.getStatus() == HttpURLConnection.HTTP_CREATED) {
                                    long currentSystemTime = System.currentTimeMillis();
                                    sharedPreferences.setLastPing(currentSystemTime);
                                    sharedPreferences.setScans(0);
                                }
                            }
                              // Runs for every completion, including null or non-201 responses, so
                              // a later send can try again.
                              mManagerState.reset();
                        }

                        @Override
                        public void onError(Exception e) {
                            mManagerState.reset();
                        }
                    });
                    pingClient.execute(request);
                }
            });

        } catch (Exception e) {
            // An exception thrown before the handoff, for example while building the request,
            // clears both flags so later calls are not blocked.
            mManagerState.reset();
        }
    }

    /**
     * Public method for notifying PingManager that scanning is done and appropriately increment the scans count
     * @param recognitionType - type of scan. Helpful only if scanning was successfully completed
     * @param context - context in which this method is called
     */
    public void notifyScanningDone(RecognitionType recognitionType, Context context)
    {
        // Scans finished while a request is in flight are dropped rather than counted.
        if(mManagerState.mSendingRequest.get()) {
            return;
        }

        // Only SUCCESSFUL recognitions raise the stored count; every other type is ignored.
        if(recognitionType == RecognitionType.SUCCESSFUL) {
            PingSharedPreferences sharedPreferences = new PingSharedPreferences(context);
            if(sharedPreferences != null) {
                long scans = sharedPreferences.getScans();
                // The count stops at Long.MAX_VALUE instead of wrapping to a negative number.
                if (scans < Long.MAX_VALUE) {
                    sharedPreferences.setScans(scans + 1);
                }
            }
        }
    }

    /**
     * Picks the route to the main thread: Activity.runOnUiThread for an Activity context, a direct
     * call when already on the main looper, and otherwise a post to the main-looper handler, which
     * runs the task later.
     */
    private final void runOnUIThread(Context context, Runnable runnable) {
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(runnable);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
