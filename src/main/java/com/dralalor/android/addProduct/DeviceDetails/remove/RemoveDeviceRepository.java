/*
 * Wraps the remove-device endpoint in two ways: removeDevice queues the Retrofit call itself with
 * the stored token and hands the raw body to the caller, while callRemoveDevice goes through
 * ApiCall and turns the outcome into a LiveData value that observers read once it arrives.
 */
package com.dralalor.android.addProduct.DeviceDetails.remove;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.DeviceDetails.viewModel.RemoveDeviceApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Removes a device from its product through ApiCall.removeDevice.
 */
public class RemoveDeviceRepository extends BaseRepository<RemoveDeviceApiService> {

    /**
     * Set in the constructor and read only by removeDevice; callRemoveDevice uses its own
     * tokenHeader argument instead.
     */
    public String tokenHeader;
    public MutableLiveData<RemoveDeviceResponse> mMutableLiveData;

    public RemoveDeviceRepository(boolean isEnvTest, String tokenHeader) {
        super(RemoveDeviceApiService.class, isEnvTest);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Sends with the constructor's token; the raw body goes to the callback.
     */
    public void removeDevice(RemoveDeviceRequest request, Callback<ResponseBody> callback) {
        getApiService().removeDevice(tokenHeader, request).enqueue(callback);
    }

    /**
     * Each call makes a new holder. A failure posts null.
     */
    public LiveData<RemoveDeviceResponse> callRemoveDevice(RemoveDeviceRequest request, boolean isEnvTest, String tokenHeader) {
        // The callbacks below look up this field when they run rather than keeping the holder made
        // here; DeviceDetailsViewmodel builds a fresh repository for every request.
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.removeDevice(request, new ApiCallBack<RemoveDeviceResponse>() {
            @Override
            public void onResponse(RemoveDeviceResponse response) {
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mMutableLiveData.setValue(null);
            }
        }, isEnvTest, tokenHeader);
        return mMutableLiveData;
    }
}
