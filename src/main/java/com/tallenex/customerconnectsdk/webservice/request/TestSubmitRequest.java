/*
 * Mutable Gson body for a single test submission. It carries the instance id, a category, an issue
 * time, a duration string, a comment and one TestData object, each set by its own setter.
 */
package com.tallenex.customerconnectsdk.webservice.request;

import com.tallenex.customerconnectsdk.model.TestData;
import com.google.gson.annotations.SerializedName;

public class TestSubmitRequest {
    @SerializedName("instanceId")
    private String instanceId;
    @SerializedName("category")
    private String category;
    /**
     * Boxed Long, so it stays null and is left out of the JSON until setIssueTime is called.
     */
    @SerializedName("issueTime")
    private Long issueTime;
    /**
     * Duration is sent as a string, not a number, so its format is left to the caller.
     */
    @SerializedName("duration")
    private String duration;
    @SerializedName("comment")
    private String comment;
    @SerializedName("mobileTest")
    private TestData mobileTest;

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setCategory(String category) {

        this.category = category;
    }

    public void setIssueTime(Long issueTime) {
        this.issueTime = issueTime;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    public void setMobileTest(TestData mobileTest) {
        this.mobileTest = mobileTest;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
