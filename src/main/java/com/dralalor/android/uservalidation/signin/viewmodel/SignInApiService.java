/*
 * Retrofit declarations for signing in and removing sessions. Both post under auth/api with an
 * Authorization value and return the unparsed body.
 */
package com.dralalor.android.uservalidation.signin.viewmodel;

import com.dralalor.android.uservalidation.signin.model.RemoveSessionRequest;
import com.dralalor.android.uservalidation.signin.model.SignInRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SignInApiService {

    /**
     * Sign-in also declares an Authorization header. SignInRepository fills it with its stored
     * token, which is empty when built by the sign-in view model.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("auth/api/signin")
    Call<ResponseBody> signIn(@Header("Authorization") String tokenHeader, @Body SignInRequest request);

    /**
     * Posts the user id and the sessions to close, using the signed-in token.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("auth/api/removesession")
    Call<ResponseBody> sessionRemove(@Header("Authorization") String tokenHeader, @Body RemoveSessionRequest request);
}
