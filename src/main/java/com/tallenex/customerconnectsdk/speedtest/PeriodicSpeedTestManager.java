package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.annotation.Nullable;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.dao.RecentSpeedTestAsyncDao;
import com.tallenex.customerconnectsdk.model.LocationInfo;
import com.tallenex.customerconnectsdk.model.SimInfo;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CarrierUtils;
import com.tallenex.customerconnectsdk.util.ConnectivityUtils;
import com.tallenex.customerconnectsdk.util.VersionRange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Decides whether and when a background speed test may run. It parses the configured schedule,
 * checks the active connection against the Wi-Fi lists and RF thresholds, and checks how long ago
 * the last test ran.
 */
public class PeriodicSpeedTestManager {
    private static final String LOG_PREFIX = "PeriodicSpeedTestManager";

    /**
     * Locale.ROOT keeps "HH:mm" formatting and parsing independent of the device language. Parsed
     * values carry only hours and minutes, so they all fall on the same base day and can be
     * subtracted directly.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ROOT);


    /**
     * Two formats are accepted. One is an "HH:mm" start time, with optional '*' wildcards, that
     * repeats every 24 hours. The other is a plain number of minutes between tests. A null or
     * unparsable value returns params with all defaults.
     */
    public PeriodicSpeedTestRequestParams parseTimeInterval(Context context, String speedTestTimeIntervalV2Str) {
        PeriodicSpeedTestRequestParams periodicSpeedTestRequestParams = new PeriodicSpeedTestRequestParams();

        if (speedTestTimeIntervalV2Str == null) {
            return periodicSpeedTestRequestParams;
        }

        // May return null which will be used as indicator that it may be just a number if only digits
        String hoursMinutes = normalizeTimeString(speedTestTimeIntervalV2Str);
        CCLog.v(context, LOG_PREFIX, "PeriodicSpeedTestManager.parseSpeedTestTimeIntervalV2 speedTestTimeIntervalV2Str: " + speedTestTimeIntervalV2Str + " -> " + hoursMinutes);



            // The delay is stored even when it is 0, but the daily schedule is set only for a
            // positive delay. A start time equal to the current minute, or one that fails to
            // parse, therefore leaves the params in their default state.
            if (hoursMinutes != null) {
                Date currentTime = new Date();
                long millisUntil = millisUntilTime(context, hoursMinutes, currentTime);
                periodicSpeedTestRequestParams.setInitialDelay(millisUntil);
                if (millisUntil > 0L) {
                    periodicSpeedTestRequestParams.setSchedule(hoursMinutes, 24, TimeUnit.HOURS);
                }
            } else if (speedTestTimeIntervalV2Str.matches("\\d+")) {
                try {
                    // Integer.parseInt throws for numbers beyond int range, e.g. "99999999999".
                    // That is caught and logged, and the params stay default.
                    periodicSpeedTestRequestParams.setSchedule(hoursMinutes, Integer.parseInt(speedTestTimeIntervalV2Str), TimeUnit.MINUTES);
                } catch (Exception e) {
                    CCLog.e(context, LOG_PREFIX, "Exception in parsing speedTestTimeIntervalV2: " + speedTestTimeIntervalV2Str, e);
                }
            } else {
                CCLog.e(context, LOG_PREFIX, "Cannot parse speedTestTimeIntervalV2: " + speedTestTimeIntervalV2Str);
            }

        return periodicSpeedTestRequestParams;
    }

    /**
     * Check if network is whitelisted for speed test.
     *
     * @param ssid                Unquoted Wifi SSID name
     * @param configurationManager Config manager
     * @return True if whitelisted, False if not
     */
    public boolean isWifiWhitelisted(Context context, String ssid, ConfigurationManager configurationManager) {
        // Whitelist is not blocking if ssid is not available
        if (ssid == null) {
            return true;
        }

        String speedTestOnWiFiWhiteList = configurationManager.getSpeedTestWifiWhitelist();

        // Whitelist not set means, that it is open, therefore is allowed.
        if (speedTestOnWiFiWhiteList == null) {
            return true;
        }

        // split(",") drops trailing empty entries and does not trim. In "Home, Office" the second
        // entry is " Office", and its leading space must be part of the SSID to match.
        String[] speedTestWifiWhiteline = speedTestOnWiFiWhiteList.split(",");

        // A value of only commas, e.g. ",,", splits into an empty array and falls through to the
        // open case below.
        if (speedTestWifiWhiteline.length > 0) {
            // If no whitelisted values, it is treated as open, therefore is allowed.
            if (speedTestWifiWhiteline.length == 1 && "".equals(speedTestWifiWhiteline[0])) {
                return true;
            }

            for (String whiteVal : speedTestWifiWhiteline) {
                if (whiteVal != null && ssidMatches(ssid, whiteVal)) {
                    CCLog.d(context, LOG_PREFIX,
                            "PeriodicSpeedTest: WiFi SSID: " + ssid + " whitelisted from speed test. Whitelist: " + speedTestOnWiFiWhiteList);
                    return true;
                }
            }

            // A non-empty whitelist with no matching entry blocks the SSID.
            return false;
        }

        return true;
    }

