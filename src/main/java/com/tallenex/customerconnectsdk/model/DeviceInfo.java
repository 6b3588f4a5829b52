/*
 * Describes the device identity (manufacturer, model, Android ID, OS name and version, SIM slot
 * count) as a Gson-mapped object. truncateFields bounds each string field to its own fixed length
 * through InputSanitizer, and the copy constructor gives an independent snapshot.
 */
package com.tallenex.customerconnectsdk.model;

import com.tallenex.customerconnectsdk.util.InputSanitizer;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("manufacturer")
    private String manufacturer;
    @SerializedName("model")
    private String model;
    @SerializedName("androidId")
    private String androidId;
    @SerializedName("os")
    private String os;
    @SerializedName("version")
    private String version;
    @SerializedName("numberOfSimCardSlots")
    private Integer numberOfSimCardSlots;

    public DeviceInfo() {
    }

    /**
     * Copies immutable Strings and an Integer field for field, so the two objects share no mutable
     * state. A null other throws NullPointerException.
     */
    public DeviceInfo(DeviceInfo other) {
        this.manufacturer = other.manufacturer;
        this.model = other.model;
        this.androidId = other.androidId;
        this.os = other.os;
        this.version = other.version;
        this.numberOfSimCardSlots = other.numberOfSimCardSlots;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setNumberOfSimCardSlots(Integer numberOfSimCardSlots) {
        this.numberOfSimCardSlots = numberOfSimCardSlots;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public Integer getNumberOfSimCardSlots() {
        return numberOfSimCardSlots;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Applies InputSanitizer.trimToLength to each of the five strings with its own limit:
     * manufacturer 20, model 40, androidId 32, os 40 and version 40. numberOfSimCardSlots is
     * numeric and is left as it is. A repeated call runs the already-bounded values through again.
     */
    public void truncateFields() {
        this.manufacturer = InputSanitizer.trimToLength(this.manufacturer, 20);
        this.model = InputSanitizer.trimToLength(this.model, 40);
        this.androidId = InputSanitizer.trimToLength(this.androidId, 32);
        this.os = InputSanitizer.trimToLength(this.os, 40);
        this.version = InputSanitizer.trimToLength(this.version, 40);
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes, the Integer slot count too, e.g.
        // numberOfSimCardSlots='2'. A null value shows as 'null'.
        String stringRepresentation = "DeviceInfo{" +
                "manufacturer='" + manufacturer +
                "', model='" + model +
                "', androidId='" + androidId +
                "', os='" + os +
                "', version='" + version +
                "', numberOfSimCardSlots='" + numberOfSimCardSlots +
                "'}";

        return stringRepresentation;
    }
}
