/*
 * Holds a Product together with its version string; both are set in the constructor and only read
 * afterwards through the getters.
 */
package com.microblink.product;

public class ProductInfo {
    private Product mProduct;
    private String mProductVersion;

    public ProductInfo(Product product, String productVersion) {
        mProduct = product;
        mProductVersion = productVersion;
    }

    public Product getProduct() {
        return mProduct;
    }

    public String getProductVersion() {
        return mProductVersion;
    }
}
