/*
 * Represents one node of an expression tree, with a type, a string value, children and a back link
 * to the parent stored in mRoot. The three-argument constructor sets that back link on each child.
 * createSolverNode memoises native conversion in cacheNode keyed by the native handle, so a handle
 * requested twice with the same cache yields the same Java object.
 */
package com.microblink.results.photomath;

import java.util.HashMap;
import java.util.Map;

public class PhotoMathSolverNode {
    private PhotoMathSolverNodeType mType;
    private PhotoMathSolverNode mRoot;
    private PhotoMathSolverNode[] mChildren;
    private String mValue;

    public PhotoMathSolverNode(PhotoMathSolverNodeType type, PhotoMathSolverNode[] children, String value) {
        this.mType = type;
        this.mChildren = children;
        this.mValue = value;
        // Runs after mChildren is assigned, so every child's mRoot points at this node.
        fixChildren();
    }

    /**
     * Unlike the constructor above, this one leaves mValue null and does not call fixChildren, so
     * the children keep whatever mRoot they already had.
     */
    public PhotoMathSolverNode(PhotoMathSolverNodeType type, PhotoMathSolverNode[] children) {
        this.mType = type;
        this.mChildren = children;
    }

    private void fixChildren() {
        // A null children array is allowed and leaves nothing to link.
        if (mChildren != null) {
            for (PhotoMathSolverNode child: mChildren) {
                child.mRoot = this;
            }
        }
    }

    public PhotoMathSolverNodeType getType() {
        return mType;
    }

    public PhotoMathSolverNode getRoot() {
        return mRoot;
    }

    public PhotoMathSolverNode[] getChildren() {
        return mChildren;
    }

    public String getValue() {
        return mValue;
    }

    // native part
    private static native PhotoMathSolverNode nativeCreateSolverNode(long ptr, long solverNode, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep);

    public static PhotoMathSolverNode createSolverNode(long ptr, long solverNode, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep) {
        // A handle that is absent, or cached with a null value, falls through to native creation.
        PhotoMathSolverNode cachedNode = cacheNode.get(solverNode);
        if (cachedNode != null) {
            return cachedNode;
        }
        PhotoMathSolverNode node = nativeCreateSolverNode(ptr, solverNode, cacheNode, cacheStep);
        // The node is cached only after native creation returns, so later requests for this handle
        // with the same map get this instance.
        cacheNode.put(solverNode, node);
        return node;
    }

    /**
     * Uses fresh empty caches, so nodes built here share nothing with other conversions; the
     * string handle goes in the native call's node-handle position.
     */
    public static PhotoMathSolverNode createSolverNodeFromString(long ptr, long string) {
        return nativeCreateSolverNode(ptr, string, new HashMap<>(), new HashMap<>());
    }

}
