package com.dralalor.android.home.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.home.model.bridgeList.BridgeListRepository;
import com.dralalor.android.home.model.bridgeList.BridgeListResponse;
import com.dralalor.android.home.model.products.CommonShadePositionRepository;
import com.dralalor.android.home.model.products.CommonShadePositionRequest;
import com.dralalor.android.home.model.products.CommonShadePositionResponse;
import com.dralalor.android.home.model.products.ProductListRepository;
import com.dralalor.android.home.model.products.productListResponse.ProductListResponse;
import com.dralalor.android.home.model.registerFcm.RegisterFcmRepository;
import com.dralalor.android.home.model.registerFcm.RegisterFcmRequest;
import com.dralalor.android.home.model.registerFcm.RegisterFcmResponse;

/**
 * Calls of the home screen that other screens share: the bridge list, a bridge's products, the
 * push token registration and a product's shade position. Each call builds its repository and
 * returns that call's LiveData.
 */
public class HomeViewModel extends AndroidViewModel {

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * url is the relative path with its query, e.g. bridge/api/bridge/getlist?userid=...
     */
    public LiveData<BridgeListResponse> getBridgeList(String url, boolean isDebug, String tokenHeader) {
        return new BridgeListRepository(isDebug, tokenHeader).callBridgeList(url, isDebug);
    }

    /**
     * url is the relative path with its query, e.g. bridge/api/productmanagement/getproductlist?bridgeid=...
     */
    public LiveData<ProductListResponse> getProductList(String url, boolean isDebug, String tokenHeader) {
        return new ProductListRepository(isDebug, tokenHeader).callProductList(url, isDebug);
    }

    public LiveData<RegisterFcmResponse> registerFcm(RegisterFcmRequest registerFcmRequest, boolean isDebug, String tokenHeader) {
        return new RegisterFcmRepository(isDebug, tokenHeader).callRegisterFcm(registerFcmRequest, isDebug);
    }

    public LiveData<CommonShadePositionResponse> setCommonShadePosition(String bridgeId, String productId, String position, boolean isDebug, String tokenHeader) {
        CommonShadePositionRequest request = new CommonShadePositionRequest();
        request.setBridgeId(bridgeId);
        request.setProductid(productId);
        request.setPosition(position);
        return new CommonShadePositionRepository(isDebug, tokenHeader).setCommonShadePosition(request, isDebug, tokenHeader);
    }
}
