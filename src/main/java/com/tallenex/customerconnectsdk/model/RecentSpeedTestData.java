/*
 * Carries the values kept from one recent speed test: a timestamp, a latitude and longitude, the
 * cell type and global cell id, and the connection type with its wifiSSID. Every value is set once
 * in the constructor and afterwards only read through getters. toString renders the timestamp as a
 * Date.
 */
package com.tallenex.customerconnectsdk.model;

import java.util.Date;

/**
 * Holder class for the values of a recent speed test.
 */
public class RecentSpeedTestData {

    /**
     * The fields are package-private, so other classes in this package can read and even reassign
     * them directly despite the getter-only API.
     */
    Long timestamp;
    Double latitude;
    Double longitude;
    String cellType, globalCellId;
    String connectionType, wifiSSID;

    /**
     * Stores every argument as given, nulls included; no value is checked or copied.
     */
    public RecentSpeedTestData(Long timestamp,
                               Double latitude,
                               Double longitude,
                               String cellType,
                               String globalCellId,
                               String connectionType,
                               String wifiSSID) {
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cellType = cellType;
        this.globalCellId = globalCellId;
        this.connectionType = connectionType;
        this.wifiSSID = wifiSSID;
    }

    public String getCellType() {
        return cellType;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getGlobalCellId() {
        return globalCellId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    @Override
    public String toString() {
        // new Date takes a primitive long, so timestamp is unboxed here and must be non-null when
        // toString is called; Date reads it as milliseconds since the epoch.
        return "RecentSpeedTestData{" +
                "timestamp=" + new Date(timestamp) +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", cellType='" + cellType + '\'' +
                ", globalCellId='" + globalCellId + '\'' +
                ", connectionType='" + connectionType + '\'' +
                ", wifiSSID='" + wifiSSID + '\'' +
                '}';
    }
}
