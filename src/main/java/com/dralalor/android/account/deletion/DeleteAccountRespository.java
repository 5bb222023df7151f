/*
 * Repository that deletes an account in one of two ways: through ApiCall, publishing the result as
 * LiveData, or by enqueuing the Retrofit call directly with a callback from the caller.
 */
package com.dralalor.android.account.deletion;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class DeleteAccountRespository extends BaseRepository<DeleteAccountApiService> {
    public String tokenHeader;
    public MutableLiveData<DeleteAccountResponse> mMutableLiveData;
    public DeleteAccountRespository(boolean offline, String tokenHeader) {
        super(DeleteAccountApiService.class, offline);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Uses its own tokenHeader argument rather than the field. It publishes the parsed response,
     * or null on failure, to a new MutableLiveData that replaces the one held before.
     */
    public LiveData<DeleteAccountResponse> callDeleteAccount(String deviceId, boolean offline, String tokenHeader) {

        mMutableLiveData = new MutableLiveData<>();
        ApiCall.callToDeleteAccount(deviceId, new ApiCallBack<DeleteAccountResponse>() {
            @Override
            public void onResponse(DeleteAccountResponse response) {
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mMutableLiveData.setValue(null);
            }
        }, offline, tokenHeader);
        return mMutableLiveData;
    }


    public void deleteAccount(String deviceId,Callback<ResponseBody> callback) {
        getApiService().deleteaccount(tokenHeader,deviceId).enqueue(callback);
    }
}
