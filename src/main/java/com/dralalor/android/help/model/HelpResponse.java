package com.dralalor.android.help.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Help contents: the product guides (PDF links) and the video tutorials. Both lists start empty,
 * as they stay when ApiCall answers an error code with a new HelpResponse.
 */
public class HelpResponse {

    @SerializedName("productguides")
    @Expose
    public List<ProductGuide> productGuides = new ArrayList<>();
    @SerializedName("videotutorials")
    @Expose
    public List<VideoTutorial> videoTutorials = new ArrayList<>();

    public List<ProductGuide> getProductGuides() {
        return productGuides;
    }

    public List<VideoTutorial> getVideoTutorials() {
        return videoTutorials;
    }
}
