/*
 * Captures the current Wi-Fi connection (BSSID, SSID, frequency, link speed, RSSI, addresses,
 * network id, enabled state) plus a list of available network names and detailed neighbouring
 * networks, as a Gson-mapped object with Wi-Fi-prefixed JSON keys. The copy constructor
 * deep-copies both lists, while the list setters keep the caller's reference. truncateFields
 * bounds the connection's string fields and, in place, the SSID and BSSID of each neighbour.
 */
package com.tallenex.customerconnectsdk.model;

import com.tallenex.customerconnectsdk.util.InputSanitizer;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class WifiData {
    @SerializedName("wiFiBssid")
    private String bssid;
    @SerializedName("wiFiFrequency")
    private Integer frequency;
    @SerializedName("wiFiHiddenSsid")
    private Boolean hiddenSsid;
    @SerializedName("wiFiIpAddress")
    private String ipAddress;
    @SerializedName("wiFiLinkSpeed")
    private Integer linkSpeed;
    @SerializedName("wiFiMacAddress")
    private String macAddress;
    @SerializedName("wiFiNetworkId")
    private Integer networkId;
    @SerializedName("wiFiRssi")
    private Integer rssi;
    @SerializedName("wiFiSsid")
    private String ssid;
    @SerializedName("wiFiEnabled")
    private Boolean enabled;
    /**
     * Either list may be null; the copy constructor and truncateFields check for that before they
     * touch it.
     */
    @SerializedName("availableWiFiNetworks")
    private List<String> availableNetworks;
    @SerializedName("neighbouringWiFis")
    private List<NeighbouringWifi> neighbouringNetworks;

    public WifiData() {
    }

    /**
     * Scalar fields are immutable and are copied by reference. availableNetworks is copied into a
     * new ArrayList, and each NeighbouringWifi goes through its own copy constructor, so
     * truncating or editing the copy leaves the neighbours of other untouched. Null lists stay
     * null.
     */
    public WifiData(WifiData other) {
        this.bssid = other.bssid;
        this.frequency = other.frequency;
        this.hiddenSsid = other.hiddenSsid;
        this.ipAddress = other.ipAddress;
        this.linkSpeed = other.linkSpeed;
        this.macAddress = other.macAddress;
        this.networkId = other.networkId;
        this.rssi = other.rssi;
        this.ssid = other.ssid;
        this.enabled = other.enabled;
        if (other.availableNetworks != null) this.availableNetworks = new ArrayList<>(other.availableNetworks);
        if (other.neighbouringNetworks != null) {
            this.neighbouringNetworks = new ArrayList<>();
            for (NeighbouringWifi neighbour : other.neighbouringNetworks) {
                this.neighbouringNetworks.add(new NeighbouringWifi(neighbour));
            }
        }
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setHiddenSsid(Boolean hiddenSsid) {
        this.hiddenSsid = hiddenSsid;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLinkSpeed(Integer linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setNetworkId(Integer networkId) {
        this.networkId = networkId;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the raw List reference as given, with no copy and no element type check.
     */
    public void setAvailableNetworks(List availableNetworks) {
        this.availableNetworks = availableNetworks;
    }

    /**
     * Keeps the given list itself rather than a copy, so a later truncateFields edits
     * NeighbouringWifi objects that the caller still holds.
     */
    public void setNeighbouringNetworks(List neighbouringNetworks) {
        this.neighbouringNetworks = neighbouringNetworks;
    }

    public String getBssid() {
        return bssid;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public Boolean getHiddenSsid() {
        return hiddenSsid;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Integer getLinkSpeed() {
        return linkSpeed;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public Integer getNetworkId() {
        return networkId;
    }

    public Integer getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public List<String> getAvailableNetworks() {
        return availableNetworks;
    }

    public List<NeighbouringWifi> getNeighbouringNetworks() {
        return neighbouringNetworks;
    }

    /**
     * Replaces each connection string with the result of InputSanitizer.trimToLength at a fixed
     * limit: 20 for bssid and macAddress, 40 for ipAddress and ssid. Each neighbour's ssid is
     * bounded to 40 and its bssid to 20 through its setters, which changes those objects in place.
     * The entries of availableNetworks are not bounded.
     */
    public void truncateFields() {
        bssid = InputSanitizer.trimToLength(bssid, 20);
        macAddress = InputSanitizer.trimToLength(macAddress, 20);
        ipAddress = InputSanitizer.trimToLength(ipAddress, 40);
        ssid = InputSanitizer.trimToLength(ssid, 40);

        // A null or empty list skips the loop.
        if (neighbouringNetworks != null && !neighbouringNetworks.isEmpty()) {
            for(NeighbouringWifi neighbour: neighbouringNetworks) {
                neighbour.setSsid(InputSanitizer.trimToLength(neighbour.getSsid(), 40));
                neighbour.setBssid(InputSanitizer.trimToLength(neighbour.getBssid(), 20));
            }
        }
    }

    @Override
    public String toString() {
        // The labels use the JSON key names rather than the field names. The string fields and
        // enabled are quoted, and both lists are left out.
        String stringRepresentation = "WifiData{" +
                "wiFiBssid='" + bssid + "'" +
                ", wiFiFrequency=" + frequency +
                ", wiFiHiddenSsid=" + hiddenSsid +
                ", wiFiIpAddress='" + ipAddress + "'" +
                ", wiFiLinkSpeed=" + linkSpeed +
                ", wiFiMacAddress='" + macAddress + "'" +
                ", wiFiNetworkId=" + networkId +
                ", wiFiRssi=" + rssi +
                ", wiFiSsid='" + ssid + "'" +
                ", wiFiEnabled='" + enabled + "'" +
                "}";

        return stringRepresentation;
    }
}
