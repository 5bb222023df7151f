/*
 * Turns rename and delete actions on the products screen into request objects, each sent by a new
 * repository whose LiveData is returned. No state is kept between calls. Rename reports through
 * AddProductResponse, the same type used when adding a product.
 */
package com.dralalor.android.addProduct.products.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.addProduct.devices.model.addProductName.AddProductResponse;
import com.dralalor.android.addProduct.products.model.RenameProductRepository;
import com.dralalor.android.addProduct.products.model.RenameProductRequest;
import com.dralalor.android.addProduct.products.model.deleteProduct.DeleteProductRepository;
import com.dralalor.android.addProduct.products.model.deleteProduct.DeleteProductRequest;
import com.dralalor.android.addProduct.products.model.deleteProduct.DeleteProductResponse;

/**
 * Renames and deletes products on the products screen.
 */
public class ProductsViewModel extends AndroidViewModel {

    public ProductsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * bridgeId is the last parameter, after the token. Strings passed in the wrong slot still
     * compile.
     */
    public LiveData<AddProductResponse> renameProduct(String productId, String productName, boolean isEnvTest, String tokenHeader, String bridgeId) {
        RenameProductRequest request = new RenameProductRequest();
        request.setProductid(productId);
        request.setProductname(productName);
        request.setBridgeid(bridgeId);
        return new RenameProductRepository(isEnvTest, tokenHeader).callRenameProduct(request, isEnvTest, tokenHeader);
    }

    /**
     * Only the product and bridge ids are sent. DeleteProductRepository posts null on failure, so
     * observers must check for it.
     */
    public LiveData<DeleteProductResponse> deleteProduct(String productId, boolean isEnvTest, String tokenHeader, String bridgeId) {
        DeleteProductRequest request = new DeleteProductRequest();
        request.setProductid(productId);
        request.setBridgeid(bridgeId);
        return new DeleteProductRepository(isEnvTest, tokenHeader).callDeleteProduct(request, isEnvTest, tokenHeader);
    }
}
