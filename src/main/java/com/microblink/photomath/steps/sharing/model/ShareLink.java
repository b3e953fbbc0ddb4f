package com.microblink.photomath.steps.sharing.model;

import com.google.gson.annotations.Expose;

/**
 * POJO class required for Retrofit service layer for communication with server for PhotomathSharing
 */

public class ShareLink {

    /**
     * Filled from the share response, where Gson reads the JSON field url.
     */
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
