package com.tallenex.customerconnectsdk.webservice.request;

import com.tallenex.customerconnectsdk.model.TestData;

public class TestSubmitRequest {
    @V6.c_2("instanceId")
    private String instanceId;
    @V6.c_2("category")
    private String category;
    @V6.c_2("issueTime")
    private Long issueTime;
    /**
     * duration is held as a String, not a number.
     */
    @V6.c_2("duration")
    private String duration;
    @V6.c_2("comment")
    private String comment;
    @V6.c_2("mobileTest")
    private TestData mobileTest;

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setCategory(String category) {

        this.category = category;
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
