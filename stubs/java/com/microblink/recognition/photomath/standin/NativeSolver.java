/*
 * Stand-in for the native solver library libPhotomath: the JNI shim stubs/native/photomath.c hands
 * each native method of PhotoMathEngine, of the PhotoMath camera frames, of
 * RecognitionProcessCallback, of BitmapCameraFrame and of ResourceManager on to a static method
 * here. No model file is read and no real solver is rebuilt; numeric expressions are evaluated step
 * by step. A camera frame is "read" as the text at the start of its image buffer, which is where
 * the stand-in camera puts the scene it sees; a bitmap frame's buffer holds its grey levels.
 */
package com.microblink.recognition.photomath.standin;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.microblink.results.photomath.PhotoMathDiagnostics;
import com.microblink.results.photomath.PhotoMathResult;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverResult;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Entry point called by the JNI shim, one static method per native method; the camera frame
 * stand-ins call createCameraFrame and terminateFrame themselves.
 */
public final class NativeSolver {

    private static final String SOLVER_VERSION = "stand-in solver 1.0";
    private static final Set<Long> LIVE_HANDLES = new HashSet<>();
    private static long sLastHandle = 0;
    /** Native frames by handle, each over the image buffer it reads. */
    private static final Map<Long, byte[]> FRAMES = new HashMap<>();
    private static final Map<Long, Double> CLASSIFY_TIMES = new HashMap<>();
    /** Recognition callbacks by handle: whether each is paused. */
    private static final Map<Long, Boolean> CALLBACKS = new HashMap<>();
    /** Resource sets by handle, each with the assets it reads from. */
    private static final Map<Long, AssetManager> RESOURCES = new HashMap<>();

    /** @return a new non-zero context handle */
    public static long init() {
        synchronized (LIVE_HANDLES) {
            sLastHandle++;
            LIVE_HANDLES.add(sLastHandle);
            return sLastHandle;
        }
    }

    /** Releases a handle; unknown handles, zero included, are ignored. */
    public static void term(long handle) {
        synchronized (LIVE_HANDLES) {
            LIVE_HANDLES.remove(handle);
        }
    }

    /**
     * @return the step-by-step result of a numeric prefix expression, or null if the text is not
     * readable, holds variables or functions, or divides by zero
     */
    public static PhotoMathResult solveExpression(long handle, String prefix) {
        requireHandle(handle);
        PhotoMathSolverNode problem = PrefixFormat.parse(prefix);
        PhotoMathSolverResult result = problem == null ? null : Evaluator.solve(problem);
        return result == null ? null : new PhotoMathResult(true, result, prefix);
    }

    /** @return the tree of a prefix expression, or null if the text is not readable */
    public static PhotoMathSolverNode fromString(long handle, String prefix) {
        return PrefixFormat.parse(prefix);
    }

    /** @return the prefix form of an infix expression such as 1+2*(x-3)=4, or null */
    public static String convertInfixToPrefix(String infix) {
        return InfixConverter.convert(infix);
    }

    /** @return the result whose serialized form is the given text, or null if it is not readable */
    public static PhotoMathSolverResult deserializeSolverResult(long handle, String serialized) {
        requireHandle(handle);
        return ResultSerializer.deserialize(serialized);
    }

    /**
     * @return the result of the problem the frame shows, or null if its callback is paused, the
     * frame is blank or its text can't be read or solved
     */
    public static PhotoMathResult processFrame(long handle, long frame, long callback) {
        requireHandle(handle);
        synchronized (FRAMES) {
            if (!Boolean.FALSE.equals(CALLBACKS.get(callback))) {
                return null;
            }
        }
        String scene = readFrame(frame);
        String prefix = scene.isEmpty() ? null : InfixConverter.convert(scene);
        return prefix == null ? null : solveExpression(handle, prefix);
    }

    /** @return the handle of a new native frame over the buffer */
    public static long createCameraFrame(byte[] buffer) {
        synchronized (FRAMES) {
            long frame = newHandle();
            FRAMES.put(frame, buffer);
            return frame;
        }
    }