    /**
     * Return the delay from the current time of day until the given time of day (e.g. 05:23) in milliseconds.
     * <p>
     * Hours and minutes are taken into account, seconds and milliseconds are ignored.
     *
     * @param timeMinString HH:mm time string to measure the delay to
     * @param currentTime   Current time
     * @return The delay (milliseconds), a positive long; 0 if a param is null or invalid, or if the current time
     * equals the given time point
     */
    public long millisUntilTime(Context context, String timeMinString, Date currentTime) {
        long currentTimeMill;
        long timeMillis;
        long diffMillis;

        Date startTime;
        Date timeMin;

        if (timeMinString != null && currentTime != null) {
            try {
                // Formatting and then parsing drops seconds, milliseconds and the date. The
                // current time then sits on the same base day as the parsed target. The default
                // time zone is used for both.
                String currentTimeStr = timeFormat.format(currentTime);
                currentTime = timeFormat.parse(currentTimeStr);

                // Subtracting the parsed "00:00" turns each parsed value into milliseconds since
                // midnight.
                startTime = timeFormat.parse("00:00");
                timeMin = timeFormat.parse(timeMinString);

                if (timeMin == null || startTime == null || currentTime == null) {
                    return 0L;
                }

                timeMillis = timeMin.getTime() - startTime.getTime();

                currentTimeMill = currentTime.getTime() - startTime.getTime();

                if (currentTimeMill < timeMillis) {
                    diffMillis = timeMillis - currentTimeMill;
                } else if (currentTimeMill > timeMillis) {
                    // The target has already passed today, so wait until it comes round tomorrow.
                    // Example: now 10:00 (36,000,000) and target 05:23 (19,380,000) give
                    // 86,400,000 - 16,620,000 = 69,780,000 ms, i.e. 19 h 23 min. Results stay
                    // within 0..86,340,000.
                    diffMillis = (24 * 3600 * 1000L) - (currentTimeMill - timeMillis);
                } else {
                    diffMillis = 0L;
                }

                return diffMillis;
            } catch (ParseException e) {
                // An unparsable string such as "ab:cd" is logged and yields 0.
                CCLog.e(context, LOG_PREFIX, "Exception in parsing hoursMinutes: " + timeMinString);
            }
        }

        return 0L;
    }

    /**
     * Normalize HH:mm string by replacing wildcards with random numbers.
     * <p>
     * A leading '**' in the hour part is replaced with a number in range 0..22, a single '*' is replaced
     * with one random digit whose range depends on its position.
     *
     * @param hoursMinutesStr Time string HH:mm
     * @return Normalized string, or null if the string has no ':' separated parts
     */
    public String normalizeTimeString(String hoursMinutesStr) {
        // "12" has one part and yields null, so the caller can try it as minutes. "12:" also has
        // one part, because trailing empty strings are dropped. Parts after the second, such as
        // seconds, are ignored.
        String[] hoursMinutes = hoursMinutesStr.split(":");
        String hours, minutes;

        if (hoursMinutes.length > 1) {
            hours = hoursMinutes[0];
            // Handled first and replaced with 0..22. The single-star checks below then find digits
            // and leave the hour alone.
            if (hours.startsWith("**")) { // 2 digit number wildcard
                hours = replaceWildcard(hours, "\\*\\*", 23);
            }

            // First hour digit becomes 0..1; a lone "*" hour becomes 0 or 1.
            if (hours.startsWith("*")) { // first digit of 2 digit hours
                hours = replaceWildcard(hours, "\\*", 2);
            }

            // Second hour digit becomes 0..8.
            if (hours.endsWith("*")) { // second digit of 2 digit hours
                hours = replaceWildcard(hours, "\\*", 9);
            }

            minutes = hoursMinutes[1];
            // First minute digit becomes 0..4, then the second becomes 0..8 below, so "**" minutes
            // give 00..48.
            if (minutes.startsWith("*")) { // first digit of 2 digit minutes
                minutes = replaceWildcard(minutes, "\\*", 5);
            }

            if (minutes.endsWith("*")) { // second digit of 2 digit minutes
                minutes = replaceWildcard(minutes, "\\*", 9);
            }

            return hours + ":" + minutes;
        }

        return null;
    }

