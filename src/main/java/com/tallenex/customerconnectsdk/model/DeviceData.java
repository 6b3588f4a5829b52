/*
 * Holds one snapshot of device state as a Gson-mapped object: audio levels, free storage, time
 * since boot, the active app, screen state, Wi-Fi and total traffic counters, and the car
 * connection type. Every field is boxed or a String, so an unset value stays null. Setters fill
 * the object, the copy constructor snapshots it, and truncateActiveApp bounds the free-text app
 * name.
 */
package com.tallenex.customerconnectsdk.model;

import com.tallenex.customerconnectsdk.util.InputSanitizer;
import com.google.gson.annotations.SerializedName;

public class DeviceData {
    @SerializedName("speakerVolume")
    private Double speakerVolume;
    @SerializedName("microphone")
    private Double microphone;
    @SerializedName("freeStorage")
    private Double freeStorage;
    @SerializedName("timeSinceBoot")
    private Long timeSinceBoot;
    @SerializedName("activeApp")
    private String activeApp;
    @SerializedName("screenOn")
    private Boolean screenOn;
    /**
     * The four traffic counters are Long values stored exactly as set; this class derives no
     * differences or combined totals from them.
     */
    @SerializedName("rxDataWifi")
    private Long rxDataWifi;
    @SerializedName("txDataWifi")
    private Long txDataWifi;
    @SerializedName("txTotalCounter")
    private Long txTotalCounter;
    @SerializedName("rxTotalCounter")
    private Long rxTotalCounter;
    /**
     * Stored as a free-form string rather than an enum, so any value that is set is kept and
     * serialized verbatim.
     */
    @SerializedName("carConnectionType")
    private String carConnectionType;

    public DeviceData() {
    }

    /**
     * Copies all eleven fields by reference. Each one is an immutable boxed value or String, so
     * the result is independent of other. A null argument throws NullPointerException.
     */
    public DeviceData(DeviceData other) {
        this.speakerVolume = other.speakerVolume;
        this.microphone = other.microphone;
        this.freeStorage = other.freeStorage;
        this.timeSinceBoot = other.timeSinceBoot;
        this.activeApp = other.activeApp;
        this.screenOn = other.screenOn;
        this.rxDataWifi = other.rxDataWifi;
        this.txDataWifi = other.txDataWifi;
        this.txTotalCounter = other.txTotalCounter;
        this.rxTotalCounter = other.rxTotalCounter;
        this.carConnectionType = other.carConnectionType;
    }

    public void setFreeStorage(Double freeStorage) {
        this.freeStorage = freeStorage;
    }

    public void setMicrophone(Double microphone) {
        this.microphone = microphone;
    }

    public void setSpeakerVolume(Double speakerVolume) {
        this.speakerVolume = speakerVolume;
    }
    public void setTimeSinceBoot(Long timeSinceBoot) {
        this.timeSinceBoot = timeSinceBoot;
    }

    public void setActiveApp(String activeApp) {
        this.activeApp = activeApp;
    }

    public void setScreenOn(Boolean screenOn) {
        this.screenOn = screenOn;
    }

    public void setRxDataWifi(Long rxDataWifi) {
        this.rxDataWifi = rxDataWifi;
    }

    public void setTxDataWifi(Long txDataWifi) {
        this.txDataWifi = txDataWifi;
    }

    public void setTxTotalCounter(Long txTotalCounter) {
        this.txTotalCounter = txTotalCounter;
    }

    public void setRxTotalCounter(Long rxTotalCounter) {
        this.rxTotalCounter = rxTotalCounter;
    }

    public void setCarConnectionType(String carConnectionType) {
        this.carConnectionType = carConnectionType;
    }

    public Double getFreeStorage() {
        return freeStorage;
    }

    public Double getSpeakerVolume() {
        return speakerVolume;
    }

    public Double getMicrophone() {
        return microphone;
    }
    public Long getTimeSinceBoot() {
        return timeSinceBoot;
    }

    public String getActiveApp() {
        return activeApp;
    }

    public Boolean getScreenOn() {
        return screenOn;
    }

    public Long getRxDataWifi() {
        return rxDataWifi;
    }

    public Long getTxDataWifi() {
        return txDataWifi;
    }

    public Long getTxTotalCounter() {
        return txTotalCounter;
    }

    public Long getRxTotalCounter() {
        return rxTotalCounter;
    }

    public String getCarConnectionType() {
        return carConnectionType;
    }

    /**
     * Passes activeApp through InputSanitizer.trimToLength with limit 256 and stores the result.
     * carConnectionType, the other string field, is not passed through it.
     */
    public void truncateActiveApp() {
        activeApp = InputSanitizer.trimToLength(activeApp, 256);
    }

    @Override
    public String toString() {
        // Only activeApp is wrapped in single quotes. The numbers, the Boolean and
        // carConnectionType print bare, and null fields print as null.
        String stringRepresentation = "DeviceData{" +
                "speakerVolume=" + speakerVolume +
                ", microphone=" + microphone +
                ", freeStorage=" + freeStorage +
                ", timeSinceBoot=" + timeSinceBoot +
                ", activeApp='" + activeApp + "'" +
                ", screenOn=" + screenOn +
                ", rxDataWifi=" + rxDataWifi +
                ", txDataWifi=" + txDataWifi +
                ", txTotalCounter=" + txTotalCounter +
                ", rxTotalCounter=" + rxTotalCounter +
                ", carConnectionType=" + carConnectionType +
                "}";

        return stringRepresentation;
    }
}
