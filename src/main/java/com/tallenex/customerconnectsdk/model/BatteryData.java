/*
 * Carries one battery reading (level, status, plug state, health, voltage, temperature,
 * technology, charge type and current) as a Gson-mapped object with boxed fields, so any value can
 * be left null. The copy constructor makes an independent snapshot. truncateTechnology bounds the
 * one free-text field through InputSanitizer. toString renders every field.
 */
package com.tallenex.customerconnectsdk.model;

import com.tallenex.customerconnectsdk.util.InputSanitizer;
import com.google.gson.annotations.SerializedName;

public class BatteryData {
    @SerializedName("batteryLevel")
    private Double batteryLevel;
    /**
     * Status, health and charge type are kept as the raw integer codes they were set with; this
     * class does not decode them.
     */
    @SerializedName("batteryStatus")
    private Integer batteryStatus;
    @SerializedName("powerPlug")
    private Boolean powerPlug;
    @SerializedName("batteryHealth")
    private Integer batteryHealth;
    @SerializedName("batteryVoltage")
    private Double batteryVoltage;
    @SerializedName("batteryTemperature")
    private Double batteryTemperature;
    @SerializedName("batteryTechnology")
    private String batteryTechnology;
    @SerializedName("chargeType")
    private Integer chargeType;
    @SerializedName("chargeCurrent")
    private Double chargeCurrent;

    public BatteryData() {}

    /**
     * Copies field by field. Every field is a boxed number, a Boolean or a String, all immutable,
     * so sharing the references gives a copy that no later setter on either object can change. A
     * null other throws NullPointerException.
     */
    public BatteryData(BatteryData other) {
        this.batteryLevel = other.batteryLevel;
        this.batteryStatus = other.batteryStatus;
        this.powerPlug = other.powerPlug;
        this.batteryHealth = other.batteryHealth;
        this.batteryVoltage = other.batteryVoltage;
        this.batteryTemperature = other.batteryTemperature;
        this.batteryTechnology = other.batteryTechnology;
        this.chargeType = other.chargeType;
        this.chargeCurrent = other.chargeCurrent;
    }

    public void setBatteryLevel(Double batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setPowerPlug(Boolean powerPlug) {
        this.powerPlug = powerPlug;
    }

    public Double getBatteryLevel() {
        return batteryLevel;
    }

    public Integer getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(Integer batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setBatteryVoltage(Double batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public void setChargeCurrent(Double chargeCurrent) {
        this.chargeCurrent = chargeCurrent;
    }

    public String getBatteryTechnology() {
        return batteryTechnology;
    }

    public Integer getBatteryHealth() {
        return batteryHealth;
    }

    public void setBatteryTemperature(Double batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    public void setBatteryHealth(Integer batteryHealth) {
        this.batteryHealth = batteryHealth;
    }

    public void setBatteryTechnology(String batteryTechnology) {
        this.batteryTechnology = batteryTechnology;
    }

    public Double getBatteryTemperature() {
        return batteryTemperature;
    }

    public Double getBatteryVoltage() {
        return batteryVoltage;
    }

    public Double getChargeCurrent() {
        return chargeCurrent;
    }

    public Integer getChargeType() {
        return chargeType;
    }

    public Boolean getPowerPlug() {
        return powerPlug;
    }

    /**
     * Replaces batteryTechnology with the result of InputSanitizer.trimToLength at limit 40; the
     * other fields are numeric or Boolean. No setter applies this, so it runs only when called
     * explicitly.
     */
    public void truncateTechnology() {
        batteryTechnology = InputSanitizer.trimToLength(batteryTechnology, 40);
    }

    @Override
    public String toString() {
        // Only chargeCurrent is wrapped in single quotes, while the string batteryTechnology is
        // not. Nulls print as null, e.g. an unset level shows batteryLevel=null.
        String stringRepresentation = "BatteryData{" +
                "batteryLevel=" + batteryLevel +
                ", batteryStatus=" + batteryStatus +
                ", powerPlug=" + powerPlug +
                ", batteryHealth=" + batteryHealth +
                ", batteryVoltage=" + batteryVoltage +
                ", batteryTemperature=" + batteryTemperature +
                ", batteryTechnology=" + batteryTechnology +
                ", chargeType=" + chargeType +
                ", chargeCurrent='" + chargeCurrent + "'" +
                "}";

        return stringRepresentation;
    }
}
