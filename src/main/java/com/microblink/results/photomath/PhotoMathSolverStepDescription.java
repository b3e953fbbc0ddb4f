/*
 * Carries a step's type string, its node arguments, a long value, feature strings and a message.
 * All are fixed at construction and exposed by getters. Native code builds instances through
 * createSolverStepDescription, which passes the node and step caches through so argument nodes can
 * be the same objects that appear in the step trees.
 */
package com.microblink.results.photomath;

import java.util.Map;

public class PhotoMathSolverStepDescription {
    private String mType;
    private PhotoMathSolverNode[] mArgs;
    private long mInputArgs;
    private String[] mFeatures;
    private String mMsg;


    public PhotoMathSolverStepDescription(String type, PhotoMathSolverNode[] args, long inputArgs, String[] features,
                                          String msg) {
        this.mType = type;
        this.mArgs = args;
        // Stored as given; no Java code here interprets this long.
        this.mInputArgs = inputArgs;
        this.mFeatures = features;
        this.mMsg = msg;
    }

    public String getType() {
        return mType;
    }

    public PhotoMathSolverNode[] getArgs() {
        return mArgs;
    }

    public long getInputArgs() {
        return mInputArgs;
    }

    public String[] getFeatures() {
        return mFeatures;
    }

    public String getMsg() {
        return mMsg;
    }

    // native part
    private static native PhotoMathSolverStepDescription nativeCreateSolverStepDescription(long ptr, long solverStepDescription, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep);

    /**
     * Does no lookup of its own; caching of the argument nodes rests on the maps the caller passes
     * in.
     */
    public static PhotoMathSolverStepDescription createSolverStepDescription(long ptr, long solverStepDescription, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep) {
        return nativeCreateSolverStepDescription(ptr, solverStepDescription, cacheNode, cacheStep);
    }

}
