package com.dralalor.android.addProduct.bridgeDetailsFragment.model.getDetails;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.bridgeDetailsFragment.viewmodel.BridgeDetailsApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.restorebackuplist.model.DbRestoreRepository;
import com.dralalor.android.restorebackuplist.model.restore.RestoreApiResponse;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Fetches one bridge's details from a full relative URL through ApiCall.getBridgeDetails.
 */
public class BridgeDetailsRepository extends BaseRepository<BridgeDetailsApiService> {

    public String tokenHeader;
    public MutableLiveData<BridgeDetailsResponse> mMutableLiveData;

    public BridgeDetailsRepository(boolean isEnvTest, String tokenHeader) {
        super(BridgeDetailsApiService.class, isEnvTest);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Sends with the constructor's token; the raw body goes to the callback.
     */
    public void getBridgeDetails(String url, Callback<ResponseBody> callback) {
        getApiService().getBridgeDetails(tokenHeader, url).enqueue(callback);
    }

    /**
     * Each call makes a new holder. A failure posts null.
     */
    public LiveData<BridgeDetailsResponse> callBridgeDetails(String url, boolean isEnvTest, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.getBridgeDetails(url, new ApiCallBack<BridgeDetailsResponse>() {
            @Override
            public void onResponse(BridgeDetailsResponse response) {
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mMutableLiveData.setValue(null);
            }
        }, isEnvTest, tokenHeader);
        return mMutableLiveData;
    }

    /**
     * The bridge details screen asks this repository for the bridge's saved setups; the list is
     * DbRestoreRepository's, so the call is handed to it.
     */
    public LiveData<RestoreApiResponse> callRestoreBackup(String url, boolean isEnvTest) {
        return new DbRestoreRepository(isEnvTest, tokenHeader).callRestoreBackup(url, isEnvTest);
    }
}
