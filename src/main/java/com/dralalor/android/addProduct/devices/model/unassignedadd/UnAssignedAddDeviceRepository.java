/*
 * Submits the name of an unassigned device. addUnAssignedDevice enqueues the Retrofit call with
 * the stored token header and a raw-body callback. callAddUnassignedDeviceName goes through
 * ApiCall and returns a LiveData that receives the parsed UnAssignedAddDeviceResponse.
 */
package com.dralalor.android.addProduct.devices.model.unassignedadd;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.devices.viewmodel.AddUnAssignedDeviceNameApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class UnAssignedAddDeviceRepository extends BaseRepository<AddUnAssignedDeviceNameApiService> {

    public MutableLiveData<UnAssignedAddDeviceResponse> mMutableLiveData;

    /**
     * Fixed at construction and passed unchanged as the first argument of every service call from
     * this instance.
     */
    public String tokenHeader;

    public UnAssignedAddDeviceRepository(boolean isJwt, String tokenHeader) {
        super(AddUnAssignedDeviceNameApiService.class, isJwt);

        this.tokenHeader = tokenHeader;
    }

    public void addUnAssignedDevice(UnAssignedAddDeviceNameRequest requestModel, Callback<ResponseBody> callback) {

        getApiService().addUnAssignedDeviceName(tokenHeader, requestModel).enqueue(callback);
    }

    public LiveData<UnAssignedAddDeviceResponse> callAddUnassignedDeviceName(UnAssignedAddDeviceNameRequest requestModel, boolean showLoader, String message) {

        // A new LiveData per call; both callbacks look up this field when they run rather than
        // capturing this instance.
        mMutableLiveData = new MutableLiveData<>();

        ApiCall.addUnAssignedDeviceName(requestModel, new ApiCallBack<UnAssignedAddDeviceResponse>() {
            @Override
            public void onFailure() {
                // A failure yields an empty response whose statusCode is 0, so observers can tell
                // it apart only by its fields.
                mMutableLiveData.setValue(new UnAssignedAddDeviceResponse());
            }

            @Override
            public void onResponse(UnAssignedAddDeviceResponse response) {
                mMutableLiveData.setValue(response);
            }
        }, showLoader, message);

        return  mMutableLiveData;
    }
}
