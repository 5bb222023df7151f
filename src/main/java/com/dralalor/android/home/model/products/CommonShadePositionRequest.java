/*
 * Request body for setting a product's position on a bridge, which Gson writes under the keys
 * bridgeid, productid and position.
 */
package com.dralalor.android.home.model.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonShadePositionRequest {


    @SerializedName("bridgeid")
    @Expose
    public String bridgeId = null;

    @SerializedName("productid")
    @Expose
    public String productid = null;

    @SerializedName("position")
    @Expose
    public String position = null;

    public String getBridgeId() {
        return bridgeId;
    }

    public void setBridgeId(String bridgeId) {
        this.bridgeId = bridgeId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }


}
