package com.tallenex.customerconnectsdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Network usage of a single app package.
 */
public class PackageNetworkStats {

    /**
     * These are boxed Longs, so a value that was never set stays null and can be told apart from
     * zero.
     */
    @SerializedName("firstDataUsageTime")
    Long firstDataUsageTime;

    @SerializedName("lastDataUsageTime")
    Long lastDataUsageTime;

    @SerializedName("packageName")
    String packageName;

    @SerializedName("rxBytes")
    Long rxBytes;

    @SerializedName("txBytes")
    Long txBytes;

    public void setFirstDataUsageTime(Long firstDataUsageTime) {
        this.firstDataUsageTime = firstDataUsageTime;
    }

    public void setLastDataUsageTime(Long lastDataUsageTime) {
        this.lastDataUsageTime = lastDataUsageTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * This returns null if setTxBytes was never called, so unboxing to sum bytes would throw
     * NullPointerException.
     */
    public Long getTxBytes() {
        return txBytes;
    }

    public Long getRxBytes() {
        return rxBytes;
    }

    public void setRxBytes(Long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public void setTxBytes(Long txBytes) {
        this.txBytes = txBytes;
    }

    @Override
    public String toString() {
        return "PackageNetworkStats{" +
                "firstDataUsageTime=" + firstDataUsageTime +
                ", lastDataUsageTime=" + lastDataUsageTime +
                ", packageName='" + packageName + '\'' +
                ", rxBytes=" + rxBytes +
                ", txBytes=" + txBytes +
                '}';
    }
}