    /**
     * Replace the first match of the wildcard with a random number.
     *
     * @param expression The string to replace the wildcard in
     * @param wildcard   The wildcard pattern to replace
     * @param range      The exclusive upper bound of the number to generate, e.g. 9 -> 0..8, 23 -> 0..22
     * @return Returns the string replaced with the number
     */
    public String replaceWildcard(String expression, String wildcard, int range) {
        // The wildcard is a regex, so callers escape '*'. The replacement is only digits, so
        // replaceFirst needs no '$' or '\' handling. A new Random is built on every call.
        Random rnd = new Random();

        return expression.replaceFirst(wildcard, String.valueOf(rnd.nextInt(range)));
    }

    /**
     * Check if network is blacklisted for speed test.
     *
     * @param ssid                Unquoted Wifi SSID name
     * @param configurationManager Config manager
     * @return True if blacklisted, False if not
     */
    public boolean isWifiBlacklisted(Context context, String ssid, ConfigurationManager configurationManager) {
        // Blacklist is not blocking if ssid is not available
        if (ssid == null) {
            return false;
        }

        String speedTestOnWiFiBlackList = configurationManager.getSpeedTestWifiBlacklist();

        // Blacklist not set means, that it is open, therefore is allowed.
        if (speedTestOnWiFiBlackList == null) {
            return false;
        }

        // No empty-list shortcut is needed here. An empty setting splits into one "" entry, which
        // matches only an empty SSID.
        String[] speedTestWifiBlackList = speedTestOnWiFiBlackList.split(",");

        // The first matching entry blocks; entries are not trimmed.
        for (String blackVal : speedTestWifiBlackList) {
            if (blackVal != null && ssidMatches(ssid, blackVal)) {
                CCLog.d(context, LOG_PREFIX,
                        "PeriodicSpeedTest: WiFi SSID: " + ssid + " blacklisted from speed test. Blacklist: " + speedTestOnWiFiBlackList);
                return true;
            }
        }

        return false;
    }

    /**
     * Return true if the SSID matches the against the list pattern
     * Examples:
     * <p>
     * if list pattern: MyWiFiName -> matches: MyWiFiName
     * if list pattern: %MyWiFiName% -> matches: PreMyWiFiNamePost, MyWiFiName
     * if list pattern: %MyWiFiName -> matches: PreMyWiFiName
     * if list pattern: MyWiFiName% -> matches: MyWiFiNamePost
     *
     * @param ssid Actual unquoted SSID name
     * @param listPattern List SSID pattern
     * @return True if match, False if not
     */
    private boolean ssidMatches(String ssid, String listPattern) {
        // Every '%' is removed, including ones inside the name, and matching is case-sensitive. A
        // pattern of only "%" or "%%" becomes empty and matches every SSID. Example: "%Cafe"
        // matches "MyCafe" and "Cafe" but not "Cafe2".
        String listPatternCleaned = listPattern.replace("%", "");

        return listPattern.equals(ssid)
                || (listPattern.startsWith("%") && listPattern.endsWith("%") && ssid.contains(listPatternCleaned))
                || (listPattern.startsWith("%") && ssid.endsWith(listPatternCleaned))
                || (listPattern.endsWith("%") && ssid.startsWith(listPatternCleaned));
    }

