/*
 * Holds app usage totals over a query window plus a per-package breakdown, as a Gson-mapped object
 * whose JSON keys equal the field names. It is filled through setters, and only the package list
 * has a getter.
 */
package com.tallenex.customerconnectsdk.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class AppsUsageStats {

    @SerializedName("queryBeginTime")
    Long queryBeginTime;
    @SerializedName("queryEndTime")
    Long queryEndTime;

    @SerializedName("totalTimeInForeground")
    Long totalTimeInForeground;
    @SerializedName("totalTimeVisible")
    Long totalTimeVisible;
    @SerializedName("totalTimeForegroundServiceUsed")
    Long totalTimeForegroundServiceUsed;

    @SerializedName("totalAppsNumber")
    Integer totalAppsNumber;

    /**
     * The field declares an element type, but the raw-typed accessors below store and return
     * whatever List they are given.
     */
    @SerializedName("packageUsageStats")
    List<PackageUsageStats> packageUsageStats;

    public AppsUsageStats() {
    }

    public List getPackageUsageStats() {
        return packageUsageStats;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up
     * here and in the serialized output.
     */
    public void setPackageUsageStats(List packageUsageStats) {
        this.packageUsageStats = packageUsageStats;
    }

    public void setQueryBeginTime(Long queryBeginTime) {
        this.queryBeginTime = queryBeginTime;
    }

    public void setQueryEndTime(Long queryEndTime) {
        this.queryEndTime = queryEndTime;
    }

    public void setTotalAppsNumber(Integer totalAppsNumber) {
        this.totalAppsNumber = totalAppsNumber;
    }

    public void setTotalTimeForegroundServiceUsed(Long totalTimeForegroundServiceUsed) {
        this.totalTimeForegroundServiceUsed = totalTimeForegroundServiceUsed;
    }

    public void setTotalTimeInForeground(Long totalTimeInForeground) {
        this.totalTimeInForeground = totalTimeInForeground;
    }

    public void setTotalTimeVisible(Long totalTimeVisible) {
        this.totalTimeVisible = totalTimeVisible;
    }
    @Override
    public String toString() {
        // Prints every field, and each package entry through its own toString; null fields appear
        // as the text null.
        return "AppsUsageStats{" +
                "queryBeginTime=" + queryBeginTime +
                ", queryEndTime=" + queryEndTime +
                ", totalTimeInForeground=" + totalTimeInForeground +
                ", totalTimeVisible=" + totalTimeVisible +
                ", totalTimeForegroundServiceUsed=" + totalTimeForegroundServiceUsed +
                ", totalAppsNumber=" + totalAppsNumber +
                ", packageUsageStats=" + packageUsageStats +
                '}';
    }
}
