/*
 * Exercises PhotoMathEngine: synchronous solving of a prefix expression tree, round-tripping a
 * serialized solver result, asynchronous infix solving, frame recognition gated by a
 * RecognitionProcessCallback, a late frame returning to its pool, and disposal. After asynchronous
 * calls the tests call waitForFrameRecognition and then idle the main looper so listener callbacks
 * posted there run. Frame tests copy the ASCII bytes of a printed problem into the start of a
 * frame's image buffer; for 2+3*4 the expected answer is 14.
 */
package com.microblink.recognition.photomath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFramePool;
import com.microblink.hardware.photomath.camera.IPhotoMathCameraFrame;
import com.microblink.hardware.photomath.camera.PhotoMathCameraFrameFactory;
import com.microblink.photomath.PhotoMath;
import com.microblink.results.photomath.PhotoMathResult;
import com.microblink.results.photomath.PhotoMathSolverNodeType;
import com.microblink.results.photomath.PhotoMathSolverResult;
import com.microblink.results.photomath.PhotoMathSolverStep;
import com.microblink.results.photomath.PhotoMathSolverSubResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class PhotoMathEngineTest {

    /**
     * This is the prefix form of 1 + (2/3)*9. The product is 6 and adding 1 gives 7, hence two
     * steps and a last value of 7.
     */
    private static final String SAMPLE = "add(const(1);mul(frac(const(2);const(3));const(9)))";

    @Test
    public void solvingTheSampleGivesSevenWithOneStepPerOperation() {
        PhotoMathSolverSubResult solution = PhotoMath.getPhotoMathEngine().solveExpression(SAMPLE).getSolverResult().getResults()[0];

        assertEquals(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_ADD_NODE, solution.getFirstNode().getType());
        assertEquals("7", solution.getLastNode().getValue());
        PhotoMathSolverStep[] steps = solution.getStep().getSteps();
        assertEquals(2, steps.length);
        // The first step reduces the multiplication to 6, which becomes the add node's second
        // child on the right side.
        assertEquals("6", steps[0].getRight().getTree().getChildren()[1].getValue());
        // A step's change set holds the very nodes of its tree.
        assertSame(steps[1].getLeft().getTree(), steps[1].getLeft().getChanges()[0].getRoot());
        assertEquals(2, solution.getMultiStep().getSteps().length);
    }

    @Test
    public void aSerializedResultRoundTrips() {
        PhotoMathEngine engine = PhotoMath.getPhotoMathEngine();
        PhotoMathSolverResult result = engine.solveExpression(SAMPLE).getSolverResult();

        PhotoMathSolverResult restored = engine.deserializeSolverResult(result.getSerializedResult());

        assertEquals(result.getSerializedResult(), restored.getSerializedResult());
        assertEquals(result.getLatexString(), restored.getLatexString());
        PhotoMathSolverSubResult solution = restored.getResults()[0];
        assertEquals("7", solution.getLastNode().getValue());
        // Deserializing restores shared references: the multi-step's first link is the same object
        // as the first step.
        assertSame(solution.getStep().getSteps()[0], solution.getMultiStep().getLinks()[0]);
        // Unparseable input gives null rather than an exception.
        assertNull(engine.deserializeSolverResult("not a result"));
    }

    @Test
    public void anInfixExpressionIsSolvedInTheBackgroundAndDeliveredOnTheCallingThread() {
        final PhotoMathResult[] delivered = new PhotoMathResult[1];
        // Infix 1+2*3 is 7, and the result arrives through the listener rather than as a return
        // value.
        PhotoMath.getPhotoMathEngine().solveExpressionAsync("1+2*3", PhotoMathEngine.ExpressionType.INFIX,
                new PhotoMathEngine.OnSolvingDoneListener() {
                    @Override
                    public void onSolvingDone(PhotoMathResult photoMathResult) {
                        delivered[0] = photoMathResult;
                    }
                });

        PhotoMath.getPhotoMathEngine().waitForFrameRecognition();
        // The listener runs on the main looper, so delivered[0] stays null until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("7", delivered[0].getSolverResult().getResults()[0].getLastNode().getValue());
    }

    @Test
    public void aFrameIsRecognizedOnlyWhileItsCallbackIsNotPaused() {
        PhotoMathEngine engine = PhotoMath.getPhotoMathEngine();
        // Frames are 4x4 with 4*4*3/2 = 24-byte NV21 buffers, the same formula Camera1Manager
        // uses, and the pool keeps one cached frame.
        Camera1PreviewFramePool pool = new Camera1PreviewFramePool(4, 4, 24, null, 1, new PhotoMathCameraFrameFactory());
        RecognitionProcessCallback callback = new RecognitionProcessCallback(null);
        final PhotoMathResult[] delivered = new PhotoMathResult[1];
        PhotoMathEngine.OnSolvingDoneListener listener = new PhotoMathEngine.OnSolvingDoneListener() {
            @Override
            public void onSolvingDone(PhotoMathResult photoMathResult) {
                delivered[0] = photoMathResult;
            }
        };
        Camera1PreviewFrame frame = pool.obtain();
        // As in Camera1Manager, the native part is initialized before the image buffer is written.
        frame.initializeNativePart(0);
        byte[] scene = "2+3*4".getBytes();
        System.arraycopy(scene, 0, frame.getImgBuffer(), 0, scene.length);

        // A new callback starts paused.
        engine.startFrameRecognition((IPhotoMathCameraFrame) frame, listener, callback);
        engine.waitForFrameRecognition();
        assertNull(delivered[0]);

        callback.setPaused(false);
        // The pool hands the recycled frame out again, still showing the scene.
        engine.startFrameRecognition((IPhotoMathCameraFrame) pool.obtain(), listener, callback);
        engine.waitForFrameRecognition();
        // Multiplication first gives 2 + 12 = 14.
        assertEquals("14", delivered[0].getSolverResult().getResults()[0].getLastNode().getValue());
    }

    @Test
    public void anExpressionWithAVariableGivesNull() {
        assertNull(PhotoMath.getPhotoMathEngine().solveExpression("add(var(x);const(1))"));
    }

    @Test
    public void aFramePostedAfterARecognitionIsDoneGoesBackToItsPool() {
        PhotoMathEngine engine = PhotoMath.getPhotoMathEngine();
        // Two frames may be cached this time, so both obtained frames can go back to the pool.
        Camera1PreviewFramePool pool = new Camera1PreviewFramePool(4, 4, 24, null, 2, new PhotoMathCameraFrameFactory());
        RecognitionProcessCallback callback = new RecognitionProcessCallback(null);
        callback.setPaused(false);
        Camera1PreviewFrame solved = pool.obtain();
        Camera1PreviewFrame late = pool.obtain();
        solved.initializeNativePart(0);
        byte[] scene = "2+3*4".getBytes();
        System.arraycopy(scene, 0, solved.getImgBuffer(), 0, scene.length);
        PhotoMathEngine.OnSolvingDoneListener listener = new PhotoMathEngine.OnSolvingDoneListener() {
            @Override
            public void onSolvingDone(PhotoMathResult photoMathResult) {
            }
        };

        // The first frame is solved, which leaves the engine DONE when the second one comes.
        engine.startFrameRecognition((IPhotoMathCameraFrame) solved, listener, callback);
        engine.startFrameRecognition((IPhotoMathCameraFrame) late, listener, callback);
        engine.waitForFrameRecognition();

        // The late frame was recycled to the pool, so the next obtain hands back that same object.
        assertSame(late, pool.obtain());
    }

    @Test
    public void aDisposedEngineStopsItsThreadAndNoLongerSolves() throws Exception {
        int before = recognitionThreads();
        // A separate engine is built so it can be disposed. The count taken just before includes
        // Recognition threads that were already running.
        PhotoMathEngine engine = new PhotoMathEngine(RuntimeEnvironment.getApplication(), null);

        engine.dispose();
        // Shutdown is awaited for up to 50 x 100 ms, about five seconds, until the count falls
        // back to the earlier number.
        for (int i = 0; i < 50 && recognitionThreads() > before; i++) {
            Thread.sleep(100);
        }

        assertTrue(recognitionThreads() <= before);
        try {
            engine.solveExpression(SAMPLE);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Solver is not initialized and cannot be used!", e.getMessage());
        }
    }

    /**
     * Counts live threads named Recognition across the JVM by scanning the keys of
     * Thread.getAllStackTraces.
     */
    private static int recognitionThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("Recognition") && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }
}