    /**
     * Check the RF thresholds of the current cell technology and the configured network types to decide whether
     * a speed test can run on the mobile connection.
     *
     * @param context               Application context
     * @param simInfo               SIM info
     * @param simSlotIndex          The SIM slot index used for the control of both RF thresholds and whether to run Speed Test
     * @param configurationManager  Configuration manager
     * @return                      True if test can run, False if not
     */
    private boolean canRunOnMobileNetwork(Context context, SimInfo simInfo, int simSlotIndex, ConfigurationManager configurationManager) {
        // Both ranges stay null unless the cell type is one of the four below.
        // simInfo.getServiceData() itself is assumed non-null.
        VersionRange rfThresholdRangeSignalStrength = null;
        VersionRange rfThresholdRangeQuality = null;

        boolean canDoOnRfThreshold;
        boolean canDoOnNetworkType = false;

        String onNetworkType;

        CCLog.v(context, LOG_PREFIX, "PeriodicSpeedTest: Check RF Thresholds for speed test on Mobile connection.");

        // Network generation (2 = GSM .. 5 = NR), 0 if unknown
        int effectiveNetworkType = 0;
        if (simInfo != null && simInfo.getServiceData().getCellType() != null) {
            switch(simInfo.getServiceData().getCellType()) {
                case "NR":
                    CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Current Technology NR");

                    rfThresholdRangeSignalStrength = VersionRange.parse(
                            configurationManager.getSpeedTestSsRsrpRangeSimSlotIndex(simSlotIndex),
                            simInfo.getServiceData().getSsRsrp());

                    rfThresholdRangeQuality = VersionRange.parse(
                            configurationManager.getSpeedTestSsRsrqRangeSimSlotIndex(simSlotIndex),
                            simInfo.getServiceData().getSsRsrq());

                    effectiveNetworkType = 5;
                    break;

                case "LTE":
                    CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Current Technology LTE");

                    rfThresholdRangeSignalStrength = VersionRange.parse(
                            configurationManager.getSpeedTestRsrpRangeSimSlotIndex(simSlotIndex),
                            simInfo.getServiceData().getRsrp());

                    rfThresholdRangeQuality = VersionRange.parse(
                            configurationManager.getSpeedTestRsrqRangeSimSlotIndex(simSlotIndex),
                            simInfo.getServiceData().getRsrq());

                    effectiveNetworkType = 4;
                    break;

                case "WCDMA":
                    CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Current Technology WCDMA");

                    rfThresholdRangeSignalStrength = VersionRange.parse(
                            configurationManager.getSpeedTestRscpRangeSimSlotIndex(simSlotIndex),
                            simInfo.getServiceData().getRscp());

                    rfThresholdRangeQuality = VersionRange.parse(
                            configurationManager.getSpeedTestEcnoRangeSimSlotIndex(simSlotIndex),
                            simInfo.getServiceData().getEcNo());

                    effectiveNetworkType = 3;
                    break;

                case "GSM":
                    CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Current Technology GSM");

                    rfThresholdRangeSignalStrength = VersionRange.parse(
                            configurationManager.getSpeedTestRxLevRangeSimSlotIndex(simSlotIndex),
                            simInfo.getServiceData().getRxLev());

                    rfThresholdRangeQuality = VersionRange.parse(
                            configurationManager.getSpeedTestRxQualRangeSimSlotIndex(simSlotIndex),
                            simInfo.getServiceData().getRxQual());

                    effectiveNetworkType = 2;
                    break;
            }

            // Both ranges are assigned together in each case, so a null quality range marks a cell
            // type outside the switch. Signal strength and quality must both be in range.
            if (rfThresholdRangeQuality != null) {
                canDoOnRfThreshold = rfThresholdRangeSignalStrength.isVersionInRange() && rfThresholdRangeQuality.isVersionInRange();
                logRfThresholds(context, rfThresholdRangeSignalStrength, rfThresholdRangeQuality);
            } else {
                CCLog.v(context, LOG_PREFIX, "PeriodicSpeedTest: rfThresholdRangeQuality is null");
                // Unsupported technology, RF thresholds do not block the test
                canDoOnRfThreshold = true;
            }

            // For NR the CSI (channel state information) values must be in range as well
            if ("NR".equals(simInfo.getServiceData().getCellType())) {
                CCLog.v(context, LOG_PREFIX, "PeriodicSpeedTest: Check CSI parameters for NR cell type.");

                // CSI values are checked against the same SS-RSRP and SS-RSRQ ranges as the SS
                // values, and both sets must pass.
                rfThresholdRangeSignalStrength = VersionRange.parse(
                        configurationManager.getSpeedTestSsRsrpRangeSimSlotIndex(simSlotIndex),
                        simInfo.getServiceData().getCsiRsrp());

                rfThresholdRangeQuality = VersionRange.parse(
                        configurationManager.getSpeedTestSsRsrqRangeSimSlotIndex(simSlotIndex),
                        simInfo.getServiceData().getCsiRsrq());

                logRfThresholds(context, rfThresholdRangeSignalStrength, rfThresholdRangeQuality);

                canDoOnRfThreshold = canDoOnRfThreshold && rfThresholdRangeSignalStrength.isVersionInRange() && rfThresholdRangeQuality.isVersionInRange();
            }
        } else {
            CCLog.v(context, LOG_PREFIX, "PeriodicSpeedTest: Network Data or Cell Type is null.");

            // Without a cell type the RF check passes. effectiveNetworkType stays 0, though, so
            // the network-type check below still refuses.
            canDoOnRfThreshold = true;
        }

        onNetworkType = configurationManager.getSpeedTestOnNetworkTypeForSimSlot(simSlotIndex);


        // This is a substring check: a setting of "45" allows LTE and NR, "4" only LTE, and null
        // or empty allows all four. An unknown technology (0) is never allowed, even when its RF
        // check passed.
        if (effectiveNetworkType != 0 &&
                (onNetworkType == null ||
                        onNetworkType.isEmpty() ||
                        onNetworkType.contains(String.valueOf(effectiveNetworkType)))
        ) {
            canDoOnNetworkType = true;
        }

        CCLog.v(context, LOG_PREFIX,
                "PeriodicSpeedTest: canDoOnNetworkType: " + canDoOnNetworkType + " canDoOnRfThreshold: " + canDoOnRfThreshold);

        return canDoOnNetworkType && canDoOnRfThreshold;
    }

