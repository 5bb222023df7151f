/*
 * Exposes the restore call to the UI as LiveData. Each callRestore builds a new
 * DbDownloadbridgeRepository from the flag and token, then returns the LiveData from its
 * callrestore. Nothing is cached here, so every call starts a separate request.
 */
package com.dralalor.android.restoreanddownloadbridge.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import androidx.lifecycle.AndroidViewModel;

import com.dralalor.android.restoreanddownloadbridge.model.DbDownloadbridgeRepository;
import com.dralalor.android.restoreanddownloadbridge.model.RestoreApiResponse;

public class RestoreDownloadViewModel extends AndroidViewModel {

        public RestoreDownloadViewModel(@NonNull Application application) {
            super(application);
        }

    public LiveData<RestoreApiResponse> callRestore(String sourceMacid, String targetMacId, Boolean downloadstat, String token) {
        System.out.println("smis>> "+sourceMacid+"Tar>> "+targetMacId+"autenT >>"+downloadstat);
        return new DbDownloadbridgeRepository(downloadstat, token).callrestore(sourceMacid, targetMacId, downloadstat, token);
    }
}
