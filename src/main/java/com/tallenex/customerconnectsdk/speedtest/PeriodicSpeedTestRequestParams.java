/*
 * Value object for a periodic speed test schedule: a repeat count and unit, an optional HH:mm
 * start time and an initial delay in milliseconds. PeriodicSpeedTestManager.parseTimeInterval
 * fills it, either with a 24-hour repeat from a start time or with a minute count and a null start
 * time, and isIntervalElapsed turns the repeat values into seconds. Fields keep their defaults
 * until a setter runs, which isDefault detects.
 */
package com.tallenex.customerconnectsdk.speedtest;

import androidx.annotation.NonNull;

import com.tallenex.customerconnectsdk.util.DateFormats;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class PeriodicSpeedTestRequestParams {

    int repeatInterval = 0;
    TimeUnit repeatTimeUnit = null;
    long initialDelay = 0;
    String startTimeHHmm = null;

    /**
     * Initial delay of periodic request. If 0, it should be run instantly
     * @return Delay in milliseconds
     */
    public long getInitialDelay() {
        return initialDelay;
    }

    /**
     * Set the periodic schedule
     * @param startTimeHHmm Start time HH:mm
     * @param repeatInterval Repetition interval
     * @param repeatTimeUnit Repetition time unit
     */
    public void setSchedule(String startTimeHHmm, int repeatInterval, TimeUnit repeatTimeUnit) {
        // All three fields are overwritten together, so a later call fully replaces an earlier
        // schedule.
        this.repeatInterval = repeatInterval;
        this.repeatTimeUnit = repeatTimeUnit;
        this.startTimeHHmm = startTimeHHmm;
    }

    public void setInitialDelay(long initialDelay) {
        this.initialDelay = initialDelay;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public TimeUnit getRepeatTimeUnit() {
        return repeatTimeUnit;
    }

    public String getStartTimeHHmm() {
        return startTimeHHmm;
    }

    /**
     * True only while nothing differs from the field defaults; for example parseTimeInterval
     * leaves an object default when the HH:mm target equals the current minute, because the delay
     * is 0 and no schedule is set.
     */
    public boolean isDefault() {
        return repeatInterval == 0 && repeatTimeUnit == null && startTimeHHmm == null && initialDelay == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PeriodicSpeedTestRequestParams that = (PeriodicSpeedTestRequestParams) o;
        // TimeUnit is an enum, so == compares units correctly, while the start time uses
        // null-aware Objects.equals.
        return repeatInterval == that.repeatInterval
                && initialDelay == that.initialDelay
                && repeatTimeUnit == that.repeatTimeUnit
                && Objects.equals(startTimeHHmm, that.startTimeHHmm);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                repeatInterval,
                repeatTimeUnit,
                initialDelay,
                startTimeHHmm);
    }

    @NonNull
    @Override
    public String toString() {
        return "PeriodicSpeedTestRequestParams{" +
                "repeatInterval=" + repeatInterval +
                ", repeatTimeUnit=" + repeatTimeUnit +
                ", initialDelay=" + initialDelay + "ms" +
                "=" + DateFormats.formatDuration(initialDelay) +
                ", startTimeHHmm='" + startTimeHHmm + '\'' +
                '}';
    }
}
