/*
 * Stand-in for the native library's product info. The library here is the solver's stand-in, so
 * this reports the product this build is made as and that stand-in's version.
 */
package com.microblink.settings;

import com.microblink.library.BuildConfig;
import com.microblink.product.Product;
import com.microblink.product.ProductInfo;
import com.microblink.recognition.photomath.standin.NativeSolver;

import java.util.Locale;

public final class NativeLibraryInfo {

    private NativeLibraryInfo() {
    }

    public static ProductInfo obtainProductInfo() {
        return new ProductInfo(Product.valueOf(BuildConfig.FLAVOR.toUpperCase(Locale.US)), NativeSolver.getSolverVersion(0));
    }
}
