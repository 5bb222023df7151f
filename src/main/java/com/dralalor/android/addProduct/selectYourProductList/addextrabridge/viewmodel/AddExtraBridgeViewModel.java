/*
 * Builds the add-bridge request from the screen's values and sends it through a new
 * AddExtraBridgeRepository on each call.
 */
package com.dralalor.android.addProduct.selectYourProductList.addextrabridge.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.model.AddExtraBridgeApiRequest;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.model.AddExtraBridgeApiResponse;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.model.AddExtraBridgeRepository;

/**
 * Adds another bridge, found on the network or typed in, to the signed-in account.
 */
public class AddExtraBridgeViewModel extends AndroidViewModel {

    public AddExtraBridgeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each call creates a new request, repository and LiveData, so an observer of an earlier call
     * never sees a later reply. The same isEnvTest and tokenHeader go both to the repository's
     * constructor and to ApiCall.
     */
    public LiveData<AddExtraBridgeApiResponse> callAddExtraBridge(boolean isEnvTest, String tokenHeader, String setupCode, String macId, String bridgeName, String timezone) {
        AddExtraBridgeApiRequest request = new AddExtraBridgeApiRequest();
        request.setSetupcode(setupCode);
        request.setBridgemacid(macId);
        request.setBridgename(bridgeName);
        request.setTimezone(timezone);
        // Only the ApiCall route is used here, so the token passed to the constructor serves no
        // request in this path.
        return new AddExtraBridgeRepository(isEnvTest, tokenHeader).callAddExtraBridge(request, isEnvTest, tokenHeader);
    }
}
