package com.microblink.recognition.photomath;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.microblink.hardware.DeviceManager;
import com.microblink.hardware.photomath.camera.IPhotoMathCameraFrame;
import com.microblink.photomath.common.util.Log;
import com.microblink.recognition.FeatureNotSupportedException;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.recognition.RecognizerError;
import com.microblink.results.photomath.PhotoMathDiagnostics;
import com.microblink.results.photomath.PhotoMathResult;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverResult;
import com.microblink.util.ProcessingQueue;
import com.microblink.view.NotSupportedReason;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Drives the photomath native engine. Native init and frame processing run as jobs on one
 * ProcessingQueue; mState tracks where recognition is between frames.
 */
public class PhotoMathEngine {

    private AtomicReference<FrameProcessingState> mState = new AtomicReference<>(FrameProcessingState.UNINITIALIZED);
    private ProcessingQueue mWorkQueue = null;
    private IBestFrameProvider mBestFrameProvider = null;
    /**
     * Released once native init finishes, successful or not. Because mNativeContext is written
     * before countDown, threads returning from await see the value init gave it.
     */
    private CountDownLatch mNativeInitLatch = new CountDownLatch(1);

    private long mNativeContext = 0;

    public static boolean isNativeLibraryLoaded() {
        return NativeLibraryLoader.isNativeLibraryLoaded();
    }

    public interface ErrorCallback {
        void onNativeError(RecognizerError recognizerError);
    }

    public PhotoMathEngine(@NonNull final Context ctx,
                           @NonNull final ErrorCallback nativeErrorCallback) throws FeatureNotSupportedException {
        // Checked first, before the native library is loaded or the worker is started.
        if (!DeviceManager.isProcessorCompatible()) {
            throw new FeatureNotSupportedException(NotSupportedReason.UNSUPPORTED_PROCESSOR_ARCHITECTURE);
        }
        if (mNativeContext != 0) {
            throw new RuntimeException("Native already initialized!");
        }

        NativeLibraryLoader.ensureNativeLibraryLoaded();

        mWorkQueue = new ProcessingQueue("Recognition");
        mWorkQueue.start();

        // Native init runs on the worker, so the constructor returns at once; until it succeeds,
        // state stays UNINITIALIZED and frame jobs do nothing.
        mWorkQueue.postJob(new Runnable() {
            @Override
            public void run() {
                Log.i(PhotoMathEngine.this, "Calling native init");

                mNativeContext = nativeInit(ctx.getAssets(), "solver_model.zzip", "zicer_model.zzip", "deep_model.zzip");
                // Counted down before the result is checked so waiters never block forever; on
                // failure the methods that wait for it find a zero context and throw.
                mNativeInitLatch.countDown();
                if (mNativeContext == 0) {
                    nativeErrorCallback.onNativeError(new RecognizerError("Failed to initialize native library!"));
                } else {
                    mState.set(FrameProcessingState.READY);
                }
            }
        });
    }

    public void dispose() {
        // Terminated on the worker after the jobs already posted, so none of them uses a freed
        // context; the zeroed context makes a second call, such as the one from finalize, do
        // nothing. The worker then stops.
        mWorkQueue.postJob(new Runnable() {
            @Override
            public void run() {
                if (mNativeContext != 0) {
                    nativeTerm(mNativeContext);
                    mNativeContext = 0;
                }
            }
        });
        mWorkQueue.postShutdownJob();
    }

    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    /**
     * Starts processing of a frame and notifies the given callback object when processing is complete.
     * @param frame frame that should be processed
     * @param recognitionCallback object that will be called upon successful recognition
     * @param recognitionProcessCallback object that will be notified about certain recognition events
     */
    public void startFrameRecognition(final IPhotoMathCameraFrame frame,
                                      final OnSolvingDoneListener recognitionCallback,
                                      final RecognitionProcessCallback recognitionProcessCallback) {
        if (mWorkQueue == null) {
            Log.abort(this, "Processing thread is null! Unable to perform recognition!");
        } else {
            mWorkQueue.postJob(new Runnable() {
                @Override
                public void run() {
                    FrameProcessingState state = mState.get();
                    // Frames only start work in READY or DISPATCH_READY; a job that runs in any
                    // other state recycles the frame without processing it.
                    if (state == FrameProcessingState.READY || state == FrameProcessingState.DISPATCH_READY) {
                        if (mNativeContext == 0) {
                            Log.w(PhotoMathEngine.this, "Initialisation has failed. Cannot recognise frame!");
                            frame.recycle();
                            return;
                        }

                        // Set before the native call so getFrameProcessingState reports WORKING
                        // while the frame is processed.
                        mState.set(FrameProcessingState.WORKING);

                        PhotoMathResult result = nativeProcessFrame(mNativeContext, frame.getNativePhotoMathFrame(), recognitionProcessCallback.getNativeContext());
                        // The frame is recycled right after native processing, before any callback
                        // runs.
                        frame.recycle();
                        mState.set(FrameProcessingState.DONE);
                        // A result leaves the state DONE until prepareForNextRecognition; no
                        // result moves straight on to the next best frame. The listener runs on
                        // the processing thread.
                        if (result != null) {
                            recognitionCallback.onSolvingDone(result);
                        } else {
                            transitionToReady();
                        }
                    } else {
                        frame.recycle();
                    }
                }
            });
        }
    }

