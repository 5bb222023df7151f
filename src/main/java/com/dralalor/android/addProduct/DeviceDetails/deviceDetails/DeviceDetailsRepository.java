/*
 * Fetches one device's details from the server in two ways: callDeviceDetails goes through the
 * ApiCall helper and publishes the parsed DeviceDetailsResponse on a LiveData, while
 * getDeviceDetails queues a Retrofit call on the BaseRepository service and hands the raw body to
 * the caller's listener. Both send the token header fixed at construction.
 */
package com.dralalor.android.addProduct.DeviceDetails.deviceDetails;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.DeviceDetails.viewModel.DeviceDetailsApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class DeviceDetailsRepository extends BaseRepository<DeviceDetailsApiService> {

    /**
     * Replaced on every callDeviceDetails call, and the callbacks read it only when they fire, so
     * with two requests in flight both results land on the newest instance.
     */
    public MutableLiveData<DeviceDetailsResponse> mutableLiveData;
    public final String tokenHeader;

    public DeviceDetailsRepository(boolean b, String header) {
        super(DeviceDetailsApiService.class, b);
        this.tokenHeader=header;
    }

    public LiveData<DeviceDetailsResponse> callDeviceDetails(String bridgeId, boolean b) {

        mutableLiveData = new MutableLiveData<>();
        ApiCall.getDeviceDetails(
                bridgeId,
                new ApiCallBack<DeviceDetailsResponse>() {
                    @Override
                    public void onResponse(DeviceDetailsResponse response) {
                        mutableLiveData.setValue(response);
                    }

                    @Override
                    public void onFailure() {
                        // Null marks failure for observers; setValue, not postValue, expects the
                        // callback on the main thread.
                        mutableLiveData.setValue(null);
                    }
                },
                b,tokenHeader
        );
        return mutableLiveData;
    }

    public void getDeviceDetails(String bridgeId, Callback<ResponseBody> listener) {
        Call<ResponseBody> call = getApiService().getDeviceDetails(tokenHeader, bridgeId);
        call.enqueue(listener);
    }

}
