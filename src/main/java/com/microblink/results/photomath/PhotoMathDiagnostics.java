/*
 * Holds three double timing values, one per processing stage named by the fields. They are set
 * once at construction and can only be read through the getters.
 */
package com.microblink.results.photomath;

public class PhotoMathDiagnostics {
    private double mOcrT;
    private double mExtractorT;
    private double mSolverT;

    public PhotoMathDiagnostics(double ocrT, double extractorT, double solverT) {
        this.mOcrT = ocrT;
        this.mExtractorT = extractorT;
        this.mSolverT = solverT;
    }

    public double getOcrT() {
        return mOcrT;
    }

    public double getExtractorT() {
        return mExtractorT;
    }

    public double getSolverT() {
        return mSolverT;
    }
}
