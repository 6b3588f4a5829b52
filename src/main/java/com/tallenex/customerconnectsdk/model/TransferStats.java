/*
 * Records byte counts and durations for a download and an upload. Each value starts at -1 until
 * its setter is called. The fields are package-private, so code in the same package reads them
 * directly.
 */
package com.tallenex.customerconnectsdk.model;

public class TransferStats {

    float downloadSeconds;
    float uploadSeconds;
    long downloadBytes;
    long uploadBytes;

    /**
     * -1 marks a value that has not been set yet. The setters accept any value, including -1
     * again.
     */
    public TransferStats() {
        downloadSeconds = -1;
        uploadSeconds = -1;
        downloadBytes = -1;
        uploadBytes = -1;
    }

    public void setDownloadSeconds(float downloadSeconds) {
        this.downloadSeconds = downloadSeconds;
    }

    public void setUploadSeconds(float uploadSeconds) {
        this.uploadSeconds = uploadSeconds;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public void setUploadBytes(long uploadBytes) {
        this.uploadBytes = uploadBytes;
    }
}
