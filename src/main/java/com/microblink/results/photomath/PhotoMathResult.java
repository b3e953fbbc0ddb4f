/*
 * Bundles a validity flag, a solver result and a string, all fixed at construction. Instances are
 * expected to come from native code through createResult, which hands its two long handles
 * straight to the native factory.
 */
package com.microblink.results.photomath;

public class PhotoMathResult {
    private boolean mValid;
    private PhotoMathSolverResult mResult;
    private String mExtractorTreeString;

    public PhotoMathResult(boolean valid, PhotoMathSolverResult result, String extractorTreeString) {
        this.mValid = valid;
        this.mResult = result;
        this.mExtractorTreeString = extractorTreeString;
    }

    public String getExtractorTreeString() {
        return mExtractorTreeString;
    }

    public boolean isValid() {
        return mValid;
    }

    public PhotoMathSolverResult getSolverResult() {
        return mResult;
    }

    // native part
    private static native PhotoMathResult nativeCreateResult(long solver, long photoMathResult);

    /**
     * Both longs are opaque handles passed unchanged to native code, and the Java side checks
     * neither for zero.
     */
    public static PhotoMathResult createResult(long solver, long photoMathResult) {
        return nativeCreateResult(solver, photoMathResult);
    }

}
