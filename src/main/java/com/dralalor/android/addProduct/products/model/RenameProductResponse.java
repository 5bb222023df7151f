/*
 * Empty reply type: it declares no fields or methods, so carries no data.
 */
package com.dralalor.android.addProduct.products.model;

public class RenameProductResponse {

}
