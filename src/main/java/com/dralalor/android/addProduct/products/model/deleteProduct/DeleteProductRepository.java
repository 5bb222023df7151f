/*
 * Deletes a product by two paths. deleteProduct enqueues the call from getApiService() with the
 * stored token and leaves the raw body to the caller's callback. callDeleteProduct goes through
 * ApiCall.deleteProduct and republishes its typed result through a LiveData. ProductsViewModel
 * uses the second path with a new repository for each delete.
 */
package com.dralalor.android.addProduct.products.model.deleteProduct;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.products.viewmodel.DeleteProductApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Deletes a product through ApiCall.deleteProduct.
 */
public class DeleteProductRepository extends BaseRepository<DeleteProductApiService> {

    /**
     * Read only by deleteProduct. callDeleteProduct uses its own token argument instead.
     */
    public String tokenHeader;
    /**
     * Replaced on every callDeleteProduct, and the callbacks read this field when they fire. One
     * instance should therefore run one delete at a time, which a new repository per call ensures.
     */
    public MutableLiveData<DeleteProductResponse> mMutableLiveData;

    public DeleteProductRepository(boolean isEnvTest, String tokenHeader) {
        super(DeleteProductApiService.class, isEnvTest);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Sends with the constructor's token; the raw body goes to the callback.
     */
    public void deleteProduct(DeleteProductRequest request, Callback<ResponseBody> callback) {
        // enqueue runs the request asynchronously, and the callback gets the raw ResponseBody with
        // no status handling here.
        getApiService().deleteProduct(tokenHeader, request).enqueue(callback);
    }

    /**
     * Each call makes a new holder. A failure posts null.
     */
    public LiveData<DeleteProductResponse> callDeleteProduct(DeleteProductRequest request, boolean isEnvTest, String tokenHeader) {
        // Created before the request starts, so the callbacks always find a non-null holder.
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.deleteProduct(request, new ApiCallBack<DeleteProductResponse>() {
            @Override
            public void onResponse(DeleteProductResponse response) {
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                // Null is the only failure signal, so observers must null-check before reading
                // statusCode or message.
                mMutableLiveData.setValue(null);
            }
        }, isEnvTest, tokenHeader);
        // Returned at once with no value, and it fills once ApiCall answers.
        return mMutableLiveData;
    }
}
