/*
 * Gives the UI global notification fetch and save as LiveData. Each call builds a fresh
 * GlobalNotificationRepository from the live flag and token, then returns the LiveData that
 * repository produces, so the ViewModel keeps no state between calls. Saving first packs the
 * bridge list and the notification settings into one SaveGlobalNotificationRequest before handing
 * it over.
 */
package com.dralalor.android.account.globalnotification.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.account.globalnotification.model.BridgeGlobalNotification;
import com.dralalor.android.account.globalnotification.model.GlobalNotification;
import com.dralalor.android.account.globalnotification.model.GlobalNotificationRepository;
import com.dralalor.android.account.globalnotification.model.GlobalNotificationResponse;
import com.dralalor.android.account.globalnotification.model.SaveGlobalNotificationRequest;
import com.dralalor.android.account.globalnotification.model.SaveGlobalNotificationResponse;

import java.util.List;

public class GlobalNotificationViewModel extends AndroidViewModel {

    public GlobalNotificationViewModel(Application application) {
        super(application);
    }


    /**
     * A new repository is made on every call, so each call returns its own LiveData, and observing
     * an earlier one never shows later fetches. isLive goes both to the constructor and to the
     * call.
     */
    public LiveData<GlobalNotificationResponse> getGlobalNotifications(String mUrl,boolean isLive,String tokenHeader) {
        final GlobalNotificationRepository mGlobalNotificationRepository=new GlobalNotificationRepository(isLive,tokenHeader);
        return mGlobalNotificationRepository.callGetGlobalNotification(mUrl,isLive);
    }

    /**
     * bridges and globalNotification are placed on the request exactly as passed, with no null
     * check or copy.
     */
    public LiveData<SaveGlobalNotificationResponse> saveGlobalNotifications(List<BridgeGlobalNotification> bridges, GlobalNotification globalNotification, boolean isLive, String tokenHeader) {
        SaveGlobalNotificationRequest request=new SaveGlobalNotificationRequest();
        request.setBridgeList(bridges);
        request.setGlobalNotification(globalNotification);
        final GlobalNotificationRepository mGlobalNotificationRepository=new GlobalNotificationRepository(isLive,tokenHeader);
        return mGlobalNotificationRepository.callSaveGlobalNotification(request,isLive);
    }

}
