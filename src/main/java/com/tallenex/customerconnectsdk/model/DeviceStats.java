package com.tallenex.customerconnectsdk.model;

import java.util.List;

/**
 * instanceId can be set but has no getter here, so it is read only through toString.
 */
public class DeviceStats {
        @V6.c_2("instanceId")
        String instanceId;

        @V6.c_2("appsUsageStats")
        AppsUsageStats appsUsageStats;

        @V6.c_2("networksStats")
        List<NetworkInterfaceStatsV2> networksStats;

        public DeviceStats() {
        }

        public void setAppsUsageStats(AppsUsageStats appsUsageStats) {
                this.appsUsageStats = appsUsageStats;
        }

        public AppsUsageStats getAppsUsageStats() {
                return appsUsageStats;
        }

        public void setInstanceId(String instanceId) {
                this.instanceId = instanceId;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show through
         * getNetworksStats.
         */
        public void setNetworksStats(List networksStats) {
                this.networksStats = networksStats;
        }

        public List getNetworksStats() {
                return networksStats;
        }

        @Override
        public String toString() {
                return "DeviceStats{" +
                        "instanceId='" + instanceId + '\'' +
                        ", appsUsageStats=" + appsUsageStats +
                        ", networksStats=" + networksStats +
                        '}';
        }
}
