/*
 * Gson fills heading and details. details stays null when the JSON lacks the key, unlike the lists
 * in HelpResponse, so readers have to check it.
 */
package com.dralalor.android.help.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One group of video tutorials under a heading.
 */
public class VideoTutorial {

    @SerializedName("heading")
    @Expose
    public String heading;
    @SerializedName("details")
    @Expose
    public List<Detail> details = null;

    public String getHeading() {
        return heading;
    }

    public List<Detail> getDetails() {
        return details;
    }
}
