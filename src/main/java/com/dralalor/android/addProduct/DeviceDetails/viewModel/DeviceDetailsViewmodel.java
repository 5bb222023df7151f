/*
 * Turns the screen's arguments into request bodies and hands each one to a repository built just
 * for that call, then returns that repository's LiveData for the screen to observe. Each of the
 * four calls constructs a new repository with the given environment flag and token, so results
 * from separate calls never share a holder. The view model keeps no state of its own, and the flag
 * and token are passed in on every call.
 */
package com.dralalor.android.addProduct.DeviceDetails.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.addProduct.DeviceDetails.deviceDetails.DeviceDetailsRepository;
import com.dralalor.android.addProduct.DeviceDetails.deviceDetails.DeviceDetailsResponse;
import com.dralalor.android.addProduct.DeviceDetails.edit.EditDeviceRepository;
import com.dralalor.android.addProduct.DeviceDetails.edit.EditDeviceRequest;
import com.dralalor.android.addProduct.DeviceDetails.edit.EditDeviceResponse;
import com.dralalor.android.addProduct.DeviceDetails.remove.RemoveDeviceRepository;
import com.dralalor.android.addProduct.DeviceDetails.remove.RemoveDeviceRequest;
import com.dralalor.android.addProduct.DeviceDetails.remove.RemoveDeviceResponse;
import com.dralalor.android.addProduct.DeviceDetails.unPair.UnPairDeviceRequest;
import com.dralalor.android.addProduct.DeviceDetails.unPair.UnpairDeviceRepository;
import com.dralalor.android.addProduct.DeviceDetails.unPair.UnpairDeviceResponse;

/**
 * Device details screen: load, edit, remove from the product, unpair from the bridge.
 */
public class DeviceDetailsViewmodel extends AndroidViewModel {

    public DeviceDetailsViewmodel(@NonNull Application application) {
        super(application);
    }

    /**
     * url is the full relative path,
     * bridge/api/DeviceManager/getdevicedetail?deviceid=&bridgeid=&productid=.
     */
    public LiveData<DeviceDetailsResponse> getDeviceDetails(String url, boolean isEnvTest, String tokenHeader) {
        // Unlike the other calls, callDeviceDetails takes no token argument; the token is given
        // only to the repository's constructor.
        return new DeviceDetailsRepository(isEnvTest, tokenHeader).callDeviceDetails(url, isEnvTest);
    }

    public LiveData<EditDeviceResponse> editDevice(String deviceName, String bridgeId, boolean isEnvTest, String tokenHeader, String deviceId, String productId, String notification, String shadeType) {
        EditDeviceRequest request = new EditDeviceRequest();
        request.setDevicename(deviceName);
        request.setBridgeid(bridgeId);
        request.setDeviceid(deviceId);
        request.setProductid(productId);
        request.setNotification(notification);
        request.setShadetype(shadeType);
        // All setters run before the call, so the body is complete when it is serialized; a null
        // argument just leaves that field null.
        return new EditDeviceRepository(isEnvTest, tokenHeader).callEditDevice(request, isEnvTest, tokenHeader);
    }

    public LiveData<RemoveDeviceResponse> removeDevice(String bridgeId, boolean isEnvTest, String tokenHeader, String deviceId, String productId) {
        RemoveDeviceRequest request = new RemoveDeviceRequest();
        request.setBridgeid(bridgeId);
        request.setDeviceid(deviceId);
        request.setProductid(productId);
        // Remove sends the bridge, device and product ids, while unpair below sends only the
        // bridge and device ids.
        return new RemoveDeviceRepository(isEnvTest, tokenHeader).callRemoveDevice(request, isEnvTest, tokenHeader);
    }

    public LiveData<UnpairDeviceResponse> unpairDevice(String bridgeId, boolean isEnvTest, String tokenHeader, String deviceId) {
        UnPairDeviceRequest request = new UnPairDeviceRequest();
        request.setBridgeid(bridgeId);
        request.setDeviceid(deviceId);
        // A failed unpair yields a response with statusCode 0, while a failed remove above yields
        // null.
        return new UnpairDeviceRepository(isEnvTest, tokenHeader).callUnpairDevice(request, isEnvTest, tokenHeader);
    }
}
