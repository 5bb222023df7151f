/*
 * Gives the UI a way to log the device out. Each callLogout builds a new LogoutRepository from the
 * debug flag and token header, and returns the LiveData that repository hands back.
 */
package com.dralalor.android.home.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.home.model.LogoutRepository;
import com.dralalor.android.home.model.LogoutResponse;

/**
 * Logs the phone out. The LiveData gets null when no answer came.
 */
public class LogoutViewModel extends AndroidViewModel {

    public LogoutViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * This class keeps no state, so each call creates its own repository.
     */
    public LiveData<LogoutResponse> callLogout(String deviceId, boolean isDebug, String tokenHeader) {
        return new LogoutRepository(isDebug, tokenHeader).callLogout(deviceId, isDebug, tokenHeader);
    }
}
