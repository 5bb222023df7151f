/*
 * Offers the bridge-update POST in two ways: as a raw Retrofit call that the caller enqueues with
 * its own callback, or through ApiCall with the result delivered as LiveData. The repository is
 * typed on BridgeDetailsApiService, the interface that also serves bridge details and removal.
 */
package com.dralalor.android.addProduct.bridgeDetailsFragment.model.bridgeUpdate;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.bridgeDetailsFragment.viewmodel.BridgeDetailsApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Updates a bridge through ApiCall.updateBridge.
 */
public class UpdateBridgeRepository extends BaseRepository<BridgeDetailsApiService> {

    /**
     * Read only by updateBridge; callUpdateBridge takes its own token argument, which may differ
     * from this one.
     */
    public String tokenHeader;
    public MutableLiveData<UpdateBridgeResponse> mMutableLiveData;

    public UpdateBridgeRepository(boolean isEnvTest, String tokenHeader) {
        super(BridgeDetailsApiService.class, isEnvTest);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Sends with the constructor's token; the raw body goes to the callback.
     */
    public void updateBridge(UpdateBridgeRequest request, Callback<ResponseBody> callback) {
        getApiService().updateBridge(tokenHeader, request).enqueue(callback);
    }

    /**
     * Each call makes a new holder. A failure posts null.
     */
    public LiveData<UpdateBridgeResponse> callUpdateBridge(UpdateBridgeRequest request, boolean isEnvTest, String tokenHeader) {
        // A new holder is made for each call; the callbacks look up this field when they run
        // rather than keeping the holder made here.
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.updateBridge(request, new ApiCallBack<UpdateBridgeResponse>() {
            @Override
            public void onResponse(UpdateBridgeResponse response) {
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                // Observers get null here, so they must check for it before reading status or
                // message.
                mMutableLiveData.setValue(null);
            }
        }, isEnvTest, tokenHeader);
        return mMutableLiveData;
    }
}