    /**
     * Tries to transition to state READY and if best frame provider is installed and if provider
     * currently has a best frame, transition to state DISPATCH_READY and start recognition for
     * found best frame.
     * This method must be called from processing thread.
     */
    private void transitionToReady() {
        // Without a provider, or when it has no frame yet, the engine simply waits in READY.
        if (mBestFrameProvider != null) {
            IPhotoMathCameraFrame frameToProcess = mBestFrameProvider.snapCurrentlyBestFrame();
            if (frameToProcess != null) {
                Log.d(this, "Obtained already best frame ID {} from provider. Starting recognition...", frameToProcess.getFrameID());
                // DISPATCH_READY lets the job posted by startFrameRecognition pass its state
                // check; the frame is processed in that later job, not here.
                mState.set(FrameProcessingState.DISPATCH_READY);
                startFrameRecognition(frameToProcess, mBestFrameProvider.getRecognitionCallback(), mBestFrameProvider.getRecognitionProcessCallback());
                return;
            } else {
                Log.d(this, "Provider still does not have best frame available. Will wait for it to dispatch a frame");
            }
        }
        Log.d(this, "Transitioned to state READY");
        mState.set(FrameProcessingState.READY);
    }

    public void prepareForNextRecognition() {
        if (mWorkQueue == null) {
            Log.e(this, "Processing thread is null! Unable to prepare for next recognition!");
        } else {
            mWorkQueue.postJob(new Runnable() {
                @Override
                public void run() {
                    FrameProcessingState state = mState.get();
                    // Calls in any state other than DONE are ignored.
                    if (state == FrameProcessingState.DONE) {
                        transitionToReady();
                    }
                }
            });
        }
    }

    public void waitForFrameRecognition() {
        if (mWorkQueue == null) {
            Log.e(this, "Cannot wait for recognition, processing thread is null");
        } else {
            // Blocks the caller until an empty marker job has run on the processing thread.
            // Interruption ends the wait early and is only logged.
            final CountDownLatch latch = new CountDownLatch(1);
            mWorkQueue.postJob(new Runnable() {
                @Override
                public void run() {
                    latch.countDown();
                }
            });

            try {
                Log.i(this, "Waiting for recognition...");
                latch.await();
            } catch (InterruptedException e) {
                Log.w(this, e, "Interrupted while waiting for recognition");
            }
        }
    }

    public void setBestFrameProvider(IBestFrameProvider bestFrameProvider) {
        mBestFrameProvider = bestFrameProvider;
    }

    /**
     * @return the current processing state
     */
    public FrameProcessingState getFrameProcessingState() {
        return mState.get();
    }


    /**
     * Format of the string given to solveExpressionAsync; INFIX is converted to prefix before
     * solving.
     */
    public enum ExpressionType {
        INFIX,
        PREFIX
    }

    public interface OnSolvingDoneListener {
        void onSolvingDone(PhotoMathResult photoMathResult);
    }

    /**
     * State of processing for the recognizer object
     */
    public enum FrameProcessingState {
        /**
         * Default state before initialization.
         */
        UNINITIALIZED,
        /**
         * A best camera frame obtained from the provider has been dispatched for recognition
         */
        DISPATCH_READY,
        /**
         * The recognizer is ready for work and is waiting for the first best camera frame
         */
        READY,
        /**
         * Processing a camera frame. The frame will be eventually recycled and state will become
         * DONE.
         */
        WORKING,
        /**
         * Recognition is done. Call {@link #prepareForNextRecognition()} to change processing
         * state to READY.
         */
        DONE
    }


