/*
 * Bundles an instance identifier, one AppsUsageStats and a list of NetworkInterfaceStatsV2 entries
 * into one Gson-mapped object. Setters assemble it, and toString nests the strings of the parts.
 */
package com.tallenex.customerconnectsdk.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class DeviceStats {
        @SerializedName("instanceId")
        String instanceId;

        @SerializedName("appsUsageStats")
        AppsUsageStats appsUsageStats;

        @SerializedName("networksStats")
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
         * Stores the raw List reference as given, with no copy and no element type check;
         * getNetworksStats returns that same reference.
         */
        public void setNetworksStats(List networksStats) {
                this.networksStats = networksStats;
        }

        public List getNetworksStats() {
                return networksStats;
        }

        @Override
        public String toString() {
                // instanceId is quoted, and each nested part prints through its own toString, or
                // as null when unset.
                return "DeviceStats{" +
                        "instanceId='" + instanceId + '\'' +
                        ", appsUsageStats=" + appsUsageStats +
                        ", networksStats=" + networksStats +
                        '}';
        }
}
