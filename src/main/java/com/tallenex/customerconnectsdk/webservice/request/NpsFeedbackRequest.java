package com.tallenex.customerconnectsdk.webservice.request;

public class NpsFeedbackRequest {
    /**
     * nps and npsTimestamp are primitives, so an unset value reads as 0, never null.
     */
    @V6.c_2("nps")
    private int nps;

    @V6.c_2("npsTimestamp")
    private long npsTimestamp;

    @V6.c_2("npsComment")
    private String npsComment;
    /**
     * The four feedback fields are Integer, so an unset one stays null and is distinct from a
     * score of 0.
     */
    @V6.c_2("feedbackNetwork")

    private Integer feedbackNetwork;
    @V6.c_2("feedbackPrice")

    private Integer feedbackPrice;

    @V6.c_2("feedbackStores")
    private Integer feedbackStores;

    @V6.c_2("feedbackSupport")
    private Integer feedbackSupport;

    public void setNps(int nps) {
        this.nps = nps;
    }

    public void setNpsTimestamp(long npsTimestamp) {
        this.npsTimestamp = npsTimestamp;
    }

    public void setNpsComment(String npsComment) {
        this.npsComment = npsComment;
    }

    public void setFeedbackNetwork(Integer feedbackNetwork) {
        this.feedbackNetwork = feedbackNetwork;
    }

    public void setFeedbackPrice(Integer feedbackPrice) {
        this.feedbackPrice = feedbackPrice;
    }

    public void setFeedbackStores(Integer feedbackStores) {
        this.feedbackStores = feedbackStores;
    }

    public void setFeedbackSupport(Integer feedbackSupport) {
        this.feedbackSupport = feedbackSupport;
    }
}
