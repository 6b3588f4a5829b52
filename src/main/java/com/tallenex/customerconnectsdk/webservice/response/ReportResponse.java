/*
 * Base response that wraps a ReportNotes object, so the notes sit two levels down, under report
 * and then notes.
 */
package com.tallenex.customerconnectsdk.webservice.response;

import com.google.gson.annotations.SerializedName;

public class ReportResponse extends BaseResponse {

    @SerializedName("report")
    private ReportNotes report;

    public ReportNotes getReport() {
        return report;
    }

}
