package com.dralalor.android.addProduct.bridgeDetailsFragment.model.removeBridge;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.bridgeDetailsFragment.viewmodel.BridgeDetailsApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Removes a bridge from the account through ApiCall.removeBridge.
 */
public class RemoveBridgeRepository extends BaseRepository<BridgeDetailsApiService> {

    public String tokenHeader;
    public MutableLiveData<RemoveBridgeResponse> mMutableLiveData;

    public RemoveBridgeRepository(boolean isEnvTest, String tokenHeader) {
        super(BridgeDetailsApiService.class, isEnvTest);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Sends with the constructor's token; the raw body goes to the callback.
     */
    public void removeBridge(RemoveBridgeRequest request, Callback<ResponseBody> callback) {
        getApiService().removeBridge(tokenHeader, request).enqueue(callback);
    }

    /**
     * Each call makes a new holder. A failure posts an empty response (statusCode 0). The screen
     * reads it without a null check.
     */
    public LiveData<RemoveBridgeResponse> callRemoveBridge(RemoveBridgeRequest request, boolean isEnvTest, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.removeBridge(request, new ApiCallBack<RemoveBridgeResponse>() {
            @Override
            public void onResponse(RemoveBridgeResponse response) {
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mMutableLiveData.setValue(new RemoveBridgeResponse());
            }
        }, isEnvTest, tokenHeader);
        return mMutableLiveData;
    }
}
