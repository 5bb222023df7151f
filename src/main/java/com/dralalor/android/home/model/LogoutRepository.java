/*
 * Sends the logout request for a phone identifier in one of two ways. It can go through ApiCall
 * with the result delivered as LiveData, or straight through the Retrofit service from
 * BaseRepository with a callback the caller supplies. The LiveData path sets the response on
 * success and null on failure, so observers must treat null as a failed logout.
 */
package com.dralalor.android.home.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.home.viewmodel.LogoutApiService;

import retrofit2.Callback;

public class LogoutRepository extends BaseRepository<LogoutApiService> {

    public String tokenHeader;
    public MutableLiveData<LogoutResponse> mMutableLiveData;

    public LogoutRepository(boolean isDebug, String tokenHeader) {
        super(LogoutApiService.class, isDebug);
        this.tokenHeader = tokenHeader;
    }

    public LiveData<LogoutResponse> callLogout(String phoneMacId, boolean showProgress, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        // Uses the tokenHeader argument, not the one stored by the constructor. A new LiveData is
        // made for each call, so earlier observers never see later results.
        ApiCall.logout(new LogoutRequest(phoneMacId), new ApiCallBack<LogoutResponse>() {
            @Override
            public void onResponse(final LogoutResponse response) {
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mMutableLiveData.setValue(null);
            }
        }, showProgress, tokenHeader);
        return mMutableLiveData;
    }

    public void logout(LogoutRequest logoutRequest, Callback<LogoutResponse> callback) {
        getApiService().logout(tokenHeader, logoutRequest).enqueue(callback);
    }
}
