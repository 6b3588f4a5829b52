/*
 * One entry of a report's notes: its creation time, test type, status and a SIM slot index. The
 * primitive fields default to 0 when absent.
 */
package com.tallenex.customerconnectsdk.webservice.response;

import com.google.gson.annotations.SerializedName;

public class TestSummary {

    @SerializedName("testCreationTime")
    private long testCreationTime;

    @SerializedName("testType")
    private String testType;

    /**
     * status is parsed by Gson but has no getter here.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("testSimSlotIndex")
    private int testSimSlotIndex;

    public long getTestCreationTime() {
        return testCreationTime;
    }


    public int getTestSimSlotIndex() {
        return testSimSlotIndex;
    }

    public String getTestType() {
        return testType;
    }

}
