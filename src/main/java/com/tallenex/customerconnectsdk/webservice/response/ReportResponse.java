package com.tallenex.customerconnectsdk.webservice.response;

public class ReportResponse extends BaseResponse {

    @V6.c_2("report")
    private ReportNotes report;

    /**
     * May return null, so check it before calling getNotes.
     */
    public ReportNotes getReport() {
        return report;
    }

}
