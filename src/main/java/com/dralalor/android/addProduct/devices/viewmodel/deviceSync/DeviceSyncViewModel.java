/*
 * Passes a caller-built DeviceSyncRequest to a new DeviceSyncRepository and returns its LiveData.
 * The caller fills the device, product, bridge and name itself, as SelectYourProductListFragment
 * does.
 */
package com.dralalor.android.addProduct.devices.viewmodel.deviceSync;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.addProduct.devices.model.deviceSync.DeviceSyncRepository;
import com.dralalor.android.addProduct.devices.model.deviceSync.DeviceSyncRequest;
import com.dralalor.android.addProduct.devices.model.deviceSync.DeviceSyncResponse;

/**
 * Names a freshly paired device.
 */
public class DeviceSyncViewModel extends AndroidViewModel {

    public DeviceSyncViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each call constructs its own repository, so the returned LiveData belongs to that single
     * request.
     */
    public LiveData<DeviceSyncResponse> deviceSync(DeviceSyncRequest request, boolean isEnvTest, String tokenHeader) {
        return new DeviceSyncRepository(isEnvTest, tokenHeader).callDeviceSync(request, isEnvTest, tokenHeader);
    }
}
