/*
 * Models the JSON body for creating a product: the bridge id plus the product's name, category
 * name and subcategory name. Gson writes each of these under its @SerializedName key.
 */
package com.dralalor.android.addProduct.devices.model.addProductName;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddProductRequest {
    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;

    @SerializedName("productname")
    @Expose
    public String productname;

    @SerializedName("productcategoryname")
    @Expose
    public String productcategoryname;

    /**
     * The subcategory goes as its own key next to the category name. Nothing here checks that the
     * two match or that either is set.
     */
    @SerializedName("productsubcategoryname")
    @Expose
    public String productsubcategoryname;

    /**
     * The accessors only copy to and from the public fields, which callers may also set directly.
     */
    public String getBridgeid() {
        return bridgeid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public String getProductcategoryname() {
        return productcategoryname;
    }

    public void setProductcategoryname(String productcategoryname) {
        this.productcategoryname = productcategoryname;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductsubcategoryname() {
        return productsubcategoryname;
    }

    public void setProductsubcategoryname(String productsubcategoryname) {
        this.productsubcategoryname = productsubcategoryname;
    }
}
