package com.dralalor.android.help.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product guide: its heading and the link of its PDF.
 */
public class ProductGuide {

    @SerializedName("heading")
    @Expose
    public String heading;
    @SerializedName("link")
    @Expose
    public String link;

    public String getHeading() {
        return heading;
    }

    public String getLink() {
        return link;
    }
}
