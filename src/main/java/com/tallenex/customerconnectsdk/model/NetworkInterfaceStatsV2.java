package com.tallenex.customerconnectsdk.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Network usage for a query period and network type, with per-package stats.
 */
public class NetworkInterfaceStatsV2 {

    @SerializedName("queryBeginTime")
    Long queryBeginTime;

    @SerializedName("queryEndTime")
    Long queryEndTime;

    @SerializedName("networkType")
    String networkType;

    /**
     * One entry per package. The totals are set separately and are not computed from this list.
     */
    @SerializedName("packageNetworkStats")
    List<PackageNetworkStats> packageNetworkStats;

    @SerializedName("totalRxBytes")
    Long totalRxBytes;

    @SerializedName("totalTxBytes")
    Long totalTxBytes;

    public void setQueryBeginTime(Long queryBeginTime) {
        this.queryBeginTime = queryBeginTime;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPackageNetworkStats(List packageNetworkStats) {
        this.packageNetworkStats = packageNetworkStats;
    }

    public void setQueryEndTime(Long queryEndTime) {
        this.queryEndTime = queryEndTime;
    }

    public void setTotalRxBytes(Long totalRxBytes) {
        this.totalRxBytes = totalRxBytes;
    }

    public void setTotalTxBytes(Long totalTxBytes) {
        this.totalTxBytes = totalTxBytes;
    }

    @Override
    public String toString() {
        return "NetworkInterfaceStatsV2{" +
                "queryBeginTime=" + queryBeginTime +
                ", queryEndTime=" + queryEndTime +
                ", networkType='" + networkType + '\'' +
                ", packageNetworkStats=" + packageNetworkStats +
                ", totalRxBytes=" + totalRxBytes +
                ", totalTxBytes=" + totalTxBytes +
                '}';
    }
}
