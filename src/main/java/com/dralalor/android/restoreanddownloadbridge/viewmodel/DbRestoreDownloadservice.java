/*
 * Retrofit declaration of a POST to the RestoreData path, sending a per-call Authorization header,
 * a fixed subscription-key header and a RestoreDBApiRequest body, returning the raw ResponseBody.
 */
package com.dralalor.android.restoreanddownloadbridge.viewmodel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DbRestoreDownloadservice {
    @Headers("Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY")
    @POST("migration/api/Statuscheck/RestoreData")
    Call<ResponseBody> logoutDbdownload(@Header("Authorization") String token, @Body RestoreDBApiRequest dbDownloadRequest);
}
