/*
 * Registers the push token by one of two routes. callRegisterFcm goes through ApiCall and returns
 * LiveData that holds the parsed RegisterFcmResponse, or null when no answer came. registerFcm
 * enqueues the request on the Retrofit service built by BaseRepository and passes the raw body to
 * the caller. Both routes send the token given to the constructor.
 */
package com.dralalor.android.home.model.registerFcm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.home.viewmodel.RegisterFcmApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Registers the push token, either through ApiCall as LiveData or directly through Retrofit.
 */
public class RegisterFcmRepository extends BaseRepository<RegisterFcmApiService> {

    public final String tokenHeader;
    public MutableLiveData<RegisterFcmResponse> mutableLiveData;

    public RegisterFcmRepository(boolean isDebug, String tokenHeader) {
        super(RegisterFcmApiService.class, isDebug);
        this.tokenHeader = tokenHeader;
    }

    /**
     * A new holder replaces the field on each call; isDebug goes to ApiCall and the token comes
     * from the field. setValue needs the main thread, so ApiCall must call back there.
     */
    public LiveData<RegisterFcmResponse> callRegisterFcm(RegisterFcmRequest registerFcmRequest, boolean isDebug) {
        mutableLiveData = new MutableLiveData<>();
        ApiCall.registerFcm(registerFcmRequest, new ApiCallBack<RegisterFcmResponse>() {
            @Override
            public void onResponse(RegisterFcmResponse response) {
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
     * The raw body reaches the callback unparsed.
     */
    public void registerFcm(RegisterFcmRequest registerFcmRequest, Callback<ResponseBody> callback) {
        getApiService().registerFcm(tokenHeader, registerFcmRequest).enqueue(callback);
    }
}
