/*
 * Reports a migration status with the bearer header fixed at construction.
 * callMigrationStatusSending goes through ApiCall and publishes the outcome into a new
 * MutableLiveData, with null on failure. migrationStatusSending instead enqueues the Retrofit call
 * on BaseRepository's service and leaves the raw body to the caller's callback.
 */
package com.dralalor.android.migration.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.migration.viewmodel.MigrationStatusSendingApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Reports the migration status, either through ApiCall as LiveData or directly through Retrofit.
 */
public class MigrationStatusSendingRepository extends BaseRepository<MigrationStatusSendingApiService> {

    public final String tokenHeader;
    /**
     * Reassigned on every callMigrationStatusSending, so this field points at the latest call's
     * LiveData, while earlier observers keep their own.
     */
    public MutableLiveData<MigrationStatusSendingResponse> mutableLiveData;

    public MigrationStatusSendingRepository(boolean isDebug, String tokenHeader) {
        super(MigrationStatusSendingApiService.class, isDebug);
        this.tokenHeader = tokenHeader;
    }

    public LiveData<MigrationStatusSendingResponse> callMigrationStatusSending(MigrationStatusSendingRequest request, boolean isDebug) {
        mutableLiveData = new MutableLiveData<>();
        ApiCall.migrationStatusSending(request, new ApiCallBack<MigrationStatusSendingResponse>() {
            @Override
            public void onResponse(MigrationStatusSendingResponse response) {
                // LiveData.setValue must run on the main thread, so this works only if ApiCall
                // delivers its callbacks there.
                mutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mutableLiveData.setValue(null);
            }
        }, isDebug, tokenHeader);
        return mutableLiveData;
    }

    public void migrationStatusSending(MigrationStatusSendingRequest request, Callback<ResponseBody> callback) {
        getApiService().migrationStatusSending(tokenHeader, request).enqueue(callback);
    }
}
