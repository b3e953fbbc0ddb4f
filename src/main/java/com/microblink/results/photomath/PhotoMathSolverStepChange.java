/*
 * Pairs an expression tree with an array of change sets saying which parts of it changed. Native
 * code builds instances through createSolverStepChange. That method does not consult the caches
 * itself and only forwards them, so the tree's nodes can match instances used elsewhere in the
 * same conversion.
 */
package com.microblink.results.photomath;

import java.util.Map;

public class PhotoMathSolverStepChange {
    private PhotoMathSolverNode mTree;
    private PhotoMathSolverStepChangeSet[] mChanges;

    public PhotoMathSolverStepChange(PhotoMathSolverNode tree, PhotoMathSolverStepChangeSet[] changes) {
        this.mTree = tree;
        this.mChanges = changes;
    }

    public PhotoMathSolverNode getTree() {
        return mTree;
    }

    public PhotoMathSolverStepChangeSet[] getChanges() {
        return mChanges;
    }

    // native part
    private static native PhotoMathSolverStepChange nativeCreateSolverStepChange(long ptr, long solverStepChange, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep);

    public static PhotoMathSolverStepChange createSolverStepChange(long ptr, long solverStepChange, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep) {
        return nativeCreateSolverStepChange(ptr, solverStepChange, cacheNode, cacheStep);
    }
}
