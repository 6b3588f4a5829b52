package com.tallenex.customerconnectsdk.dao.util;

/**
 * Summary of the tests in the database for a heartbeat: the timestamp of the newest test (null
 * when there is none) and the number of tests waiting to be sent.
 */
public class DataResult {

    public Long lastTestTimestamp;

    public Integer problemReportCount;
}
