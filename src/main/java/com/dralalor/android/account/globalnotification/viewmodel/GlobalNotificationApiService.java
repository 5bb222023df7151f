/*
 * Declares the two Retrofit calls behind global notification settings: a GET to an address the
 * caller supplies, and a POST of a save request to a fixed relative path. Both send the caller's
 * Authorization header and return the raw response body.
 */
package com.dralalor.android.account.globalnotification.viewmodel;

import com.dralalor.android.account.globalnotification.model.SaveGlobalNotificationRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface GlobalNotificationApiService {

    @Headers("Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY")
    @GET
    Call<ResponseBody> getGlobalNotification(@Header("Authorization") String tokenHeader, @Url String baseUrl);

    /**
     * The request object becomes the POST body, and the path is resolved against the Retrofit base
     * URL.
     */
    @Headers("Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY")
    @POST("bridge/api/BridgeAccount/editGlobalNotification")
    Call<ResponseBody> saveGlobalNotification(@Header("Authorization") String tokenHeader, @Body SaveGlobalNotificationRequest saveGlobalNotificationRequest);

}
