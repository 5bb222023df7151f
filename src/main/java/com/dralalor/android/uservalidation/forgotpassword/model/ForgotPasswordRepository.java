/*
 * Requests a password reset for a signed-out user. callForgotPassword routes the request through
 * ApiCall and publishes the answer in a new LiveData, which is null when ApiCall reports failure.
 * forgotPassword enqueues the Retrofit call from BaseRepository and leaves parsing to the caller's
 * Callback.
 */
package com.dralalor.android.uservalidation.forgotpassword.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.uservalidation.forgotpassword.viewmodel.ForgotPasswordApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Asks the server to reset a password, either through ApiCall as LiveData or directly through
 * Retrofit. No token.
 */
public class ForgotPasswordRepository extends BaseRepository<ForgotPasswordApiService> {

    /**
     * Replaced by each callForgotPassword. The callbacks below read this field when they fire, so
     * they set the LiveData from the latest call on this instance.
     */
    public MutableLiveData<ForgotPasswordResponse> mutableLiveData;

    public ForgotPasswordRepository(boolean isEnvTest) {
        super(ForgotPasswordApiService.class, isEnvTest);
    }

    public LiveData<ForgotPasswordResponse> callForgotPassword(ForgotPasswordRequest forgotPasswordRequest, boolean isEnvTest) {
        mutableLiveData = new MutableLiveData<>();
        ApiCall.forgotPassword(forgotPasswordRequest, new ApiCallBack<ForgotPasswordResponse>() {
            @Override
            public void onResponse(ForgotPasswordResponse response) {
                mutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                // Failure is reported as a null value, so observers must check for null before
                // reading the status or message.
                mutableLiveData.setValue(null);
            }
        }, isEnvTest);
        return mutableLiveData;
    }

    /**
     * Takes no isEnvTest, so the environment is the one given to the constructor. The raw
     * ResponseBody or the failure goes straight to the callback.
     */
    public void forgotPassword(ForgotPasswordRequest forgotPasswordRequest, Callback<ResponseBody> callback) {
        getApiService().forgotPassword(forgotPasswordRequest).enqueue(callback);
    }
}
