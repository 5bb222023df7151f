/*
 * Forwards each delete to a new DeviceDeleteRepository and returns its LiveData. No request object
 * is built here, because the repository takes the three ids itself.
 */
package com.dralalor.android.addProduct.devices.viewmodel.deviceDelete;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.addProduct.devices.model.deviceDelete.DeviceDeleteRepository;
import com.dralalor.android.addProduct.devices.model.deviceDelete.DeviceDeleteResponse;

/**
 * Deletes a device whose pairing was cancelled or timed out.
 */
public class DeviceDeleteViewModel extends AndroidViewModel {

    public DeviceDeleteViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<DeviceDeleteResponse> deleteDevice(String bridgeId, String productId, String deviceId, boolean isEnvTest, String tokenHeader) {
        // Parameters run bridge, product, device, then isEnvTest and token, matching the
        // repository call. Each call gets its own repository instance.
        return new DeviceDeleteRepository(isEnvTest, tokenHeader).callDeviceDelete(bridgeId, productId, deviceId, isEnvTest, tokenHeader);
    }
}
