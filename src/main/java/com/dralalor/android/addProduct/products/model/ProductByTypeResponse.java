/*
 * Gson model for the product-by-type reply: a status code, a message and five lists of
 * ProductByTypeDatum grouped by sensor kind. The JSON keys contain slashes and spaces, so each
 * list field names its key exactly; a key missing from the reply leaves its list null rather than
 * empty.
 */
package com.dralalor.android.addProduct.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductByTypeResponse {

    @SerializedName("Blinds/Shade")
    public List<ProductByTypeDatum> blindShadeList;
    @SerializedName("GarageSensor Door Sensors")
    public List<ProductByTypeDatum> grarageSensorList;
    @SerializedName("Lock/Unlock Sensors")
    public List<ProductByTypeDatum> lockUnlockSensorList;
    /**
     * No annotation, so under Gson's default naming this reads the key "message".
     */
    public String message;
    @SerializedName("Open/Close Sensors")
    public List<ProductByTypeDatum> openCloseSensorList;
    /**
     * Stays 0 when the reply has no statusCode key, so a reply code of 0 cannot be told apart from
     * an absent one.
     */
    public int statusCode = 0;
    @SerializedName("Universal Sensors")
    public List<ProductByTypeDatum> universalSensorList;

    /**
     * Getters return the stored lists themselves, so changes made through them change this
     * response.
     */
    public List<ProductByTypeDatum> getBlindShadeList() {
        return this.blindShadeList;
    }

    public List<ProductByTypeDatum> getGrarageSensorList() {
        return this.grarageSensorList;
    }

    public List<ProductByTypeDatum> getLockUnlockSensorList() {
        return this.lockUnlockSensorList;
    }

    public String getMessage() {
        return this.message;
    }

    public List<ProductByTypeDatum> getOpenCloseSensorList() {
        return this.openCloseSensorList;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public List<ProductByTypeDatum> getUniversalSensorList() {
        return this.universalSensorList;
    }

    public void setBlindShadeList(List<ProductByTypeDatum> blindShadeList) {
        this.blindShadeList = blindShadeList;
    }

    public void setGrarageSensorList(List<ProductByTypeDatum> grarageSensorList) {
        this.grarageSensorList = grarageSensorList;
    }

    public void setLockUnlockSensorList(List<ProductByTypeDatum> lockUnlockSensorList) {
        this.lockUnlockSensorList = lockUnlockSensorList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOpenCloseSensorList(List<ProductByTypeDatum> openCloseSensorList) {
        this.openCloseSensorList = openCloseSensorList;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setUniversalSensorList(List<ProductByTypeDatum> universalSensorList) {
        this.universalSensorList = universalSensorList;
    }

}
