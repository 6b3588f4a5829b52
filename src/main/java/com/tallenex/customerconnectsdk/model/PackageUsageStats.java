package com.tallenex.customerconnectsdk.model;

import com.google.gson.annotations.SerializedName;

public class PackageUsageStats {
    @SerializedName("packageName")
    String packageName;

    /**
     * This is a Boolean rather than a boolean, so it has three states: true, false, and null when
     * unknown.
     */
    @SerializedName("appInactive")
    Boolean appInactive;

    @SerializedName("firstTimestamp")
    Long firstTimestamp;

    @SerializedName("lastTimestamp")
    Long lastTimestamp;

    @SerializedName("lastTimeUsed")
    Long lastTimeUsed;

    @SerializedName("lastTimeVisible")
    Long lastTimeVisible;

    @SerializedName("timeInForeground")
    Long timeInForeground;

    @SerializedName("timeVisible")
    Long timeVisible;

    @SerializedName("lastTimeForegroundServiceUsed")
    Long lastTimeForegroundServiceUsed;

    @SerializedName("timeForegroundServiceUsed")
    Long timeForegroundServiceUsed;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * This may be null; unboxing it into a long throws NullPointerException.
     */
    public Long getLastTimestamp() {
        return lastTimestamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppInactive(Boolean appInactive) {
        this.appInactive = appInactive;
    }

    public void setLastTimeForegroundServiceUsed(Long lastTimeForegroundServiceUsed) {
        this.lastTimeForegroundServiceUsed = lastTimeForegroundServiceUsed;
    }

    public void setLastTimeUsed(Long lastTimeUsed) {
        this.lastTimeUsed = lastTimeUsed;
    }

    /**
     * This may be null, like every other getter here; callers comparing the two timestamps must
     * check both first.
     */
    public Long getFirstTimestamp() {
        return firstTimestamp;
    }

    public void setFirstTimestamp(Long firstTimestamp) {
        this.firstTimestamp = firstTimestamp;
    }

    public void setLastTimeVisible(Long lastTimeVisible) {
        this.lastTimeVisible = lastTimeVisible;
    }

    public void setLastTimestamp(Long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public void setTimeForegroundServiceUsed(Long timeForegroundServiceUsed) {
        this.timeForegroundServiceUsed = timeForegroundServiceUsed;
    }

    public void setTimeInForeground(Long timeInForeground) {
        this.timeInForeground = timeInForeground;
    }

    public void setTimeVisible(Long timeVisible) {
        this.timeVisible = timeVisible;
    }

    @Override
    public String toString() {
        return "PackageUsageStats{" +
                "packageName='" + packageName + '\'' +
                ", appInactive=" + appInactive +
                ", firstTimestamp=" + firstTimestamp +
                ", lastTimestamp=" + lastTimestamp +
                ", lastTimeUsed=" + lastTimeUsed +
                ", lastTimeVisible=" + lastTimeVisible +
                ", timeInForeground=" + timeInForeground +
                ", timeVisible=" + timeVisible +
                ", lastTimeForegroundServiceUsed=" + lastTimeForegroundServiceUsed +
                ", timeForegroundServiceUsed=" + timeForegroundServiceUsed +
                '}';
    }
}
