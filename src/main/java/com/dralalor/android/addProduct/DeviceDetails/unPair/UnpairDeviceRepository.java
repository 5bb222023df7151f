package com.dralalor.android.addProduct.DeviceDetails.unPair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.DeviceDetails.viewModel.UnpairDeviceApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Unpairs a device through ApiCall.unPairDevice.
 */
public class UnpairDeviceRepository extends BaseRepository<UnpairDeviceApiService> {

    public String tokenHeader;
    public MutableLiveData<UnpairDeviceResponse> mMutableLiveData;

    public UnpairDeviceRepository(boolean isEnvTest, String tokenHeader) {
        super(UnpairDeviceApiService.class, isEnvTest);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Sends with the constructor's token; the raw body goes to the callback.
     */
    public void unpairDevice(UnPairDeviceRequest request, Callback<ResponseBody> callback) {
        getApiService().unpairDevice(tokenHeader, request).enqueue(callback);
    }

    /**
     * Each call makes a new holder. A failure posts an empty response (statusCode 0). The screen
     * reads it without a null check.
     */
    public LiveData<UnpairDeviceResponse> callUnpairDevice(UnPairDeviceRequest request, boolean isEnvTest, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.unPairDevice(request, new ApiCallBack<UnpairDeviceResponse>() {
            @Override
            public void onResponse(UnpairDeviceResponse response) {
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mMutableLiveData.setValue(new UnpairDeviceResponse());
            }
        }, isEnvTest, tokenHeader);
        return mMutableLiveData;
    }
}
