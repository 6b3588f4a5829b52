package com.tallenex.customerconnectsdk.model;

/**
 * A problem report made by the user: when, what kind (a ReportCategory name), how long it lasted,
 * a comment, and the id of the test captured with it. Stored in report_table until it is sent.
 */
public class ReportData {

    private Long id;
    private Long timestamp;
    private String comment;
    private String category;
    private String duration;
    private Long testId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Long getTestId() {
        return testId;
    }

    public void setTestId(Long testId) {
        this.testId = testId;
    }

    @Override
    public String toString() {
        return "ReportData{id=" + id + ", timestamp=" + timestamp + ", comment='" + comment + "', category='" + category
                + "', duration='" + duration + "', testId=" + testId + '}';
    }
}
