/*
 * Gson body for the rename call. The three public fields are written under the server's lowercase
 * keys, and ProductsViewModel fills them through the setters.
 */
package com.dralalor.android.addProduct.products.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body for renaming a product.
 */
public class RenameProductRequest {

    /**
     * The SerializedName keys, not the Java field names, decide the wire format.
     */
    @SerializedName("productid")
    public String productid;

    @SerializedName("productname")
    public String productname;

    @SerializedName("bridgeid")
    public String bridgeid;

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }
}
