package com.dralalor.android.account.globalnotification.model;

import androidx.lifecycle.LiveData;

import b.o.o;

import com.dralalor.android.account.globalnotification.viewmodel.GlobalNotificationApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import d.d0;

import retrofit2.Callback;

public class GlobalNotificationRepository extends BaseRepository<GlobalNotificationApiService> {
    public o<GlobalNotificationResponse> mutableLiveDataGetGlobalnotification;
    public o<SaveGlobalNotificationResponse> mutableLiveDataSaveGlabalNotification;

    public final String tokenHeader;

    public GlobalNotificationRepository(boolean offline, String tokenHeader) {
        super(GlobalNotificationApiService.class, offline);
        this.tokenHeader = tokenHeader;
    }

    public LiveData<GlobalNotificationResponse> callGetGlobalNotification(String userId, boolean offline) {

        mutableLiveDataGetGlobalnotification = new o<>();
        ApiCall.getGlobalNotification(userId, new ApiCallBack<GlobalNotificationResponse>() {
            @Override
            public void onResponse(GlobalNotificationResponse response) {
                mutableLiveDataGetGlobalnotification.k(response);
            }

            @Override
            public void onFailure() {
                mutableLiveDataGetGlobalnotification.k(null);
            }
        }, offline, tokenHeader);
        return mutableLiveDataGetGlobalnotification;
    }

    public LiveData<SaveGlobalNotificationResponse> callSaveGlobalNotification(SaveGlobalNotificationRequest request, boolean offline) {

        mutableLiveDataSaveGlabalNotification = new o<>();
        ApiCall.saveGlobalNotification(request, new ApiCallBack<SaveGlobalNotificationResponse>() {
            @Override
            public void onResponse(SaveGlobalNotificationResponse response) {
                mutableLiveDataSaveGlabalNotification.k(response);
            }

            @Override
            public void onFailure() {
                mutableLiveDataSaveGlabalNotification.k(null);
            }
        }, offline, tokenHeader);
        return mutableLiveDataSaveGlabalNotification;
    }


    public void saveGlobalNotifications(SaveGlobalNotificationRequest request, Callback<d0> callback) {
        getApiService().saveGlobalNotification(tokenHeader, request).enqueue(callback);
    }

    public void getGlobalNotifications(String userId, Callback<d0> callback) {
        getApiService().getGlobalNotification(tokenHeader, userId).enqueue(callback);
    }
}
