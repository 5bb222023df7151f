/*
 * Saves edits to a device, either through ApiCall, which posts the result on a fresh LiveData, or
 * by queuing a Retrofit call on the BaseRepository service that passes the raw body to the
 * caller's listener.
 */
package com.dralalor.android.addProduct.DeviceDetails.edit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.DeviceDetails.viewModel.EditDeviceApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class EditDeviceRepository extends BaseRepository<EditDeviceApiService> {

    public MutableLiveData<EditDeviceResponse> mMutableLiveData;
    public String tokenHeader;

    public EditDeviceRepository(boolean b, String header) {
        super(EditDeviceApiService.class, b);
        this.tokenHeader=header;
    }

    /**
     * Uses the header argument, not the tokenHeader field, so callers must pass the token again;
     * each call replaces mMutableLiveData.
     */
    public LiveData<EditDeviceResponse> callEditDevice(EditDeviceRequest request, boolean b, String header) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.editDevice(request, new ApiCallBack<EditDeviceResponse>() {
                    @Override
                    public void onResponse(EditDeviceResponse response) {
                        mMutableLiveData.setValue(response);
                    }

                    @Override
                    public void onFailure() {
                        // On failure observers get an empty response rather than null, whose
                        // statusCode stays 0, so check that instead of null.
                        mMutableLiveData.setValue(new EditDeviceResponse());
                    }
                }, b, header
        );

        return mMutableLiveData;
    }

    public void eidtDevice(EditDeviceRequest request, Callback<ResponseBody> listener) {
        Call<ResponseBody> call = getApiService().editDevice(tokenHeader, request);
        call.enqueue(listener);
    }
}
