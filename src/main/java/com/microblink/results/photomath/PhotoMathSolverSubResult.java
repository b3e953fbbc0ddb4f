/*
 * One solved sub-problem: a step tree, a multi-step structure, and problem and solution strings.
 * The convenience getters read through the step: the first and last nodes are the trees of its
 * left and right changes, and the description is the step's own.
 */
package com.microblink.results.photomath;

import java.util.Map;

public class PhotoMathSolverSubResult {
    private PhotoMathSolverStep mStep;
    private PhotoMathSolverMultiStep mMultiStep;
    private String mProblem;
    private String mSolution;

    public PhotoMathSolverSubResult(PhotoMathSolverStep step, PhotoMathSolverMultiStep multiStep, String problem, String solution) {
        this.mStep = step;
        this.mMultiStep = multiStep;
        this.mProblem = problem;
        this.mSolution = solution;
    }

    public PhotoMathSolverStep getStep() {
        return mStep;
    }

    public PhotoMathSolverMultiStep getMultiStep() {
        return mMultiStep;
    }

    public String getProblem() {
        return mProblem;
    }

    public String getSolution() {
        return mSolution;
    }

    /**
     * Needs a non-null step with a non-null left change, otherwise a NullPointerException is
     * thrown.
     */
    public PhotoMathSolverNode getFirstNode() {
        return mStep.getLeft().getTree();
    }

    /**
     * Needs a non-null step with a non-null right change.
     */
    public PhotoMathSolverNode getLastNode() {
        return mStep.getRight().getTree();
    }

    public PhotoMathSolverStepDescription getDescription() {
        return mStep.getDescription();
    }

    // native part
    private static native PhotoMathSolverSubResult nativeCreatePhotoMathSolverSubResult(long ptr, long solverSubResult, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep);

    /**
     * Forwards the enclosing result's caches, so this sub-result's step and nodes join the objects
     * already built for that result.
     */
    public static PhotoMathSolverSubResult createPhotoMathSolverSubResult(long ptr, long solverSubResult, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep) {
        return nativeCreatePhotoMathSolverSubResult(ptr, solverSubResult, cacheNode, cacheStep);
    }
}
