/*
 * Holds the server's reply to a product-creation request: a message and the new productid, plus
 * statusCode.
 */
package com.dralalor.android.addProduct.devices.model.addProductName;

import com.google.gson.annotations.SerializedName;

public class AddProductResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("productid")
    public String productid;

    /**
     * Unannotated, so with Gson's default naming it is filled only from a key named statusCode and
     * otherwise stays 0.
     */
    public int statusCode = 0;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
