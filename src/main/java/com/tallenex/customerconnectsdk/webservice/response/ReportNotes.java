/*
 * Holds a report's notes as a list of TestSummary entries; the list is null if the JSON omits it.
 */
package com.tallenex.customerconnectsdk.webservice.response;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ReportNotes {

    @SerializedName("notes")
    private List<TestSummary> notes;

    public List<TestSummary> getNotes() {
        return notes;
    }

}