    /** @return a new native frame over the camera frame's buffer, or 0 for an unknown frame */
    public static long initializePhotoMathFrame(long cameraFrame, long deviceInfo) {
        synchronized (FRAMES) {
            byte[] buffer = FRAMES.get(cameraFrame);
            return buffer == null ? 0 : createCameraFrame(buffer);
        }
    }

    /**
     * @return a new native frame over the grey levels of the bitmap's visible part, which is given
     * in fractions of the bitmap's size
     */
    public static long initializeBitmapFrame(long recognizerContext, Bitmap bitmap, int orientation,
            float x, float y, float width, float height) {
        int w = Math.round(width * bitmap.getWidth());
        int h = Math.round(height * bitmap.getHeight());
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, Math.round(x * bitmap.getWidth()), Math.round(y * bitmap.getHeight()), w, h);
        byte[] buffer = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            buffer[i] = (byte) ((Color.red(pixels[i]) + Color.green(pixels[i]) + Color.blue(pixels[i])) / 3);
        }
        return createCameraFrame(buffer);
    }

    /** Releases a frame; unknown handles, zero included, are ignored. */
    public static void terminateFrame(long frame) {
        synchronized (FRAMES) {
            FRAMES.remove(frame);
            CLASSIFY_TIMES.remove(frame);
        }
    }

    /** @return 1 (typed) for a frame showing text, else 0 (unknown) */
    public static int classifyFrame(long frame) {
        long start = System.nanoTime();
        int type = readFrame(frame).isEmpty() ? 0 : 1;
        synchronized (FRAMES) {
            CLASSIFY_TIMES.put(frame, (System.nanoTime() - start) / 1e6);
        }
        return type;
    }

    /** @return the milliseconds the frame's last classification took, 0 if it has none */
    public static double getClassifyTime(long frame) {
        synchronized (FRAMES) {
            Double time = CLASSIFY_TIMES.get(frame);
            return time == null ? 0 : time;
        }
    }

    /** @return the handle of a new recognition callback, paused as the Java side starts */
    public static long constructCallback() {
        synchronized (FRAMES) {
            long callback = newHandle();
            CALLBACKS.put(callback, true);
            return callback;
        }
    }

    public static void destructCallback(long callback) {
        synchronized (FRAMES) {
            CALLBACKS.remove(callback);
        }
    }

    public static void setPaused(long callback, boolean paused) {
        synchronized (FRAMES) {
            if (CALLBACKS.containsKey(callback)) {
                CALLBACKS.put(callback, paused);
            }
        }
    }

    /** @return the handle of a new resource set that reads the given assets */
    public static long constructResources(AssetManager assets) {
        synchronized (RESOURCES) {
            long resources = newHandle();
            RESOURCES.put(resources, assets);
            return resources;
        }
    }

    public static void destructResources(long resources) {
        synchronized (RESOURCES) {
            RESOURCES.remove(resources);
        }
    }

    /** @return whether the asset exists in the resource set's assets */
    public static boolean addResource(long resources, String id, String filename) {
        AssetManager assets;
        synchronized (RESOURCES) {
            assets = RESOURCES.get(resources);
        }
        try {
            InputStream asset = assets.open(filename);
            asset.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static PhotoMathDiagnostics getDiagnostics(long handle) {
        return new PhotoMathDiagnostics(0, 0, 0);
    }

    public static String getSolverVersion(long handle) {
        return SOLVER_VERSION;
    }

    /** @return the trimmed text before the first zero byte of the frame's buffer, "" if unknown */
    private static String readFrame(long frame) {
        synchronized (FRAMES) {
            byte[] buffer = FRAMES.get(frame);
            int end = 0;
            while (buffer != null && end < buffer.length && buffer[end] != 0) {
                end++;
            }
            return buffer == null ? "" : new String(buffer, 0, end, StandardCharsets.UTF_8).trim();
        }
    }

    private static long newHandle() {
        synchronized (LIVE_HANDLES) {
            return ++sLastHandle;
        }
    }

    private static void requireHandle(long handle) {
        synchronized (LIVE_HANDLES) {
            if (!LIVE_HANDLES.contains(handle)) {
                throw new IllegalStateException("Unknown solver context " + handle);
            }
        }
    }
}
