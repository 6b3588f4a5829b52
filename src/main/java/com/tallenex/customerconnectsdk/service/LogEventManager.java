package com.tallenex.customerconnectsdk.service;

import android.content.Context;

import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.webservice.response.ReportResponse;
import com.tallenex.customerconnectsdk.webservice.response.TestSummary;

import java.util.List;

/**
 * Writes the outcome of a batch upload to the SDK log: how many tests were sent and which ones the
 * backend reported back as not accepted.
 */
public class LogEventManager {

    private static final String LOGTAG = "LogEventManager";

    private static final LogEventManager instance = new LogEventManager();

    private LogEventManager() {
    }

    public static LogEventManager getInstance() {
        return instance;
    }

    public void onSendListResult(Context context, ReportResponse reportResponse, List<TestData> sentTests, Exception error) {
        int sent = sentTests != null ? sentTests.size() : 0;
        if (error != null) {
            CCLog.e(context, LOGTAG, "Batch of " + sent + " tests not sent: " + error.getMessage());
            return;
        }
        List<TestSummary> notes = reportResponse != null && reportResponse.getReport() != null
                ? reportResponse.getReport().getNotes() : null;
        int rejected = notes != null ? notes.size() : 0;
        CCLog.i(context, LOGTAG, "Batch of " + sent + " tests sent. OK: " + (reportResponse != null && reportResponse.isOk())
                + ". Reported back: " + rejected);
        if (notes != null) {
            for (TestSummary summary : notes) {
                CCLog.d(context, LOGTAG, "Test not accepted: type " + summary.getTestType() + " created "
                        + summary.getTestCreationTime() + " SIM slot " + summary.getTestSimSlotIndex());
            }
        }
    }
}
