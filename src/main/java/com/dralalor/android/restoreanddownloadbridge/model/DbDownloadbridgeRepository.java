/*
 * callrestore builds a RestoreDBApiRequest from the two MAC addresses, runs it through ApiCall and
 * publishes the reply, or null on failure, into a new MutableLiveData. postdbrestore enqueues a
 * ready-made request through logoutDbdownload on the Retrofit service from BaseRepository, using
 * the header given at construction.
 */
package com.dralalor.android.restoreanddownloadbridge.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.restoreanddownloadbridge.viewmodel.DbRestoreDownloadservice;
import com.dralalor.android.restoreanddownloadbridge.viewmodel.RestoreDBApiRequest;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Asks the server to restore a saved bridge setup (source MAC) onto a bridge (target MAC), either
 * through ApiCall as LiveData or directly through Retrofit.
 */
public class DbDownloadbridgeRepository extends BaseRepository<DbRestoreDownloadservice> {

    public final String tokenHeader;
    public MutableLiveData<RestoreApiResponse> mutableLiveData;

    public DbDownloadbridgeRepository(boolean isDebug, String tokenHeader) {
        super(DbRestoreDownloadservice.class, isDebug);
        this.tokenHeader = tokenHeader;
    }

    /**
     * ApiCall receives the token argument passed here. The tokenHeader field is used only by
     * postdbrestore, so callers of this method must pass the header themselves.
     */
    public LiveData<RestoreApiResponse> callrestore(String sourceMacid, String targetMacId, Boolean downloadstat, String token) {
        // Replaced on every call, so the field points only at the latest call's LiveData.
        mutableLiveData = new MutableLiveData<>();
        ApiCall.callREStoreAPI(new RestoreDBApiRequest(sourceMacid, targetMacId), new ApiCallBack<RestoreApiResponse>() {
            @Override
            public void onResponse(RestoreApiResponse response) {
                mutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mutableLiveData.setValue(null);
            }
        }, downloadstat, token);
        return mutableLiveData;
    }

    public void postdbrestore(RestoreDBApiRequest restoreDBApiRequest, Callback<ResponseBody> callback) {
        // The raw ResponseBody goes unparsed to the given callback.
        getApiService().logoutDbdownload(tokenHeader, restoreDBApiRequest).enqueue(callback);
    }
}
