/*
 * Holds one product as Gson reads it from the product-list reply: its id, names and the devices
 * under it. The home screen lists each device's state under productname and sends productid with a
 * shade position. Every value arrives as a string.
 */
package com.dralalor.android.home.model.products.productListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One product of a bridge with the devices paired to it.
 */
public class Datum {

    /**
     * Sent as the product id when a shade position is set; the home screen shows no slider for a
     * product whose id is empty.
     */
    @SerializedName("productid")
    @Expose
    public String productid;

    @SerializedName("productname")
    @Expose
    public String productname;

    @SerializedName("productcategoryname")
    @Expose
    public String productcategoryname;

    @SerializedName("productsubcategoryname")
    @Expose
    public String productsubcategoryname;

    /**
     * Starts as an empty list, which stays when the key is missing. Gson sets it to null when the
     * JSON carries "devices": null, and setDevices also accepts null, so readers check for null.
     */
    @SerializedName("devices")
    @Expose
    public List<Devices> devices = new ArrayList<>();

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductcategoryname() {
        return productcategoryname;
    }

    public void setProductcategoryname(String productcategoryname) {
        this.productcategoryname = productcategoryname;
    }

    public String getProductsubcategoryname() {
        return productsubcategoryname;
    }

    public void setProductsubcategoryname(String productsubcategoryname) {
        this.productsubcategoryname = productsubcategoryname;
    }

    public List<Devices> getDevices() {
        return devices;
    }

    public void setDevices(List<Devices> devices) {
        this.devices = devices;
    }
}
