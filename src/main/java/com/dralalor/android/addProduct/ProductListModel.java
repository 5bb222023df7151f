/*
 * Holds one product entry with a display name, a drawable, a string id and an optional nested list
 * of entries of the same type, exposed through plain getters and setters.
 */
package com.dralalor.android.addProduct;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class ProductListModel {
    public String name;
    public Drawable items;
    public String id;
    /**
     * Child entries of the same type, so entries can nest; null until setList is called.
     */
    public ArrayList<ProductListModel>list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Drawable getItems() {
        return items;
    }

    public void setItems(Drawable items) {
        this.items = items;
    }

    public ArrayList<ProductListModel> getList() {
        return list;
    }

    public void setList(ArrayList<ProductListModel> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
