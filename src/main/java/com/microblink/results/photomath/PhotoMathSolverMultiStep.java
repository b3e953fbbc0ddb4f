/*
 * Immutable node of a recursive step structure: each multi-step holds an array of plain steps, a
 * left and a right change, and nested multi-steps of its own. Native code builds instances through
 * createSolverMultiStep, which forwards the node and step caches so nested conversions can reuse
 * objects already built.
 */
package com.microblink.results.photomath;

import java.util.Map;

public class PhotoMathSolverMultiStep {
    private PhotoMathSolverStep[] mLinks;
    private PhotoMathSolverStepChange mLeft;
    private PhotoMathSolverStepChange mRight;
    private PhotoMathSolverMultiStep[] mSteps;

    public PhotoMathSolverMultiStep(PhotoMathSolverStep[] links, PhotoMathSolverStepChange left, PhotoMathSolverStepChange right, PhotoMathSolverMultiStep[] steps) {
        this.mLinks = links;
        this.mLeft = left;
        this.mRight = right;
        this.mSteps = steps;
    }

    public PhotoMathSolverStep[] getLinks() {
        return mLinks;
    }

    public PhotoMathSolverStepChange getLeft() {
        return mLeft;
    }

    public PhotoMathSolverStepChange getRight() {
        return mRight;
    }

    public PhotoMathSolverMultiStep[] getSteps() {
        return mSteps;
    }

    // native part
    private static native PhotoMathSolverMultiStep nativeCreateSolverMultiStep(long ptr, long solverMultiStep, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep);

    /**
     * Unlike node and step creation, no cache lookup happens here. The maps are only passed
     * through, so sharing objects within one conversion depends on callers reusing the same maps.
     */
    public static PhotoMathSolverMultiStep createSolverMultiStep(long ptr, long solverMultiStep, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep) {
        return nativeCreateSolverMultiStep(ptr, solverMultiStep, cacheNode, cacheStep);
    }
}