    private void logRfThresholds(Context context, VersionRange rfThresholdRangeSignalStrength, VersionRange rfThresholdRangeQuality) {
        boolean isAllRfThresholdsInRange = rfThresholdRangeSignalStrength.isVersionInRange() && rfThresholdRangeQuality.isVersionInRange();

        CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Rf Threshold MIN STRENGTH: " + rfThresholdRangeSignalStrength.getMinVersion());
        CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Rf Threshold MAX STRENGTH: " + rfThresholdRangeSignalStrength.getMaxVersion());
        CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Rf Threshold STRENGTH VALUE: " + rfThresholdRangeSignalStrength.getVersion());
        CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Rf Threshold MIN QUALITY: " + rfThresholdRangeQuality.getMinVersion());
        CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Rf Threshold MAX QUALITY: " + rfThresholdRangeQuality.getMaxVersion());
        CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Rf Threshold QUALITY VALUE: " + rfThresholdRangeQuality.getVersion());
        CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Test can be executed based on Rf Thresholds: " + isAllRfThresholdsInRange);
    }

    public interface RecentSpeedTestCallback {
        void onResult(boolean canRun);
    }

    /**
     * Check whether a recent speed test exists around the current location.
     * The callback receives true if no recent speed test was found.
     */
    public void checkRecentSpeedTest(Context context,
                                     RecentSpeedTestAsyncDao recentSpeedTestAsyncDb,
                                     ConfigurationManager configurationManager,
                                     LocationInfo locationInfo,
                                     SimInfo simInfo,
                                     String connectionType,
                                     @Nullable String identifier,
                                     @Nullable RecentSpeedTestCallback callback) {
        CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Checking recent speed test.");

        // locationInfo itself must be non-null. Missing coordinates or a missing connection type
        // report false (do not run) rather than assuming there was no recent test.
        if (locationInfo.getLatitude() == null || locationInfo.getLongitude() == null || connectionType == null) {
            if (callback != null) callback.onResult(false);
            CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: Recent speed test check skipped. " +
                    (connectionType == null ? "Connection type is null." : "Location is null."));
            return;
        }

        GeoBounds geoBounds = new GeoBounds(
                locationInfo.getLatitude(),
                locationInfo.getLongitude(),
                configurationManager.getSpeedTestGeographicBinSizeMeters()
        );

        String cellType = null;
        String operatorId = null;

