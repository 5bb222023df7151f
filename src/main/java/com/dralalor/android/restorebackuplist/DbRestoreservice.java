/*
 * Retrofit GET whose full target address is the @Url argument given at call time, sent with the
 * caller's Authorization header and a fixed subscription-key header; the body comes back unparsed.
 */
package com.dralalor.android.restorebackuplist;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface DbRestoreservice {

    @Headers("Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY")
    @GET
    Call<ResponseBody> getdbrestore(@Header("Authorization") String token, @Url String loggedinUserId);


}
