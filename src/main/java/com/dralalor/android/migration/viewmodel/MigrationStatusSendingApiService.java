/*
 * Retrofit endpoint that POSTs the migration-status body to
 * migration/api/Statuscheck/MigrationStatus with the caller's Authorization header and a fixed
 * subscription-key header. The reply comes back as a raw ResponseBody.
 */
package com.dralalor.android.migration.viewmodel;

import com.dralalor.android.migration.model.MigrationStatusSendingRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MigrationStatusSendingApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("migration/api/Statuscheck/MigrationStatus")
    Call<ResponseBody> migrationStatusSending(@Header("Authorization") String tokenHeader, @Body MigrationStatusSendingRequest request);
}
