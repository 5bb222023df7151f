/*
 * Sends a product-creation request either by enqueueing the Retrofit call directly with the
 * constructor's token (addProduct) or through ApiCall with a per-call token, publishing the parsed
 * AddProductResponse on a new LiveData (callAddProduct). It follows the same shape as the device
 * repositories, except for what it publishes on failure.
 */
package com.dralalor.android.addProduct.devices.model.addProductName;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.devices.viewmodel.AddProductApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class AddProductRepository extends BaseRepository<AddProductApiService> {

    public String tokenHeader;
    /**
     * Reassigned on each callAddProduct call; earlier returned LiveData objects are no longer
     * updated.
     */
    public MutableLiveData<AddProductResponse> mMutableLiveData;

    public AddProductRepository(boolean showProgressBar, String token) {
        super(AddProductApiService.class, showProgressBar);
        tokenHeader = token;
    }

    public void addProduct(AddProductRequest addProductRequest, Callback<ResponseBody> callBack) {
        getApiService().addProduct(tokenHeader, addProductRequest).enqueue(callBack);
    }

    public LiveData<AddProductResponse> callAddProduct(AddProductRequest addProductRequest, boolean showProgressBar, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.addProduct(addProductRequest, new ApiCallBack<AddProductResponse>() {
            @Override
            public void onResponse(AddProductResponse artistResponse) {
                mMutableLiveData.setValue(artistResponse);
            }

            @Override
            public void onFailure() {
                // Unlike the device repositories, failure publishes null rather than an empty
                // response, so observers must null-check before reading fields.
                mMutableLiveData.setValue(null);
            }
        }, showProgressBar, tokenHeader);
        return mMutableLiveData;
    }

}
