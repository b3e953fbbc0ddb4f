/*
 * Tests sharing a link to a problem and opening such links, against a share server created for
 * each test. startServer() puts the server's URL in the "share.url" property before re-running the
 * application's onCreate, and stopServer() clears the property and stops the server. Network
 * replies arrive off the main thread, so await() alternates idling the main looper with a check
 * for up to 100 rounds, 50 ms apart. openLink() first asserts that the manifest routes a VIEW
 * intent for the link to StepsActivity, then builds that activity.
 */
package com.microblink.photomath.steps.sharing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.view.OptionsMenu;
import com.microblink.photomath.main.MainActivity;
import com.microblink.photomath.steps.StepsActivity;
import com.microblink.photomath.steps.sharing.standin.ShareServer;
import com.microblink.results.photomath.PhotoMathSolverResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoMathSharingAPITest {

    private static final String SAMPLE = "add(const(1);mul(frac(const(2);const(3));const(9)))";

    private ShareServer mServer;

    /** The share server stand-in on this machine, and the app's start pointed at it. */
    @Before
    public void startServer() throws Exception {
        // The server is new for each test, so its request count starts fresh for each test.
        mServer = new ShareServer(0);
        System.setProperty("share.url", mServer.getUrl());
        // The property is set before onCreate runs, so the application's start sees this server's
        // URL.
        PhotoMath.getInstance().onCreate();
    }

    @After
    public void stopServer() {
        System.clearProperty("share.url");
        mServer.stop();
    }

    /** Lets the network answer and the main thread run what it posted, until check gives a value. */
    private static <T> T await(Callable<T> check) throws Exception {
        // Returns the first non-null value. After 100 rounds, about 5 s of sleeping, it returns
        // null and the caller's check then fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static StepsActivity openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolving with flags 0 checks the manifest's intent filters before the activity is
        // built.
        String activity = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(StepsActivity.class.getName(), activity);
        return Robolectric.buildActivity(StepsActivity.class, view).setup().get();
    }

    @Test
    public void aSharedLinkOpensTheStepsOfTheSameProblem() throws Exception {
        PhotoMathSolverResult result = PhotoMath.getPhotoMathEngine().solveExpression(SAMPLE).getSolverResult();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Anything started during setup is cleared, so the first intent seen afterwards is the
        // share chooser.
        shadowOf(main).clearNextStartedActivities();
        OptionsMenu.actionShareLink(main, result);
        Intent chooser = await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(main).getNextStartedActivity();
            }
        });
        // The chooser wraps the actual send intent in EXTRA_INTENT. Its subject and text carry the
        // share title and the link.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share), shared.getStringExtra(Intent.EXTRA_SUBJECT));

        // Opening the shared link should load the same problem, which is read from the activity
        // once it has arrived.
        final StepsActivity steps = openLink(shared.getStringExtra(Intent.EXTRA_TEXT));
        PhotoMathSolverResult opened = await(new Callable<PhotoMathSolverResult>() {
            @Override
            public PhotoMathSolverResult call() {
                return ReflectionHelpers.getField(steps, "mResult");
            }
        });
        // Only the first sub-result's problem is compared.
        assertEquals(result.getResults()[0].getProblem(), opened.getResults()[0].getProblem());
    }

    @Test
    public void anUnknownLinkShowsTheErrorAndOfflineNoRequestIsMade() throws Exception {
        Callable<String> toast = new Callable<String>() {
            @Override
            public String call() {
                return ShadowToast.getTextOfLatestToast();
            }
        };
        String error = RuntimeEnvironment.getApplication().getString(R.string.share_link_error);
        // An unknown link still reaches the server once, and its answer produces the link-error
        // toast.
        openLink(mServer.getUrl() + "s/unknown");
        assertEquals(error, await(toast));
        assertEquals(1, mServer.getRequestCount());

        // Resetting the toasts keeps the second wait from seeing the first error.
        ShadowToast.reset();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same error must appear while the request count stays at 1,
        // so the offline path never contacts the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openLink(mServer.getUrl() + "s/1");
        assertEquals(error, await(toast));
        assertEquals(1, mServer.getRequestCount());
    }

    @Test
    public void theStepsShareItemSharesALinkToTheProblem() throws Exception {
        PhotoMathSolverResult result = PhotoMath.getPhotoMathEngine().solveExpression(SAMPLE).getSolverResult();
        final StepsActivity steps = Robolectric.buildActivity(StepsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StepsActivity.class).putExtra(StepsActivity.EXTRA_RESULT, result.getSerializedResult())).setup().get();
        // The share item is clicked through the activity's menu handling. The link comes back
        // asynchronously, so the chooser is awaited.
        shadowOf(steps).clickMenuItem(R.id.action_share);
        Intent chooser = await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(steps).getNextStartedActivity();
            }
        });
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The inner intent's text must be exactly the server's URL followed by "s/1".
        assertEquals(mServer.getUrl() + "s/1", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
