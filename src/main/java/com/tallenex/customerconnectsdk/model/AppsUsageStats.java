package com.tallenex.customerconnectsdk.model;

import java.util.List;

/**
 * Fields are package-private. Apart from the package list, they have setters only, so
 * getPackageUsageStats is the one reader here.
 */
public class AppsUsageStats {

    @V6.c_2("queryBeginTime")
    Long queryBeginTime;
    @V6.c_2("queryEndTime")
    Long queryEndTime;

    @V6.c_2("totalTimeInForeground")
    Long totalTimeInForeground;
    @V6.c_2("totalTimeVisible")
    Long totalTimeVisible;
    @V6.c_2("totalTimeForegroundServiceUsed")
    Long totalTimeForegroundServiceUsed;

    @V6.c_2("totalAppsNumber")
    Integer totalAppsNumber;

    @V6.c_2("packageUsageStats")
    List<PackageUsageStats> packageUsageStats;

    public AppsUsageStats() {
    }

    public List getPackageUsageStats() {
        return packageUsageStats;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here and in toString.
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
    /**
     * Prints each PackageUsageStats through its own toString, so the output grows with the list.
     */
    @Override
    public String toString() {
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
