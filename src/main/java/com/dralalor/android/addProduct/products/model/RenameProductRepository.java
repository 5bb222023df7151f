/*
 * Sends a rename request for a product, either into LiveData or through a raw Retrofit callback
 * with the stored token header.
 */
package com.dralalor.android.addProduct.products.model;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.devices.model.addProductName.AddProductResponse;
import com.dralalor.android.addProduct.products.viewmodel.RenameProductApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class RenameProductRepository extends BaseRepository<RenameProductApiService> {

    public String tokenHeader;
    public MutableLiveData<AddProductResponse> mMutableLiveData;

    public RenameProductRepository(boolean enableLog, String tokenHeader) {
        super(RenameProductApiService.class, enableLog);
        this.tokenHeader = tokenHeader;
    }

    /**
     * The reply is parsed as AddProductResponse, not RenameProductResponse. A new holder is made
     * per call, and failures set it to null.
     */
    public LiveData<AddProductResponse> callRenameProduct(RenameProductRequest addProductRequest, boolean showProgressBar, String apiName) {

        // Replacing the field each call means only the holder returned by this call gets this
        // reply; earlier holders keep their old value.
        mMutableLiveData = new MutableLiveData<>();

        ApiCall.renameProduct(addProductRequest, new ApiCallBack<AddProductResponse>() {

            @Override
            public void onResponse(AddProductResponse body) {

                mMutableLiveData.setValue(body);
            }

            @Override
            public void onFailure() {
                // Observers get null on failure, so they must check for it before reading the
                // reply.
                mMutableLiveData.setValue(null);
            }
        }, showProgressBar, apiName);

        return mMutableLiveData;
    }

    /**
     * Same request as above, but the caller's callback receives the raw ResponseBody and does its
     * own parsing; enqueue runs it asynchronously.
     */
    public void renameProduct(RenameProductRequest addProductRequest, Callback<ResponseBody> callback) {
        getApiService().renameProduct(tokenHeader, addProductRequest).enqueue(callback);
    }
}
