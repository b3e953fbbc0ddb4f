/*
 * A solving step with left and right changes, a description and nested sub-steps, so steps form a
 * tree. createSolverStep memoises native conversion in cacheStep keyed by the native handle. A
 * step that several places refer to, such as multi-step links or sub-results, then comes back as
 * one shared Java instance when the same cache is used.
 */
package com.microblink.results.photomath;

import java.util.Map;

public class PhotoMathSolverStep {
    private PhotoMathSolverStepChange mLeft;
    private PhotoMathSolverStepChange mRight;
    private PhotoMathSolverStepDescription mDescription;
    private PhotoMathSolverStep[] mSteps;

    public PhotoMathSolverStep(PhotoMathSolverStepChange left, PhotoMathSolverStepChange right, PhotoMathSolverStepDescription description, PhotoMathSolverStep[] steps) {
        this.mLeft = left;
        this.mRight = right;
        this.mDescription = description;
        this.mSteps = steps;
    }

    public PhotoMathSolverStepChange getLeft() {
        return mLeft;
    }

    public PhotoMathSolverStepChange getRight() {
        return mRight;
    }

    public PhotoMathSolverStepDescription getDescription() {
        return mDescription;
    }

    public PhotoMathSolverStep[] getSteps() {
        return mSteps;
    }

    // native part
    private static native PhotoMathSolverStep nativeCreateSolverStep(long ptr, long solverStep, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep);

    public static PhotoMathSolverStep createSolverStep(long ptr, long solverStep, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep) {
        // Looks up by the boxed handle; a missing entry or a cached null both lead to native
        // creation below.
        PhotoMathSolverStep cachedStep = cacheStep.get(solverStep);
        if (cachedStep != null) {
            return cachedStep;
        }
        PhotoMathSolverStep step = nativeCreateSolverStep(ptr, solverStep, cacheNode, cacheStep);
        // The put runs after creation finishes. Any lookup for this handle made during the native
        // call itself therefore misses the cache, while every later request through the same map
        // gets this instance.
        cacheStep.put(solverStep, step);
        return step;
    }

}
