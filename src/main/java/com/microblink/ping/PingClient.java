/*
 * Sends usage pings in two phases. doInBackground copies each field of the request into a form,
 * posts it with a connect timeout and wraps the response code in a PingResponse; if the request
 * fails, the exception is saved instead. onPostExecute then passes either the saved error or the
 * response to the callback.
 */
package com.microblink.ping;

import android.os.AsyncTask;

import com.microblink.network.https.HttpsRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts a ping request's fields to the ping server as an HTTPS form, off the main thread, and
 * hands the server's answer to its callback on the main thread.
 */
class PingClient extends AsyncTask<PingRequest, Void, PingResponse> {

    /**
     * The system property of this name, when set, replaces DEFAULT_PING_URL.
     */
    static final String PING_URL_PROPERTY = "com.microblink.ping.url";
    static final String DEFAULT_PING_URL = "https://ping.example.com/ping";
    private static final int CONNECT_TIMEOUT_MS = 10000;

    interface PingCallback {
        void onComplete(PingResponse pingResponse);

        void onError(Exception e);
    }

    private final PingCallback mCallback;
    private Exception mError;

    PingClient(PingCallback callback) {
        mCallback = callback;
    }

    @Override
    protected PingResponse doInBackground(PingRequest... requests) {
        // Only the first request given to execute is sent.
        PingRequest request = requests[0];
        // A linked map, so the form fields go out in the order they are put.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("product", request.getProduct());
        form.put("productVersion", request.getProductVersion());
        form.put("licensee", request.getLicensee());
        form.put("platform", request.getPlatform());
        form.put("osVersion", request.getOsVersion());
        form.put("device", request.getDevice());
        form.put("licenseKey", request.getLicenseKey());
        form.put("userId", request.getUserId());
        form.put("scans", String.valueOf(request.getScans()));
        form.put("packageName", request.getPackageName());
        form.put("refreshKey", String.valueOf(request.shouldRefreshKey()));
        try {
            // The property is read on every run, so setting it affects pings started after that
            // point.
            HttpsRequest httpsRequest = HttpsRequest.post(System.getProperty(PING_URL_PROPERTY, DEFAULT_PING_URL));
            httpsRequest.connectTimeout(CONNECT_TIMEOUT_MS);
            httpsRequest.form(form);
            return new PingResponse(httpsRequest.getResponseCode());
        } catch (HttpsRequest.HttpsRequestException e) {
            // Kept in a field because this method can only return a response; onPostExecute checks
            // this field, not the null return.
            mError = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(PingResponse pingResponse) {
        if (mError != null) {
            mCallback.onError(mError);
        } else {
            mCallback.onComplete(pingResponse);
        }
    }
}
