/*
 * Fetches the products of one type from the server, either into LiveData or through a raw Retrofit
 * callback.
 */
package com.dralalor.android.addProduct.products.model;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.products.viewmodel.ProductByTypeApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class ProductByTypeRepository extends BaseRepository<ProductByTypeApiService> {

    public String tokenHeader;
    public MutableLiveData<ProductByTypeResponse> mMutableLiveData;

    public ProductByTypeRepository(boolean enableLog, String tokenHeader, String endUrl) {
        super(ProductByTypeApiService.class, enableLog);
        this.tokenHeader = tokenHeader;
    }

    public LiveData<ProductByTypeResponse> getProductByType(String productType, boolean showProgressBar, String apiName) {

        // A fresh holder is made per call and replaces the field, so observers of an earlier call
        // keep their own holder and see only its result.
        mMutableLiveData = new MutableLiveData<>();

        ApiCall.getProductByType(productType, new ApiCallBack<ProductByTypeResponse>() {

            @Override
            public void onResponse(ProductByTypeResponse body) {

                mMutableLiveData.setValue(body);
            }

            @Override
            public void onFailure() {

            }
        }, showProgressBar, apiName);

        return mMutableLiveData;
    }

    public void getProductByType(String productType, Callback<ResponseBody> callback) {
        // This path sends the stored token header and hands the raw ResponseBody to the caller's
        // callback; enqueue runs the request asynchronously.
        getApiService().getProductByTypeList(tokenHeader, productType).enqueue(callback);
    }
}
