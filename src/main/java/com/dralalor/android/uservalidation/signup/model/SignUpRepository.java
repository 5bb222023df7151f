/*
 * Creates an account. callSignUp hands the request to ApiCall and returns a LiveData that receives
 * the parsed reply, or null on failure. signUp enqueues the call on BaseRepository's service and
 * leaves parsing to the caller.
 */
package com.dralalor.android.uservalidation.signup.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.uservalidation.signup.viewmodel.SignUpApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Creates an account, either through ApiCall as LiveData or directly through Retrofit. No token.
 */
public class SignUpRepository extends BaseRepository<SignUpApiService> {

    /**
     * Replaced on each callSignUp. The callbacks write through this field, not a local variable,
     * so they set whichever LiveData the latest call on this instance created.
     */
    public MutableLiveData<SignUpResponse> mutableLiveData;

    public SignUpRepository(boolean isEnvTest) {
        super(SignUpApiService.class, isEnvTest);
    }

    public LiveData<SignUpResponse> callSignUp(SignUpRequest signUpRequest, boolean isEnvTest) {
        mutableLiveData = new MutableLiveData<>();
        ApiCall.signUp(signUpRequest, new ApiCallBack<SignUpResponse>() {
            @Override
            public void onResponse(SignUpResponse response) {
                mutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                // Null is the only failure signal, so observers must check for it before reading
                // the reply.
                mutableLiveData.setValue(null);
            }
        }, isEnvTest);
        return mutableLiveData;
    }

    /**
     * Takes no isEnvTest, so the environment is the one given to the constructor. The raw
     * ResponseBody or the failure goes straight to the callback.
     */
    public void signUp(SignUpRequest signUpRequest, Callback<ResponseBody> callback) {
        getApiService().signUp(signUpRequest).enqueue(callback);
    }
}
