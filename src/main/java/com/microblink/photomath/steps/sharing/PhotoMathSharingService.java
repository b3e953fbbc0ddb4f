/*
 * Declares the two sharing calls as form-encoded POSTs relative to the base URL: share sends
 * expression, comment and userId and returns a ShareLink, lookup sends id and userId and returns
 * an Expression.
 */
package com.microblink.photomath.steps.sharing;

import com.microblink.photomath.steps.sharing.model.Expression;
import com.microblink.photomath.steps.sharing.model.ShareLink;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit interface for the service layer of PhotomathSharing
 */

public interface PhotoMathSharingService {

    @FormUrlEncoded
    @POST("share")
    Call<ShareLink> getShareLink(@Field("expression") String expression, @Field("comment") String comment, @Field("userId") String user);


    @FormUrlEncoded
    @POST("lookup")
    Call<Expression> getExpression(@Field("id") String id, @Field("userId") String user);

}
