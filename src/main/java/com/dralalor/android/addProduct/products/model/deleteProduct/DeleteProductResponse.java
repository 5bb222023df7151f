/*
 * Typed reply to a product delete, read by observers of ProductsViewModel.deleteProduct. message
 * comes from the body's message key.
 */
package com.dralalor.android.addProduct.products.model.deleteProduct;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to deleting a product. statusCode is set by ApiCall.
 */
public class DeleteProductResponse {

    @SerializedName("message")
    public String message;

    /**
     * Has no SerializedName, so Gson maps it only from a key named exactly statusCode. 0 means no
     * status was recorded.
     */
    public int statusCode = 0;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
