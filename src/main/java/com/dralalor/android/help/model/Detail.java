package com.dralalor.android.help.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video tutorial: its title and the link the web view opens.
 */
public class Detail {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("link")
    @Expose
    public String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