    @UiThread
    public void solveExpressionAsync(final String expression, final ExpressionType expressionType, final OnSolvingDoneListener callback) {
        // Created on the calling thread, which must have a Looper, so the listener is called back
        // on that thread.
        final Handler uiHandler = new Handler();

        mWorkQueue.postJob(new Runnable() {
            @Override
            public void run() {

                // PREFIX input is passed through; INFIX input is converted on the worker first.
                String prefixExpression = expressionType == ExpressionType.PREFIX ?
                    expression :
                    convertInfixToPrefix(expression);

                // A null or empty prefix form skips the solver and the listener receives null.
                final PhotoMathResult photoMathResult = prefixExpression == null || prefixExpression.isEmpty() ?
                        null :
                        solveExpression(prefixExpression);

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSolvingDone(photoMathResult);
                    }
                });
            }
        });
    }

    /**
     * Returns a photomath solver result for the given expression.
     *
     * @param expression The expression as a string.
     *
     * @return A photomath solver result object or null if expression can not be evaluated or is invalid.
     */
    @Nullable
    public PhotoMathResult solveExpression(@NonNull String expression) {
        try {
            // Blocks until native init has finished. If interrupted, the trace is printed and the
            // method goes on with whatever context is set.
            mNativeInitLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Zero here means native init failed or has not finished.
        if (mNativeContext == 0) {
            throw new RuntimeException("Solver is not initialized and cannot be used!");
        }

        return nativeSolveExpression(mNativeContext, expression);
    }


    /**
     * Takes following expression string and returns a solver node tree or null on error.
     *
     * @param expression The expression as a string.
     *
     * @return A solver node tree.
     */
    @Nullable
    public PhotoMathSolverNode parseString(@NonNull String expression) {
        try {
            mNativeInitLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mNativeContext == 0) {
            throw new RuntimeException("Solver is not initialized and cannot be used!");
        }

        return fromString(mNativeContext, expression);
    }

    /**
     * Converts an infix expression string to a prefix expression.
     *
     * @param expression Expression in infix format.
     *
     * @return Expression in prefix format or null if it cannot be parsed.
     */
    @Nullable
    public String convertInfixToPrefix(@NonNull String expression) {
        // Does not wait for native init; it throws if init has not set a context yet.
        NativeLibraryLoader.ensureNativeLibraryLoaded();

        if (mNativeContext == 0) {
            throw new RuntimeException("Solver is not initialized and cannot be used!");
        }

        return nativeConvertInfixToPrefix(expression);
    }

    /**
     * Deserialize the serialized solver result.
     *
     * @param serialized The serialized solver result.
     *
     * @return A photomath solver result object or null if serialized solver result is invalid.
     */
    @Nullable
    public PhotoMathSolverResult deserializeSolverResult(@NonNull String serialized) {
        try {
            mNativeInitLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mNativeContext == 0) {
            throw new RuntimeException("Solver is not initialized and cannot be used!");
        }

        return nativeDeserializeSolverResult(mNativeContext, serialized);
    }

    public PhotoMathDiagnostics getDiagnostics() {
        try {
            // Waits for native init before querying diagnostics.
            mNativeInitLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mNativeContext == 0) {
            throw new RuntimeException("Solver is not initialized and cannot be used!");
        }

        return nativeGetDiagnostics(mNativeContext);
    }

    public String getSolverVersion() {
        try {
            mNativeInitLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mNativeContext == 0) {
            throw new RuntimeException("Solver is not initialized and cannot be used!");
        }

        return nativeGetSolverVersion(mNativeContext);
    }

    private static native long nativeInit(AssetManager assetManager, String solverModelFile, String zicerModelFile, String deepModelFile);

    private static native void nativeTerm(long contextHandle);

    private static native PhotoMathResult nativeProcessFrame(long contextHandle, long nativeFrameHandle, long recognitionProcessCallback);

    private static native PhotoMathResult nativeSolveExpression(long contextHandle, String expression);

    private static native PhotoMathSolverNode fromString(long contextHandle, String expression);

    private static native String nativeConvertInfixToPrefix(String expression);

    private static native PhotoMathSolverResult nativeDeserializeSolverResult(long contextHandle, String serialized);

    private static native PhotoMathDiagnostics nativeGetDiagnostics(long contextHandle);

    private static native String nativeGetSolverVersion(long contextHandle);
    
}
