package com.tallenex.customerconnectsdk.model;

public class TransferStats {

    float latitudeOffset;
    float longitudeOffset;
    long startTime;
    long endTime;

    /**
     * Every field starts at -1 until its setter runs. There are no getters, so the package-private
     * fields are read directly within this package.
     */
    public TransferStats() {
        latitudeOffset = -1;
        longitudeOffset = -1;
        startTime = -1;
        endTime = -1;
    }

    public void setLatitudeOffset(float latitudeOffset) {
        this.latitudeOffset = latitudeOffset;
    }

    public void setLongitudeOffset(float longitudeOffset) {
        this.longitudeOffset = longitudeOffset;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
