/*
 * Stand-in for the native solver library libPhotomath: the JNI shim stubs/native/photomath.c hands
 * each native method of PhotoMathEngine on to the static method of the same name here. No model
 * file is read and no real solver is rebuilt; numeric expressions are evaluated step by step.
 */
package com.microblink.recognition.photomath.standin;

import com.microblink.results.photomath.PhotoMathDiagnostics;
import com.microblink.results.photomath.PhotoMathResult;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry point called by the JNI shim, one static method per native method of PhotoMathEngine.
 */
public final class NativeSolver {

    private static final String SOLVER_VERSION = "stand-in solver 1.0";
    private static final Set<Long> LIVE_HANDLES = new HashSet<>();
    private static long sLastHandle = 0;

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

    public static PhotoMathDiagnostics getDiagnostics(long handle) {
        return new PhotoMathDiagnostics(0, 0, 0);
    }

    public static String getSolverVersion(long handle) {
        return SOLVER_VERSION;
    }

    private static void requireHandle(long handle) {
        synchronized (LIVE_HANDLES) {
            if (!LIVE_HANDLES.contains(handle)) {
                throw new IllegalStateException("Unknown solver context " + handle);
            }
        }
    }
}
