/*
 * Holds one speed test result (ping, median ping, download and upload speed, jitter, packet loss,
 * and the test server's address and name) as a Gson-mapped object. Ping, median ping and jitter
 * are rounded to two decimals only when they pass through their setters; the other numbers are
 * stored as given.
 */
package com.tallenex.customerconnectsdk.model;

import com.google.gson.annotations.SerializedName;

public class SpeedTestData {
    @SerializedName("ping")
    private Double ping;

    @SerializedName("medianPing")
    private Double medianPing;

    @SerializedName("downloadSpeed")
    private Double downloadSpeed;

    @SerializedName("uploadSpeed")
    private Double uploadSpeed;

    @SerializedName("jitter")
    private Double jitter;

    @SerializedName("packetLoss")
    private Double packetLoss;

    @SerializedName("speedTestServerAddress")
    private String speedTestServerAddress;

    @SerializedName("speedTestServerName")
    private String speedTestServerName;

    /**
     * This is the only field with no SerializedName annotation. It stays at -1 until
     * setDefaultDataSimIndex is called.
     */
    private int defaultDataSimIndex = -1;

    public SpeedTestData() {
    }

    /**
     * Assigns the values directly and bypasses the setters, so ping and jitter are not rounded
     * here. medianPing stays null and defaultDataSimIndex stays -1.
     */
    public SpeedTestData(Double ping, Double downloadSpeed, Double uploadSpeed, Double jitter, Double packetLoss, String speedTestServerAddress, String speedTestServerName) {
        this.ping = ping;
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
        this.jitter = jitter;
        this.packetLoss = packetLoss;
        this.speedTestServerAddress = speedTestServerAddress;
        this.speedTestServerName = speedTestServerName;
    }

    /**
     * Copies all nine fields, including defaultDataSimIndex. Every field is immutable or
     * primitive, so the copy is independent of other.
     */
    public SpeedTestData(SpeedTestData other) {
        this.ping = other.ping;
        this.medianPing = other.medianPing;
        this.downloadSpeed = other.downloadSpeed;
        this.uploadSpeed = other.uploadSpeed;
        this.jitter = other.jitter;
        this.packetLoss = other.packetLoss;
        this.speedTestServerAddress = other.speedTestServerAddress;
        this.speedTestServerName = other.speedTestServerName;
        this.defaultDataSimIndex = other.defaultDataSimIndex;
    }

    /**
     * Scales by 100, rounds with Math.round and divides back; for example, 3.14159 becomes
     * 314.159, then 314, then 3.14. Null passes through as null. The cast makes the division
     * floating-point, so the two decimals survive.
     */
    private Double roundToTwoDecimals(Double doubleNullable) {
        if (doubleNullable == null) return null;
        return (double) Math.round(doubleNullable * 100) / 100;
    }

    public int getDefaultDataSimIndex() {
        return defaultDataSimIndex;
    }

    public Double getDownloadSpeed() {
        return downloadSpeed;
    }

    public Double getJitter() {
        return jitter;
    }

    public Double getMedianPing() {
        return medianPing;
    }

    public Double getPacketLoss() {
        return packetLoss;
    }

    public Double getPing() {
        return ping;
    }

    public String getSpeedTestServerAddress() {
        return speedTestServerAddress;
    }

    public String getSpeedTestServerName() {
        return speedTestServerName;
    }

    public Double getUploadSpeed() {
        return uploadSpeed;
    }

    public void setDefaultDataSimIndex(int defaultDataSimIndex) {
        this.defaultDataSimIndex = defaultDataSimIndex;
    }

    public void setDownloadSpeed(Double downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setJitter(Double jitter) {
        // Rounded on the way in, unlike the values given to setDownloadSpeed, setUploadSpeed and
        // setPacketLoss.
        this.jitter = roundToTwoDecimals(jitter);
    }

    public void setMedianPing(Double medianPing) {
        this.medianPing = roundToTwoDecimals(medianPing);
    }

    public void setPacketLoss(Double packetLoss) {
        this.packetLoss = packetLoss;
    }

    public void setPing(Double ping) {
        this.ping = roundToTwoDecimals(ping);
    }

    public void setSpeedTestServerAddress(String speedTestServerAddress) {
        this.speedTestServerAddress = speedTestServerAddress;
    }

    public void setSpeedTestServerName(String speedTestServerName) {
        this.speedTestServerName = speedTestServerName;
    }

    public void setUploadSpeed(Double uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    @Override
    public String toString() {
        // Prints all nine fields and quotes only the server address and name.
        return "SpeedTestData{" +
                "ping=" + ping +
                ", medianPing=" + medianPing +
                ", downloadSpeed=" + downloadSpeed +
                ", uploadSpeed=" + uploadSpeed +
                ", jitter=" + jitter +
                ", packetLoss=" + packetLoss +
                ", speedTestServerAddress='" + speedTestServerAddress + '\'' +
                ", speedTestServerName='" + speedTestServerName + '\'' +
                ", defaultDataSimIndex=" + defaultDataSimIndex +
                '}';
    }
}
