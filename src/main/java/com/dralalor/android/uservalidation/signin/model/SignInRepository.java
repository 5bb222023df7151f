/*
 * Wraps the sign-in and remove-session calls. callSignIn and callSessionRemove route through
 * ApiCall and publish the answer in a new LiveData, set to null on failure. signIn and
 * sessionRemove enqueue calls on BaseRepository's service with the stored token. Of the four, only
 * callSignIn does not pass the token, because ApiCall.signIn takes none.
 */
package com.dralalor.android.uservalidation.signin.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.uservalidation.signin.viewmodel.SignInApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Signs in and closes sessions, either through ApiCall as LiveData or directly through Retrofit.
 * Sign-in is built with an empty token.
 */
public class SignInRepository extends BaseRepository<SignInApiService> {

    /**
     * Fixed at construction and sent as the Authorization value by callSessionRemove, signIn and
     * sessionRemove.
     */
    public final String tokenHeader;
    /**
     * Separate fields per call, so a sign-in and a session removal on one instance publish to
     * different LiveData.
     */
    public MutableLiveData<SignInResponse> mutableLiveDataSignIn;
    public MutableLiveData<SessionRemoveResponse> mutableLiveDataSessionRemove;

    public SignInRepository(boolean isEnvTest, String tokenHeader) {
        super(SignInApiService.class, isEnvTest);
        this.tokenHeader = tokenHeader;
    }

    public LiveData<SignInResponse> callSignIn(SignInRequest signInRequest, boolean isEnvTest) {
        // Replaced on each call, and the callbacks read this field when they fire, so they set the
        // latest call's LiveData.
        mutableLiveDataSignIn = new MutableLiveData<>();
        ApiCall.signIn(signInRequest, new ApiCallBack<SignInResponse>() {
            @Override
            public void onResponse(SignInResponse response) {
                mutableLiveDataSignIn.setValue(response);
            }

            @Override
            public void onFailure() {
                // Null signals failure; observers must check for it before reading the status.
                mutableLiveDataSignIn.setValue(null);
            }
        }, isEnvTest);
        return mutableLiveDataSignIn;
    }

    public LiveData<SessionRemoveResponse> callSessionRemove(RemoveSessionRequest removeSessionRequest, boolean isEnvTest) {
        // Same pattern as sign-in, with its own field and LiveData.
        mutableLiveDataSessionRemove = new MutableLiveData<>();
        ApiCall.sessionRemove(removeSessionRequest, new ApiCallBack<SessionRemoveResponse>() {
            @Override
            public void onResponse(SessionRemoveResponse response) {
                mutableLiveDataSessionRemove.setValue(response);
            }

            @Override
            public void onFailure() {
                mutableLiveDataSessionRemove.setValue(null);
            }
        }, isEnvTest, tokenHeader);
        return mutableLiveDataSessionRemove;
    }

    public void signIn(SignInRequest signInRequest, Callback<ResponseBody> callback) {
        // The stored token is sent even for sign-in. It is an empty string when the repository is
        // built by SignInActivityViewModel.
        getApiService().signIn(tokenHeader, signInRequest).enqueue(callback);
    }

    public void sessionRemove(RemoveSessionRequest removeSessionRequest, Callback<ResponseBody> callback) {
        // The raw answer and any failure go to the callback, with no LiveData involved.
        getApiService().sessionRemove(tokenHeader, removeSessionRequest).enqueue(callback);
    }
}
