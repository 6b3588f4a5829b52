package com.tallenex.customerconnectsdk.model;

/**
 * Pairs network stats with the time range of the buckets they came from. Only the stats have a
 * getter; the two bucket times are read only by toString.
 */
public class NetworkInterfaceStatsWrapper {

    private long firstBucketStartTime;
    private long lastBucketEndTime;
    private NetworkInterfaceStatsV2 networkInterfaceStats;

    public NetworkInterfaceStatsWrapper(long firstBucketStartTime, long lastBucketEndTime, NetworkInterfaceStatsV2 networkInterfaceStats) {
        this.firstBucketStartTime = firstBucketStartTime;
        this.lastBucketEndTime = lastBucketEndTime;
        this.networkInterfaceStats = networkInterfaceStats;
    }

    public NetworkInterfaceStatsV2 getNetworkInterfaceStats() {
        return networkInterfaceStats;
    }

    @Override
    public String toString() {
        return "NetworkInterfaceStatsWrapper{" +
                "firstBucketStartTime=" + firstBucketStartTime +
                ", lastBucketEndTime=" + lastBucketEndTime +
                ", networkInterfaceStats=" + networkInterfaceStats +
                '}';
    }
}
