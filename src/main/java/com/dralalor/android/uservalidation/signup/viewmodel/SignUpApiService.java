package com.dralalor.android.uservalidation.signup.viewmodel;

import com.dralalor.android.uservalidation.signup.model.SignUpRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Sign-up is sent before the user has a token, so it carries no Authorization header.
 */
public interface SignUpApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("auth/api/signup")
    Call<ResponseBody> signUp(@Body SignUpRequest request);
}
