package com.dralalor.android.account.changeemailandpassword.model;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.account.changeemailandpassword.viewmodel.ChangeEmailPasswordApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Model class is to make the network call (API Call) from ViewModel and handle the response and pass to the view
 *
 */
public class ChangeEmailPasswordRepository extends BaseRepository<ChangeEmailPasswordApiService> {
    /**
     * Each call replaces its holder with a new one. Observers of an earlier call never get later
     * results, and the field only ever refers to the latest request.
     */
    public MutableLiveData<ChangePasswordResponse> mutableLiveDataSaveChangePassword;
    public MutableLiveData<ChangeEmailResponse> mutableLiveDataChangeEmail;
    public final String tokenHeader;

    /**
     * Called to create the representation of an user account Repository object
     */
    public ChangeEmailPasswordRepository(boolean isLogout, String tokenHeader) {
        // isLogout here goes to the base class. callChangeEmail and callChangePassword take their
        // own isLogout for each call, while tokenHeader is fixed for this instance.
        super(ChangeEmailPasswordApiService.class, isLogout);
        this.tokenHeader = tokenHeader;
    }

    /**
     * This method is used to call the Change Email End Point
     */

    public LiveData<ChangeEmailResponse> callChangeEmail(ChangeEmailRequest changeEmailRequest, boolean isLogout) {
        mutableLiveDataChangeEmail = new MutableLiveData<>();
        ApiCall.changeEmail(changeEmailRequest, new ApiCallBack<ChangeEmailResponse>() {
            @Override
            public void onFailure() {
                // On failure the holder gets null instead of a response, so observers must treat
                // null as a failed call.
                mutableLiveDataChangeEmail.setValue(null);
            }

            @Override
            public void onResponse(ChangeEmailResponse response) {
                mutableLiveDataChangeEmail.setValue(response);
            }
        }, isLogout, tokenHeader);

        return mutableLiveDataChangeEmail;
    }

    /**
     * This method is used to call the Change Password End Point
     */
    public LiveData<ChangePasswordResponse> callChangePassword(ChangePasswordRequest changePasswordRequest, boolean isLogout) {
        mutableLiveDataSaveChangePassword = new MutableLiveData<>();
        ApiCall.changePassword(changePasswordRequest, new ApiCallBack<ChangePasswordResponse>() {
            @Override
            public void onFailure() {
                ChangeEmailPasswordRepository.this.mutableLiveDataSaveChangePassword.setValue(null);
            }

            @Override
            public void onResponse(ChangePasswordResponse response) {
                ChangeEmailPasswordRepository.this.mutableLiveDataSaveChangePassword.setValue(response);
            }
        }, isLogout, tokenHeader);

        return mutableLiveDataSaveChangePassword;
    }

    /**
     * To call the api for changeEmail
     */

    public void changeEmail(ChangeEmailRequest changeEmailRequest, Callback<ResponseBody> callback) {
        // Retrofit's enqueue sends the request in the background. The result arrives later through
        // the given callback, not as a return value.
        Call<ResponseBody> call = getApiService().changeEmail(tokenHeader, changeEmailRequest);
        call.enqueue(callback);

    }

    /**
     * To call the api for changePassword
     */

    public void changePassword(ChangePasswordRequest changePasswordRequest, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = getApiService().changePassword(tokenHeader, changePasswordRequest);
        call.enqueue(callback);

    }
}
