/*
 * Builds a request object for each product or device action from the screen's plain arguments,
 * hands it to a newly made repository and returns that repository's LiveData for the screen to
 * observe. No state is kept between calls, so every call issues its own request and yields its own
 * LiveData, and observing one action twice means calling it twice. isEnvTest and tokenHeader are
 * passed both to each repository's constructor and to its call method.
 */
package com.dralalor.android.addProduct.devices.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.addProduct.devices.model.addDeviceName.AddDeviceNameRequest;
import com.dralalor.android.addProduct.devices.model.addDeviceName.AddDeviceRepository;
import com.dralalor.android.addProduct.devices.model.addDeviceName.AddDeviceResponse;
import com.dralalor.android.addProduct.devices.model.addProductName.AddProductRepository;
import com.dralalor.android.addProduct.devices.model.addProductName.AddProductRequest;
import com.dralalor.android.addProduct.devices.model.addProductName.AddProductResponse;
import com.dralalor.android.addProduct.devices.model.blindupdown.BlindUpDownRepository;
import com.dralalor.android.addProduct.devices.model.blindupdown.BlindUpDownResponse;
import com.dralalor.android.addProduct.devices.model.blindupdown.BlindUpdownRequest;
import com.dralalor.android.addProduct.devices.model.shadeopenclose.ShadeOpenCloseRepository;
import com.dralalor.android.addProduct.devices.model.shadeopenclose.ShadeOpenCloseRequest;
import com.dralalor.android.addProduct.devices.model.shadeopenclose.ShadeOpenCloseResponse;
import com.dralalor.android.addProduct.devices.model.unassignedadd.UnAssignedAddDeviceNameRequest;
import com.dralalor.android.addProduct.devices.model.unassignedadd.UnAssignedAddDeviceRepository;
import com.dralalor.android.addProduct.devices.model.unassignedadd.UnAssignedAddDeviceResponse;

/**
 * Products and devices of the add-product wizard and the products screen. Each call builds a new
 * repository and returns its LiveData.
 */
public class DevicesViewModel extends AndroidViewModel {

    /**
     * AndroidViewModel needs the Application, and nothing else is set up here.
     */
    public DevicesViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Sends bridge, category, name and subcategory. For example, addProduct("b1", "Window",
     * "Kitchen", "Casement", false, "Bearer t") sends bridgeid b1, category Window, name Kitchen
     * and subcategory Casement. Unlike the other builders, isEnvTest and the token come after the
     * names.
     */
    public LiveData<AddProductResponse> addProduct(String bridgeId, String category, String productName, String subCategory, boolean isEnvTest, String tokenHeader) {
        AddProductRequest request = new AddProductRequest();
        request.setBridgeid(bridgeId);
        request.setProductcategoryname(category);
        request.setProductname(productName);
        request.setProductsubcategoryname(subCategory);
        return new AddProductRepository(isEnvTest, tokenHeader).callAddProduct(request, isEnvTest, tokenHeader);
    }

    /**
     * Here isEnvTest and tokenHeader come first, while addProduct puts them last. Swapped String
     * arguments still compile, so match the order by hand.
     */
    public LiveData<AddDeviceResponse> addDevice(boolean isEnvTest, String tokenHeader, String bridgeId, String deviceCategory, String deviceType, String productId) {
        AddDeviceNameRequest request = new AddDeviceNameRequest();
        request.setBridgeid(bridgeId);
        request.setDevicecategory(deviceCategory);
        request.setDevicetype(deviceType);
        request.setProductid(productId);
        return new AddDeviceRepository(isEnvTest, tokenHeader).callAddDeviceName(request, isEnvTest, tokenHeader);
    }

    /**
     * The only builder here that sends a device name and device id beside the product id, because
     * the target device already exists.
     */
    public LiveData<UnAssignedAddDeviceResponse> unAssignedAddDevice(boolean isEnvTest, String tokenHeader, String bridgeId, String deviceCategory, String deviceType, String productId, String deviceName, String deviceId) {
        UnAssignedAddDeviceNameRequest request = new UnAssignedAddDeviceNameRequest();
        request.setBridgeid(bridgeId);
        request.setDevicecategory(deviceCategory);
        request.setDevicetype(deviceType);
        request.setProductid(productId);
        request.setDevicename(deviceName);
        request.setDeviceid(deviceId);
        return new UnAssignedAddDeviceRepository(isEnvTest, tokenHeader).callAddUnassignedDeviceName(request, isEnvTest, tokenHeader);
    }

    /**
     * value is the step sent as upDownValue, e.g. "+30" or "-30".
     */
    public LiveData<BlindUpDownResponse> blindUpDownResponseLiveData(boolean isEnvTest, String tokenHeader, String bridgeId, String productId, String deviceId, String value) {
        // The step string goes through unchanged, and nothing here checks its sign or range.
        BlindUpdownRequest request = new BlindUpdownRequest();
        request.setBridgeid(bridgeId);
        request.setProductid(productId);
        request.setDeviceid(deviceId);
        request.setUpDownValue(value);
        return new BlindUpDownRepository(isEnvTest, tokenHeader).blindUpDownRequestLiveData(request, isEnvTest, tokenHeader);
    }

    /**
     * value is the shade position sent as openCloseValue.
     */
    public LiveData<ShadeOpenCloseResponse> shadeOpenCloseResponseLiveData(boolean isEnvTest, String tokenHeader, String bridgeId, String productId, String deviceId, String value) {
        // Follows the same shape as blindUpDownResponseLiveData, except the value lands in
        // openCloseValue and goes to the shade endpoint.
        ShadeOpenCloseRequest request = new ShadeOpenCloseRequest();
        request.setBridgeid(bridgeId);
        request.setProductid(productId);
        request.setDeviceid(deviceId);
        request.setOpenCloseValue(value);
        return new ShadeOpenCloseRepository(isEnvTest, tokenHeader).callShadeOpenCloseApi(request, isEnvTest, tokenHeader);
    }
}
