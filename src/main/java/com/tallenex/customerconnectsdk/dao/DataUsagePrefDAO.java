/*
 * Measures mobile and Wi-Fi traffic since the last saved snapshot by comparing the device's
 * current TrafficStats byte counters with counters stored in PrefModel. The constructor takes the
 * readings and computes the differences. The Wi-Fi getters derive their figures as total minus
 * mobile. The constructor never writes the snapshot, so saveToPrefs must be called afterwards to
 * make the current readings the baseline for the next instance.
 */
package com.tallenex.customerconnectsdk.dao;

import android.content.Context;
import android.net.TrafficStats;

import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;

/**
 * This class is used to filter the mobile data to return (RX and TX)
 * for mobile data and Wifi.
 */
public class DataUsagePrefDAO {

    /**
     * Usage deltas stay 0 when no previous snapshot exists, so the first run after a fresh start
     * of the prefs reports zero usage.
     */
    private long mobileRxUsage = 0;
    private long mobileTxUsage = 0;
    private long totalRxUsage = 0;
    private long totalTxUsage = 0;

    /**
     * Raw counter readings are kept so saveToPrefs can store them. If the constructor fails before
     * reading them, they stay 0, and saving them makes the next instance behave as a first run.
     */
    private long mobileRxBytes;
    private long mobileTxBytes;
    private long totalRxBytes;
    private long totalTxBytes;

    // Negative differences are reported as the error value -4001.
    private long checkNonNegative(long n) {
        if (n < 0) {
            return -4001L;
        }
        return n;
    }

    public Long getMobileRxUsage() {
        return mobileRxUsage;
    }

    /**
     * Mobile counters are stored per SIM slot, while the total counters are shared across slots.
     */
    public void saveToPrefs(Context context, int simSlot) {
        PrefModel prefs = PrefModel.getInstance(context.getApplicationContext());
        prefs.setRxDataMobile(mobileRxBytes, simSlot);
        prefs.setTxDataMobile(mobileTxBytes, simSlot);
        prefs.setRxDataTotal(totalRxBytes);
        prefs.setTxDataTotal(totalTxBytes);
    }

    public DataUsagePrefDAO(Context context, int simSlot) {
        try {
            mobileRxBytes = TrafficStats.getMobileRxBytes();
            mobileTxBytes = TrafficStats.getMobileTxBytes();
            totalRxBytes = TrafficStats.getTotalRxBytes();
            totalTxBytes = TrafficStats.getTotalTxBytes();

            PrefModel prefs = PrefModel.getInstance(context.getApplicationContext());

            long previousMobileRxBytes = prefs.getRxDataMobile(simSlot);
            long previousMobileTxBytes = prefs.getTxDataMobile(simSlot);
            long previousTotalRxBytes = prefs.getRxDataTotal();
            long previousTotalTxBytes = prefs.getTxDataTotal();

            // A stored value of 0 means no snapshot yet. For example, stored 1000 and current 1500
            // gives 500. A current counter lower than the stored one gives -4001 through
            // checkNonNegative.
            if (previousMobileRxBytes != 0) {
                mobileRxUsage = checkNonNegative(mobileRxBytes - previousMobileRxBytes);
            }
            if (previousMobileTxBytes != 0) {
                mobileTxUsage = checkNonNegative(mobileTxBytes - previousMobileTxBytes);
            }
            if (previousTotalRxBytes != 0) {
                totalRxUsage = checkNonNegative(totalRxBytes - previousTotalRxBytes);
            }
            if (previousTotalTxBytes != 0) {
                totalTxUsage = checkNonNegative(totalTxBytes - previousTotalTxBytes);
            }
        } catch (Exception e) {
            CCLog.e(context, "DataUsagePrefDAO", "ERROR initializing DataUsagePrefDAO", e);
        }
    }

    public Long getWifiRxUsage() {
        // Wi-Fi use is total minus mobile; for example, total 800 and mobile 500 give 300. If
        // either input already holds -4001, or mobile exceeds total, the result is -4001 instead
        // of a negative figure.
        if (totalRxUsage == -4001L || mobileRxUsage == -4001L ||
                totalRxUsage < mobileRxUsage) {
            return -4001L;
        }
        return totalRxUsage - mobileRxUsage;
    }

    public Long getMobileTxUsage() {
        return mobileTxUsage;
    }

    public Long getWifiTxUsage() {
        if (totalTxUsage == -4001L || mobileTxUsage == -4001L ||
                totalTxUsage < mobileTxUsage) {
            return -4001L;
        }
        return totalTxUsage - mobileTxUsage;
    }
}
