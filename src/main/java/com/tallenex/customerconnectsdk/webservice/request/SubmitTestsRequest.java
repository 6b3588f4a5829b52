/*
 * Immutable Gson body that sends a batch of TestData entries together with the instance id they
 * belong to.
 */
package com.tallenex.customerconnectsdk.webservice.request;

import com.tallenex.customerconnectsdk.model.TestData;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class SubmitTestsRequest {

    @SerializedName("tests")
    private final List<TestData> tests;
    @SerializedName("instanceId")
    private final String instanceId;

    /**
     * Keeps the caller's list reference, so later changes to that list appear when the body is
     * serialized.
     */
    public SubmitTestsRequest(String instanceId, List<TestData> tests) {
        this.instanceId = instanceId;
        this.tests = tests;
    }

    /**
     * Gives Gson a no-arg constructor; both finals must be assigned, so they are set to null here.
     */
    public SubmitTestsRequest() {
        this.instanceId = null;
        this.tests = null;
    }


}
