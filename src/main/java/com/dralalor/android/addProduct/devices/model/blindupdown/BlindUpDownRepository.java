/*
 * Sends a command to move a blind up or down. callBlindUpdDown enqueues the Retrofit call with the
 * constructor's token and passes the raw body to the caller. blindUpDownRequestLiveData goes
 * through ApiCall with its own token argument and publishes the parsed BlindUpDownResponse on a
 * LiveData that is newly created for each call.
 */
package com.dralalor.android.addProduct.devices.model.blindupdown;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.devices.viewmodel.BlindUpDownApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class BlindUpDownRepository extends BaseRepository<BlindUpDownApiService> {

    public String tokenHeader;
    /**
     * Overwritten by every blindUpDownRequestLiveData call, so only the most recently returned
     * LiveData is held here.
     */
    public MutableLiveData<BlindUpDownResponse> mMutableLiveData;

    public BlindUpDownRepository(boolean showProgressBar, String token) {

        super(BlindUpDownApiService.class, showProgressBar);
        tokenHeader = token;

    }

    public void callBlindUpdDown(BlindUpdownRequest request, Callback<ResponseBody> callBack) {
        getApiService().blindUpDown(tokenHeader, request).enqueue(callBack);
    }

    /**
     * The tokenHeader parameter shadows the field; ApiCall receives this argument, not the token
     * given to the constructor.
     */
    public LiveData<BlindUpDownResponse> blindUpDownRequestLiveData(BlindUpdownRequest blindUpdownRequest, boolean showProgressBar, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.callBlindUpDownApi(blindUpdownRequest, new ApiCallBack<BlindUpDownResponse>() {
            @Override
            public void onResponse(BlindUpDownResponse blindUpdownApiResponse) {
                mMutableLiveData.setValue(blindUpdownApiResponse);
            }

            @Override
            public void onFailure() {
                // On failure an empty BlindUpDownResponse is published instead of null, so
                // observers get an object in both outcomes.
                mMutableLiveData.setValue(new BlindUpDownResponse());
            }
        }, showProgressBar, tokenHeader);

        return mMutableLiveData;
    }

}
