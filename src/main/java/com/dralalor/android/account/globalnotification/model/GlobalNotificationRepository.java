/*
 * Repository that loads and saves notification settings in two ways: through ApiCall, publishing
 * the result as LiveData, or by enqueuing the Retrofit call directly with a callback from the
 * caller. Both ways send the token given to the constructor. The offline flag goes to the base
 * class and again to each ApiCall request.
 */
package com.dralalor.android.account.globalnotification.model;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.account.globalnotification.viewmodel.GlobalNotificationApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class GlobalNotificationRepository extends BaseRepository<GlobalNotificationApiService> {
    /**
     * Each field gets a new instance every time its method runs, and the callback writes to
     * whatever the field holds when the answer arrives.
     */
    public MutableLiveData<GlobalNotificationResponse> mutableLiveDataGetGlobalnotification;
    public MutableLiveData<SaveGlobalNotificationResponse> mutableLiveDataSaveGlabalNotification;

    public final String tokenHeader;

    public GlobalNotificationRepository(boolean offline, String tokenHeader) {
        super(GlobalNotificationApiService.class, offline);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Publishes the parsed response, or null on failure, so observers must treat null as an error.
     */
    public LiveData<GlobalNotificationResponse> callGetGlobalNotification(String userId, boolean offline) {

        mutableLiveDataGetGlobalnotification = new MutableLiveData<>();
        ApiCall.getGlobalNotification(userId, new ApiCallBack<GlobalNotificationResponse>() {
            @Override
            public void onResponse(GlobalNotificationResponse response) {
                mutableLiveDataGetGlobalnotification.setValue(response);
            }

            @Override
            public void onFailure() {
                mutableLiveDataGetGlobalnotification.setValue(null);
            }
        }, offline, tokenHeader);
        return mutableLiveDataGetGlobalnotification;
    }

    /**
     * Follows the same pattern as the get call, sending the request object in place of a user id.
     */
    public LiveData<SaveGlobalNotificationResponse> callSaveGlobalNotification(SaveGlobalNotificationRequest request, boolean offline) {

        mutableLiveDataSaveGlabalNotification = new MutableLiveData<>();
        ApiCall.saveGlobalNotification(request, new ApiCallBack<SaveGlobalNotificationResponse>() {
            @Override
            public void onResponse(SaveGlobalNotificationResponse response) {
                mutableLiveDataSaveGlabalNotification.setValue(response);
            }

            @Override
            public void onFailure() {
                mutableLiveDataSaveGlabalNotification.setValue(null);
            }
        }, offline, tokenHeader);
        return mutableLiveDataSaveGlabalNotification;
    }


    /**
     * Bypasses ApiCall, so the callback receives the raw body and must parse it and handle failure
     * itself.
     */
    public void saveGlobalNotifications(SaveGlobalNotificationRequest request, Callback<ResponseBody> callback) {
        getApiService().saveGlobalNotification(tokenHeader, request).enqueue(callback);
    }

    public void getGlobalNotifications(String userId, Callback<ResponseBody> callback) {
        getApiService().getGlobalNotification(tokenHeader, userId).enqueue(callback);
    }
}
