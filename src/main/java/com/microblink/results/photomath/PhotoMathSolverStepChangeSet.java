/*
 * Groups a root node with a set of nodes marked as changed. Native code builds instances through
 * createSolverStepChangeSet, which forwards the node and step caches unchanged.
 */
package com.microblink.results.photomath;

import java.util.Map;
import java.util.Set;

public class PhotoMathSolverStepChangeSet {
    private PhotoMathSolverNode[] mNodeArray;
    private PhotoMathSolverNode mRoot;
    private Set<PhotoMathSolverNode> mChangeSet;

    /**
     * PhotoMathSolverNode does not override equals or hashCode, so membership in this set is by
     * object identity. It matches tree nodes only when both refer to the same cached instances.
     */
    public PhotoMathSolverStepChangeSet(PhotoMathSolverNode root, Set<PhotoMathSolverNode> changeSet) {
        this.mRoot = root;
        this.mChangeSet = changeSet;
    }

    public PhotoMathSolverNode getRoot() {
        return mRoot;
    }

    public Set<PhotoMathSolverNode> getChangeSet() {
        return mChangeSet;
    }

    // native part
    private static native PhotoMathSolverStepChangeSet nativeCreateSolverStepChangeSet(long ptr, long solverStepChangeSet, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep);

    public static PhotoMathSolverStepChangeSet createSolverStepChangeSet(long ptr, long solverStepChangeSet, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep) {
        return nativeCreateSolverStepChangeSet(ptr, solverStepChangeSet, cacheNode, cacheStep);
    }

}
