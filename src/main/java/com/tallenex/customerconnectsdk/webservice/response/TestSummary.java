package com.tallenex.customerconnectsdk.webservice.response;

public class TestSummary {

    /**
     * testCreationTime and testSimSlotIndex are primitives and read as 0 when not set; status has
     * no getter.
     */
    @V6.c_2("testCreationTime")
    private long testCreationTime;

    @V6.c_2("testType")
    private String testType;

    @V6.c_2("status")
    private String status;

    @V6.c_2("testSimSlotIndex")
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
