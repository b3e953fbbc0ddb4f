/*
 * Runs TextLoadTask for the string "text" and checks that get returns it while TextLoader.sLoaded
 * is still null. The loaded text reaches sLoaded only after the main looper is idled.
 */
package siro.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextLoadTaskTest {

    @Test
    public void theLoadedTextReachesTheLoaderOnTheMainThread() throws Exception {
        // sLoaded is static, so it is reset to null first to keep values left by other tests out.
        TextLoader.sLoaded = null;
        TextLoadTask task = new TextLoadTask("text", RuntimeEnvironment.getApplication());
        task.execute();
        assertEquals("text", task.get());
        // The task's result is ready, but its hand-off to TextLoader is still queued on the main
        // looper.
        assertNull(TextLoader.sLoaded);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("text", TextLoader.sLoaded);
    }
}
