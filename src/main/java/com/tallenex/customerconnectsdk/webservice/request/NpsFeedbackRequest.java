/*
 * Mutable Gson body holding an nps score, its timestamp, an optional comment and four category
 * ratings. Each value is set through its own setter before the object is serialized.
 */
package com.tallenex.customerconnectsdk.webservice.request;

import com.google.gson.annotations.SerializedName;

public class NpsFeedbackRequest {
    /**
     * Primitive, so an unset score is sent as 0 instead of being omitted.
     */
    @SerializedName("nps")
    private int nps;

    /**
     * Also primitive, so it is 0 if setNpsTimestamp is never called.
     */
    @SerializedName("npsTimestamp")
    private long npsTimestamp;

    @SerializedName("npsComment")
    private String npsComment;
    /**
     * The four feedback ratings are boxed Integer, so an unset one stays null and Gson leaves it
     * out of the JSON under its default null handling.
     */
    @SerializedName("feedbackNetwork")

    private Integer feedbackNetwork;
    @SerializedName("feedbackPrice")

    private Integer feedbackPrice;

    @SerializedName("feedbackStores")
    private Integer feedbackStores;

    @SerializedName("feedbackSupport")
    private Integer feedbackSupport;

    public void setNps(int nps) {
        this.nps = nps;
    }

    public void setNpsTimestamp(long npsTimestamp) {
        this.npsTimestamp = npsTimestamp;
    }

    public void setNpsComment(String npsComment) {
        this.npsComment = npsComment;
    }

    public void setFeedbackNetwork(Integer feedbackNetwork) {
        this.feedbackNetwork = feedbackNetwork;
    }

    public void setFeedbackPrice(Integer feedbackPrice) {
        this.feedbackPrice = feedbackPrice;
    }

    public void setFeedbackStores(Integer feedbackStores) {
        this.feedbackStores = feedbackStores;
    }

    public void setFeedbackSupport(Integer feedbackSupport) {
        this.feedbackSupport = feedbackSupport;
    }
}
