/*
 * Forwards each request to a repository constructed for that call and hands back its LiveData,
 * which the screen observes for the single result. No state is kept between calls, and the
 * environment flag and token travel with every request. Unlike the device screen, update and
 * removal take ready-made request bodies from the caller.
 */
package com.dralalor.android.addProduct.bridgeDetailsFragment.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.addProduct.bridgeDetailsFragment.model.bridgeUpdate.UpdateBridgeRepository;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.bridgeUpdate.UpdateBridgeRequest;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.bridgeUpdate.UpdateBridgeResponse;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.getDetails.BridgeDetailsRepository;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.getDetails.BridgeDetailsResponse;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.removeBridge.RemoveBridgeRepository;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.removeBridge.RemoveBridgeRequest;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.removeBridge.RemoveBridgeResponse;

/**
 * Bridge details screen: load, update, remove from the account.
 */
public class BridgeDetailsViewModel extends AndroidViewModel {

    public BridgeDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * url is the full relative path, bridge/api/bridge/getbridgedetail?bridgeid=.
     */
    public LiveData<BridgeDetailsResponse> getBridgeDetails(String url, boolean isEnvTest, String tokenHeader) {
        // Observers receive null if the load fails.
        return new BridgeDetailsRepository(isEnvTest, tokenHeader).callBridgeDetails(url, isEnvTest, tokenHeader);
    }

    public LiveData<UpdateBridgeResponse> updateBridge(UpdateBridgeRequest request, boolean isEnvTest, String tokenHeader) {
        // A failed update also posts null, so observers must check for it before reading status.
        return new UpdateBridgeRepository(isEnvTest, tokenHeader).callUpdateBridge(request, isEnvTest, tokenHeader);
    }

    public LiveData<RemoveBridgeResponse> removeBridge(RemoveBridgeRequest request, boolean isEnvTest, String tokenHeader) {
        // A failed removal posts an empty response instead, so observers read statusCode 0 rather
        // than null.
        return new RemoveBridgeRepository(isEnvTest, tokenHeader).callRemoveBridge(request, isEnvTest, tokenHeader);
    }
}
