/*
 * Gson body for deleting a product, holding productid and bridgeid, which ProductsViewModel fills
 * through the setters.
 */
package com.dralalor.android.addProduct.products.model.deleteProduct;

import com.google.gson.annotations.SerializedName;

/**
 * Body for deleting a product.
 */
public class DeleteProductRequest {

    @SerializedName("productid")
    public String productid;

    @SerializedName("bridgeid")
    public String bridgeid;

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }
}
