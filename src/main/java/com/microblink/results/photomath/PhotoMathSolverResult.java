/*
 * Top-level solver output: an array of sub-results, a validity flag, a serialized form and a LaTeX
 * string. createPhotoMathSolverResult is where native conversion starts. It creates two new empty
 * caches and passes them to the native call. The other create methods in this package accept the
 * same two maps, so nodes and steps can be shared within one result.
 */
package com.microblink.results.photomath;

import java.util.HashMap;
import java.util.Map;

public class PhotoMathSolverResult {
    private PhotoMathSolverSubResult[] mResults;
    private boolean mIsValid;
    private String mSerializedResult;
    private String mLatexString;

    public PhotoMathSolverResult(PhotoMathSolverSubResult[] results, boolean isValid, String serializedResult, String photoMathLatexResult) {
        this.mResults = results;
        this.mIsValid = isValid;
        this.mSerializedResult = serializedResult;
        this.mLatexString = photoMathLatexResult;
    }

    public PhotoMathSolverSubResult[] getResults() {
        return mResults;
    }

    /**
     * Replaces only the array reference; the other fields stay as constructed.
     */
    public void setResults(PhotoMathSolverSubResult[] results) {
        this.mResults = results;
    }

    public boolean isValid() {
        return mIsValid;
    }

    public String getLatexString() {
        return mLatexString;
    }

    public String getSerializedResult() {
        return mSerializedResult;
    }

    // native part
    private static native PhotoMathSolverResult nativeCreateSolverResult(long ptr, long solverResult, Map<Long, PhotoMathSolverNode> cacheNode, Map<Long, PhotoMathSolverStep> cacheStep);

    public static PhotoMathSolverResult createPhotoMathSolverResult(long ptr, long solverResult) {
        // Each call gets its own pair of caches, so no node or step object is shared between two
        // separately created results.
        return nativeCreateSolverResult(ptr, solverResult, new HashMap<>(), new HashMap<>());
    }

}
