/*
 * Sends a device-naming request to the server in two ways. addDevice enqueues the Retrofit call
 * from the inherited API service with the token stored at construction and hands the raw body to
 * the caller's callback. callAddDeviceName instead goes through ApiCall and publishes the parsed
 * AddDeviceResponse on a fresh LiveData. That second path uses its own token argument, not
 * tokenHeader.
 */
package com.dralalor.android.addProduct.devices.model.addDeviceName;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.devices.viewmodel.AddDeviceNameApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class AddDeviceRepository extends BaseRepository<AddDeviceNameApiService> {

    public String tokenHeader;
    /**
     * Replaced by a new instance on each callAddDeviceName call, so an observer of an earlier
     * returned LiveData sees no later results.
     */
    public MutableLiveData<AddDeviceResponse> mMutableLiveData;

    public AddDeviceRepository(boolean showProgressBar, String token) {
        super(AddDeviceNameApiService.class, showProgressBar);
        tokenHeader = token;
    }

    public void addDevice(AddDeviceNameRequest addDevicesRequest, Callback<ResponseBody> callBack) {
        getApiService().addDeviceName(tokenHeader, addDevicesRequest).enqueue(callBack);
    }

    public LiveData<AddDeviceResponse> callAddDeviceName(AddDeviceNameRequest addDeviceNameRequest, boolean showProgressBar, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.addDeviceName(addDeviceNameRequest, new ApiCallBack<AddDeviceResponse>() {
            @Override
            public void onResponse(AddDeviceResponse artistResponse) {
                mMutableLiveData.setValue(artistResponse);
            }

            @Override
            public void onFailure() {
                // A failure is published as an empty response with statusCode 0 and null strings,
                // so observers get an object rather than null and can spot failure by its unset
                // fields.
                mMutableLiveData.setValue(new AddDeviceResponse());
            }
        }, showProgressBar, tokenHeader);
        return mMutableLiveData;
    }

}
