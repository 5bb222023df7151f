/*
 * Deletes a device on the server. deviceDelete enqueues a prepared DeviceDeleteRequest with the
 * constructor's token and hands the raw body to the caller's callback. callDeviceDelete assembles
 * the request itself from three ids and calls ApiCall with the token argument it is given. It then
 * publishes the parsed DeviceDeleteResponse on a LiveData that it creates anew for each call.
 */
package com.dralalor.android.addProduct.devices.model.deviceDelete;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.devices.viewmodel.deviceDelete.DeviceDeleteApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class DeviceDeleteRepository extends BaseRepository<DeviceDeleteApiService> {

    public String tokenHeader;
    /**
     * Reassigned by each callDeviceDelete call; a LiveData returned earlier keeps whatever it last
     * received.
     */
    public MutableLiveData<DeviceDeleteResponse> mMutableLiveData;

    public DeviceDeleteRepository(boolean showProgressBar, String token) {
        super(DeviceDeleteApiService.class, showProgressBar);
        tokenHeader = token;
    }

    public void deviceDelete(DeviceDeleteRequest deviceDeleteRequest, Callback<ResponseBody> callBack) {
        getApiService().deviceDelete(tokenHeader, deviceDeleteRequest).enqueue(callBack);
    }

    /**
     * The three ids are copied into a new request as given, with no null or empty checks. For
     * example, ("b1", "p2", "d3") becomes bridgeid b1, productid p2 and deviceid d3.
     */
    public LiveData<DeviceDeleteResponse> callDeviceDelete(String bridgeId, String productId, String deviceId, boolean showProgressBar, String token) {

        mMutableLiveData = new MutableLiveData<>();
        DeviceDeleteRequest deviceDeleteRequest = new DeviceDeleteRequest();
        deviceDeleteRequest.setBridgeid(bridgeId);
        deviceDeleteRequest.setProductid(productId);
        deviceDeleteRequest.setDeviceId(deviceId);

        ApiCall.deviceDelete(deviceDeleteRequest, new ApiCallBack<DeviceDeleteResponse>() {
            @Override
            public void onResponse(DeviceDeleteResponse response) {
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                // On failure an empty DeviceDeleteResponse is published rather than null, matching
                // the device-naming and blind repositories.
                mMutableLiveData.setValue(new DeviceDeleteResponse());
            }
        }, showProgressBar, token);
        return mMutableLiveData;
    }
}
