/*
 * Wraps the device-sync endpoint in two ways. callDeviceSync goes through ApiCall and publishes
 * the result as LiveData. deviceSync calls the Retrofit service directly with the stored token
 * header and hands the raw body to the caller's callback.
 */
package com.dralalor.android.addProduct.devices.model.deviceSync;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.devices.viewmodel.deviceSync.DeviceSyncApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class DeviceSyncRepository extends BaseRepository<DeviceSyncApiService> {

    /**
     * Replaced on every callDeviceSync call; the callbacks read this field when they fire, so they
     * fill whichever LiveData the latest call created.
     */
    public MutableLiveData<DeviceSyncResponse> mMutableLiveData;

    public String tokenHeader;

    public DeviceSyncRepository(boolean isJwt, String tokenHeader) {
        super(DeviceSyncApiService.class, isJwt);

        this.tokenHeader = tokenHeader;
    }

    public LiveData<DeviceSyncResponse> callDeviceSync(DeviceSyncRequest requestModel, boolean showLoader, String message) {
        mMutableLiveData = new MutableLiveData<>();

        ApiCall.deviceSync(requestModel, new ApiCallBack<DeviceSyncResponse>() {
            @Override
            public void onFailure() {
                // Failure still posts a value: an empty response with default fields, never null.
                mMutableLiveData.setValue(new DeviceSyncResponse());
            }

            @Override
            public void onResponse(DeviceSyncResponse response) {
                mMutableLiveData.setValue(response);
            }
        }, showLoader, message);

        return mMutableLiveData;

    }

    public void deviceSync(DeviceSyncRequest requestModel, Callback<ResponseBody> callback) {

        getApiService().deviceSync(tokenHeader, requestModel).enqueue(callback);
    }


}
