package com.microblink.photomath.steps.sharing;

import com.microblink.photomath.steps.sharing.model.Expression;
import com.microblink.photomath.steps.sharing.model.ShareLink;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Class responsible for setting up PhotoMathSharing service and communication with the server
 */

public class PhotoMathSharingAPI {

    private static final String BASE_URL = "https://share.example/";
    private static PhotoMathSharingService service;

    /**
     * Must run before getShareLink or getExpression. Until then service is null and both calls
     * throw NullPointerException. Gson maps response JSON onto the model classes. The system
     * property share.url points it at another server, such as the stand-in on this machine.
     */
    public static void init() {
        Retrofit client = new Retrofit.Builder()
                .baseUrl(System.getProperty("share.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = client.create(PhotoMathSharingService.class);
    }

    /**
     * Asynchronous: the request is queued and cb is called later with either the response or the
     * failure.
     */
    public static void getShareLink(String expression, String comment, String userId, Callback<ShareLink> cb) {
        service.getShareLink(expression, comment, userId).enqueue(cb);
    }

    public static void getExpression(String shareID, String userId, Callback<Expression> cb) {
        service.getExpression(shareID, userId).enqueue(cb);
    }
}
