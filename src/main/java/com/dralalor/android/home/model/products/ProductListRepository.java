/*
 * Fetches the product list for a phone identifier with the token stored at construction.
 * callProductList goes through ApiCall and exposes the parsed ProductListResponse as LiveData, set
 * to null when the call fails. getProductList enqueues a Retrofit call on the service from
 * BaseRepository with a JSON string body and passes the raw ResponseBody to the callback.
 */
package com.dralalor.android.home.model.products;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.home.model.products.productListResponse.ProductListResponse;
import com.dralalor.android.home.viewmodel.ProductListApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class ProductListRepository extends BaseRepository<ProductListApiService> {

    public final String tokenHeader;
    public MutableLiveData<ProductListResponse> mutableLiveData;

    public ProductListRepository(boolean isDebug, String tokenHeader) {
        super(ProductListApiService.class, isDebug);
        this.tokenHeader = tokenHeader;
    }

    public LiveData<ProductListResponse> callProductList(String phoneMacId, boolean showProgress) {
        mutableLiveData = new MutableLiveData<>();
        ApiCall.getProductList(phoneMacId, new ApiCallBack<ProductListResponse>() {
            @Override
            public void onResponse(final ProductListResponse response) {
                mutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                // Null is the only failure signal here, so observers must check for it before
                // reading the response.
                mutableLiveData.setValue(null);
            }
        }, showProgress, tokenHeader);
        return mutableLiveData;
    }

    public void getProductList(String jsonObjectString, Callback<ResponseBody> callback) {
        getApiService().getProductList(tokenHeader, jsonObjectString).enqueue(callback);
    }
}
