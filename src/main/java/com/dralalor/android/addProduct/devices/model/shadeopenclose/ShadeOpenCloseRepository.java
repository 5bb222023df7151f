/*
 * Sends shade open/close commands in two ways. callShadeOpenClose enqueues the Retrofit call with
 * the stored token header and passes the raw ResponseBody to the caller. callShadeOpenCloseApi
 * goes through ApiCall, which also takes a loader flag and a message, and exposes the parsed
 * ShadeOpenCloseResponse as LiveData.
 */
package com.dralalor.android.addProduct.devices.model.shadeopenclose;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.devices.viewmodel.ShadeOpenCloseApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class ShadeOpenCloseRepository extends BaseRepository<ShadeOpenCloseApiService> {

    public MutableLiveData<ShadeOpenCloseResponse> mMutableLiveData;

    public String tokenHeader;

    public ShadeOpenCloseRepository(boolean isJwt, String tokenHeader) {
        super(ShadeOpenCloseApiService.class, isJwt);

        this.tokenHeader = tokenHeader;
    }

    public void callShadeOpenClose(ShadeOpenCloseRequest requestModel, Callback<ResponseBody> callback) {

        // enqueue runs asynchronously, so this returns at once; the response body is left unparsed
        // for the caller to read.
        getApiService().shadeOpenClose(tokenHeader, requestModel).enqueue(callback);
    }

    public LiveData<ShadeOpenCloseResponse> callShadeOpenCloseApi(ShadeOpenCloseRequest shadeOpenCloseRequest, boolean showLoader, String message) {

        mMutableLiveData = new MutableLiveData<>();

        ApiCall.callShadeOpenClose(shadeOpenCloseRequest, new ApiCallBack<ShadeOpenCloseResponse>() {
            @Override
            public void onFailure() {
                // On failure, observers still get a value, a default-constructed response, so they
                // must inspect its fields rather than test for null.
                mMutableLiveData.setValue(new ShadeOpenCloseResponse());
            }

            @Override
            public void onResponse(ShadeOpenCloseResponse response) {
                mMutableLiveData.setValue(response);
            }
        }, showLoader, message);

        return  mMutableLiveData;
    }
}