        // Without SIM info the count runs with a null cell type and operator.
        if (simInfo != null) {
            cellType = simInfo.getServiceData().getCellType();
            operatorId = simInfo.getServiceData().getGlobalCellId();
        }

        int speedTestAgeThresholdDays = configurationManager.getSpeedTestAgeThresholdDays();

        recentSpeedTestAsyncDb.countRecentSpeedTests(
                context,
                geoBounds,
                speedTestAgeThresholdDays,
                cellType,
                operatorId,
                connectionType,
                identifier,
                result -> notifyRecentResult(callback, result)
        );
    }

    private static void notifyRecentResult(@Nullable RecentSpeedTestCallback callback, @Nullable Integer result) {
        // A null count is treated as 0, which allows the test.
        long count = result == null ? 0 : result;
        boolean canRun = count == 0;
        if (callback != null) callback.onResult(canRun);
    }


    /**
     * Check if it is appropriate to perform a speed test.
     * <p>
     * A speed test interval must be configured. Then the connection is checked:
     * </p>
     * <ul>
     * <li>
     * If Active Network is MOBILE and speed tests on mobile data are enabled for the SIM slot,
     * the RF thresholds and network types are checked.
     * </li>
     * <li>
     * If Active Network is WIFI and speed tests on WiFi are enabled, the SSID must not be blacklisted
     * and must be whitelisted. If the SSID is {@code null} the speed test is permitted.
     * </li>
     * <li>
     * If Active Network is ETHERNET the speed test is permitted.
     * </li>
     * <li>
     * Any other case is logged as a warning.
     * </li>
     * </ul>
     *
     * @param context               Application context
     * @param activeNetworkType     Active network (e.g. MOBILE, WIFI etc.), if unknown network provide ConnectivityUtils.unknownType
     * @param isConnected           Is there active connection (mobile, wifi ..)
     * @param wifiManager           Specifies the WifiManager. Can be null if it is not wifi
     * @param configurationManager  Configuration manager
     * @param simInfo               SimInfo that is used only in case of MOBILE connection.
     *                              If it is null no speed test is run on MOBILE network.
     * @return                      True if possible to carry out speed test, False if can't
     */
    public boolean canRunSpeedTest(Context context,
                                   int activeNetworkType,
                                   boolean isConnected,
                                   WifiManager wifiManager,
                                   ConfigurationManager configurationManager,
                                   SimInfo simInfo) {
        boolean canDoSpeedTest = false;

        // Returns before any logging, since logging needs a context.
        if (context == null) { return false; }

        // No configured interval means no periodic test, whatever the connection.
        String speedTestTimeIntervalV2 = configurationManager.getSpeedTestTimeIntervalV2(context);
        if (speedTestTimeIntervalV2 == null) {
            logCanDoSpeedTest(context, false, configurationManager, activeNetworkType, isConnected, simInfo);
            return false;
        }

        CCLog.v(context, LOG_PREFIX,
                "PeriodicSpeedTest: Config parameter SpeedTestIntervalV2: " +
                        configurationManager.getSpeedTestTimeIntervalV2(context));

        // A. Check the connection
        if (activeNetworkType != ConnectivityUtils.unknownType) { // Should be connected, if active network is found
            CCLog.v(context, LOG_PREFIX, "PeriodicSpeedTest: Active connection available.");

            // If Active Network is MOBILE then check only if we can perform an mobile speed test.
            if (activeNetworkType == ConnectivityUtils.mobileType && isConnected && simInfo != null
                    && simInfo.getSimSlotIndex() != null
                    && configurationManager.isSpeedTestOnMobileData(simInfo.getSimSlotIndex())) {
                CCLog.v(context, LOG_PREFIX, "PeriodicSpeedTest: Active connection is MOBILE.");

                canDoSpeedTest = canRunOnMobileNetwork(context, simInfo, simInfo.getSimSlotIndex(), configurationManager);
            }
            // If Active Network is WIFI then test can be run if configuration allows it and SSID is not blacklisted and is whitelisted.
            else if (activeNetworkType == ConnectivityUtils.wifiType && isConnected && configurationManager.isSpeedTestOnWifiData()) {
                CCLog.v(context, LOG_PREFIX, "PeriodicSpeedTest: Active connection is WIFI.");

                String ssidString = CarrierUtils.getSsid(wifiManager);

                if (ssidString != null) {
                    // The blacklist wins: an SSID on both lists is refused.
                    canDoSpeedTest = !isWifiBlacklisted(context, ssidString, configurationManager) &&
                            isWifiWhitelisted(context, ssidString, configurationManager);
                } else {
                    CCLog.v(context, LOG_PREFIX, "PeriodicSpeedTest: WiFi SSID not found. Test can be done.");
                    canDoSpeedTest = true;
                }
            }
            // If Active Network is ETHERNET then test can be run anyway
            else if (activeNetworkType == ConnectivityUtils.ethernetType && isConnected) {
                CCLog.v(context, LOG_PREFIX, "PeriodicSpeedTest: Active connection is Ethernet. Test can be done.");
                canDoSpeedTest = true;
            } else {
                // Also reached when the type is known but isConnected is false.
                CCLog.w(context, LOG_PREFIX, "Found active network type: " + activeNetworkType);
            }
        } else {
            CCLog.d(context, LOG_PREFIX, "PeriodicSpeedTest: No active network found.");
        }

        logCanDoSpeedTest(context, canDoSpeedTest, configurationManager, activeNetworkType, isConnected, simInfo);

        return canDoSpeedTest;
    }

    private void logCanDoSpeedTest(Context context,
                                   boolean canDoSpeedTest,
                                   ConfigurationManager configurationManager,
                                   int activeNetworkType,
                                   boolean isConnected,
                                   SimInfo simInfo) {
        String conditions = "PeriodicSpeedTest: CAN DO SPEED TEST: " + canDoSpeedTest + " speedTestTimeIntervalV2: "
                + configurationManager.getSpeedTestTimeIntervalV2(context)
                + " onMobileData: " + configurationManager.getSpeedTestOnMobileData()
                + " onNetworkType: " + configurationManager.getSpeedTestOnNetworkType()
                + " onWiFiData: " + configurationManager.isSpeedTestOnWifiData()
                + " onWiFiBlackList: " + configurationManager.getSpeedTestWifiBlacklist()
                + " onWiFiWhiteList: " + configurationManager.getSpeedTestWifiWhitelist();

        if (activeNetworkType != ConnectivityUtils.unknownType) {
            conditions += " isConnected: " + isConnected;
            conditions += " connectionType: " + ConnectivityUtils.getConnectionTypeName(activeNetworkType);
        } else {
            conditions += " isConnected: false, no active network";
        }

        if (simInfo != null) {
            conditions += " networkType: " + simInfo.getServiceData().getCellType();
            conditions += " rilDataTech: " + simInfo.getServiceData().getRilDataTechnology();
        }

        CCLog.d(context, LOG_PREFIX, conditions);
    }

    public boolean isIntervalElapsed(Context context, PeriodicSpeedTestRequestParams periodicSpeedTestRequestParams) {
        // Both times are compared in whole seconds.
        long currentTime = System.currentTimeMillis() / 1000;
        long lastBackgroundTest = PrefModel.getInstance(context)
                .getLastBackgroundSpeedTest() / 1000;

        // With no recorded background test, the first one may run at once.
        if (lastBackgroundTest == 0) {
            return true;
        }

        long intervalElapsed = currentTime - lastBackgroundTest;
        long repeatInterval = 0;

        // Without a repeat interval or unit, the interval never counts as elapsed.
        if (periodicSpeedTestRequestParams != null &&
                periodicSpeedTestRequestParams.getRepeatInterval() != 0 &&
                periodicSpeedTestRequestParams.getRepeatTimeUnit() != null) {

            // Example: 24 HOURS gives 86,400 s and 30 MINUTES gives 1,800 s. Any other unit leaves
            // repeatInterval at 0, so any non-negative elapsed time counts.
            if (periodicSpeedTestRequestParams.getRepeatTimeUnit().equals(TimeUnit.HOURS)) {
                repeatInterval = periodicSpeedTestRequestParams.getRepeatInterval() * 60L * 60L;
            } else if (periodicSpeedTestRequestParams.getRepeatTimeUnit().equals(TimeUnit.MINUTES)) {
                repeatInterval = periodicSpeedTestRequestParams.getRepeatInterval() * 60L;
            }

            // If the clock moved back past the last test, elapsed is negative and this stays
            // false.
            if (intervalElapsed >= repeatInterval) {
                return true;
            }
        }

        return false;
    }
}
