package com.dralalor.android.account.deletion;

import androidx.lifecycle.LiveData;

import b.o.o;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import d.d0;

import retrofit2.Callback;

public class DeleteAccountRespository extends BaseRepository<DeleteAccountApiService> {
    public String tokenHeader;
    public o<DeleteAccountResponse> mMutableLiveData;
    public DeleteAccountRespository(boolean offline, String tokenHeader) {
        super(DeleteAccountApiService.class, offline);
        this.tokenHeader = tokenHeader;
    }

    public LiveData<DeleteAccountResponse> callDeleteAccount(String deviceId, boolean offline, String tokenHeader) {

        mMutableLiveData = new o<>();
        ApiCall.callToDeleteAccount(deviceId, new ApiCallBack<DeleteAccountResponse>() {
            @Override
            public void onResponse(DeleteAccountResponse response) {
                mMutableLiveData.k(response);
            }

            @Override
            public void onFailure() {

            }
        }, offline, tokenHeader);
        return mMutableLiveData;
    }


    public void deleteAccount(String deviceId,Callback<d0> callback) {
        getApiService().deleteaccount(tokenHeader,deviceId).enqueue(callback);
    }
}
