package com.tallenex.customerconnectsdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * One Wi-Fi network seen in a scan: its SSID, BSSID and signal level (dBm).
 */
public class NeighbouringWifi {

    @SerializedName("ssid")
    private String ssid;

    @SerializedName("bssid")
    private String bssid;

    @SerializedName("rssi")
    private Integer rssi;

    public NeighbouringWifi() {
    }

    public NeighbouringWifi(NeighbouringWifi other) {
        this.ssid = other.ssid;
        this.bssid = other.bssid;
        this.rssi = other.rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public Integer getRssi() {
        return rssi;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        return "NeighbouringWifi{ssid='" + ssid + "', bssid='" + bssid + "', rssi=" + rssi + '}';
    }
}
