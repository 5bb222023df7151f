package com.dralalor.android.restoreanddownloadbridge.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import b.o.a_2;

import com.dralalor.android.restoreanddownloadbridge.model.DbDownloadbridgeRepository;
import com.dralalor.android.restoreanddownloadbridge.model.RestoreApiResponse;

public class RestoreDownloadViewModel extends a_2 {

        public RestoreDownloadViewModel(@NonNull Application application) {
            super(application);
        }

    public LiveData<RestoreApiResponse> callRestore(String sourceMacid, String targetMacId, Boolean downloadstat, String token) {
        System.out.println("smis>> "+sourceMacid+"Tar>> "+targetMacId+"autenT >>"+downloadstat);
        return new DbDownloadbridgeRepository(downloadstat, token).callrestore(sourceMacid, targetMacId, downloadstat, token);
    }
}
