/*
 * Refreshes the tokens by one of two routes. callRefreshToken goes through ApiCall and returns
 * LiveData that holds the parsed RefreshTokenResponse, or null when no answer came. refreshToken
 * enqueues the request on the Retrofit service built by BaseRepository and passes the raw body to
 * the caller. Both routes send the token given to the constructor.
 */
package com.dralalor.android.home.model.refreshtoken;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.home.viewmodel.RefreshTokenApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Refreshes the tokens, either through ApiCall as LiveData or directly through Retrofit.
 */
public class RefreshTokenRepository extends BaseRepository<RefreshTokenApiService> {

    public final String tokenHeader;
    public MutableLiveData<RefreshTokenResponse> mutableLiveData;

    public RefreshTokenRepository(boolean isDebug, String tokenHeader) {
        super(RefreshTokenApiService.class, isDebug);
        this.tokenHeader = tokenHeader;
    }

    /**
     * A new holder replaces the field on each call, so the field tracks only the latest request.
     * setValue needs the main thread, so ApiCall has to call back there.
     */
    public LiveData<RefreshTokenResponse> callRefreshToken(RefreshTokenRequest refreshTokenRequest, boolean isDebug) {
        mutableLiveData = new MutableLiveData<>();
        ApiCall.callRefreshToken(refreshTokenRequest, new ApiCallBack<RefreshTokenResponse>() {
            @Override
            public void onResponse(RefreshTokenResponse response) {
                mutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mutableLiveData.setValue(null);
            }
        }, isDebug, tokenHeader);
        return mutableLiveData;
    }

    /**
     * The raw body reaches the callback unparsed; reading the new tokens out of it is left to the
     * caller.
     */
    public void refreshToken(RefreshTokenRequest refreshTokenRequest, Callback<ResponseBody> callback) {
        getApiService().refreshToken(tokenHeader, refreshTokenRequest).enqueue(callback);
    }
}
