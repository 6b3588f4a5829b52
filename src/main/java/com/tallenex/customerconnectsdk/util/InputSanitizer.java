/*
 * Static helpers that turn raw readings into values fit for a report. Out-of-range numbers become
 * the error value -4001, a missing context becomes -4006 or a fixed marker time, placeholder
 * addresses and SSIDs become null, and long strings are cut to 20 or 255 characters. Most helpers
 * return a replacement value; clampSpeeds instead rewrites the speed fields of a TestData in
 * place. filterCallEventValue and filterNetworkType drop a value unless the event trigger or the
 * cell type agrees with it. No helper keeps state between calls.
 */
package com.tallenex.customerconnectsdk.util;

import android.content.Context;
import android.location.Location;

import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.model.GlobalCellId;
import com.tallenex.customerconnectsdk.model.TestData;

/**
 * InputSanitizer
 * <p>
 * Helpers that sanitize and validate values before they are reported.
 */
public class InputSanitizer {

    private static final int VALUE_ERROR = -4001;
    private static final int VALUE_NO_CONTEXT = -4006;

    /**
     * testData must be non-null. Speeds whose int value SdkErrorCodes already recognises are left
     * alone, so an earlier error code is not overwritten with -4001. NaN is never replaced: NaN <
     * 0 is false and NaN is not infinite.
     */
    public static void clampSpeeds(TestData testData) {
        if (testData.getSpeedTestData() == null) {
            return;
        }
        Double upload = testData.getSpeedTestData().getUploadSpeed();
        Double download = testData.getSpeedTestData().getDownloadSpeed();
        // intValue truncates toward zero, so a speed of -4001.7 is checked as -4001.
        if (upload != null && !SdkErrorCodes.isErrorCode(upload.intValue()) && (upload < 0 || Double.isInfinite(upload))) {
            testData.getSpeedTestData().setUploadSpeed((double) VALUE_ERROR);
        }
        if (download != null && !SdkErrorCodes.isErrorCode(download.intValue()) && (download < 0 || Double.isInfinite(download))) {
            testData.getSpeedTestData().setDownloadSpeed((double) VALUE_ERROR);
        }
    }

    /**
     * Only the context is checked. When a context exists, reportTime is returned unchanged
     * whatever its value.
     */
    public static long orDefaultTime(final Context context, final long reportTime) {
        if (context == null) {
            // time used to mark an error
            return 64249977600000L;
        }
        return reportTime;
    }

    /**
     * Returns null when either coordinate is exactly 0 or exactly plus or minus 1. For example,
     * (0, 45) and (1, 45) give null, while (1.5, 45) passes. A passing location is returned as the
     * same object, not a copy.
     */
    public static Location validLocation(final Location location) {
        // preventing sending weird values in report
        Location validLocation = null;
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            if (latitude != 0 && longitude != 0) {
                if (1 != Math.abs(latitude) && 1 != Math.abs(longitude)) {
                    validLocation = location;
                }
            }
        }
        return validLocation;
    }

    /**
     * location must be non-null, and the month here is a fixed 30 days. With the current time at
     * N, a fix stamped N + 30 s passes, one at N + 60 s is rejected because the bound is
     * inclusive, and one exactly 30 days old is also rejected.
     */
    public static long sanitizeLocationTime(final Location location) {
        long date = location.getTime();
        long now = System.currentTimeMillis();
        long oneMin = 60L * 1000L;
        long oneMonth = 30L * 24L * 60L * 60L * 1000L;
        long SUPPORTED_TIME_MIN = -62167219200000L;  // start of year 0
        long SUPPORTED_TIME_MAX = 253402300799999L;  // end of year 9999
        if (date <= SUPPORTED_TIME_MIN || date >= SUPPORTED_TIME_MAX || // outside of Date limits
                date >= now + oneMin || date <= now - oneMonth) { // more than a min in the future or more than a month in the past
            date = 0L;  // do not set a corrupted/invalid date
        }
        return date;
    }

    /**
     * Returns 0 for a null location and for accuracy outside the open interval (1e-5, 1e6), which
     * includes exactly 0 and NaN, since every comparison with NaN is false. A passing value is the
     * float widened to double.
     */
    public static double getValidAccuracy(final Location location) {
        double validAccuracy = 0d;
        if (location != null) {
            if (location.getAccuracy() > 1E-5F && location.getAccuracy() < 1E6F) {
                validAccuracy = location.getAccuracy();
            }
        }
        return validAccuracy;
    }

    /**
     * null and -1 give null, any other negative value gives -4001, and zero or positive values
     * pass. For example, -2 becomes -4001 and 0 stays 0.
     */
    public static Integer sanitizeInteger(final Integer possibleCode) {
        Integer validValue = null;

        // -1 means no value
        if (possibleCode != null && possibleCode.intValue() != -1) {
            if (possibleCode < 0) {
                validValue = VALUE_ERROR;
            } else {
                validValue = possibleCode;
            }
        }
        return validValue;
    }

    /**
     * Truncation happens before matching, so a 25-digit string keeps its first 20 digits and
     * passes. A leading minus sign or any space fails the digits-only match and gives "-4001".
     */
    public static String validIntegerOrError(String possibleInteger) {
        possibleInteger = truncateTo20(possibleInteger);
        if (possibleInteger == null || !possibleInteger.matches("\\d+")) {
            possibleInteger = String.valueOf(VALUE_ERROR);
        }
        return possibleInteger;
    }

    /**
     * Only the context decides the result. When a context exists, a null integerValue is returned
     * as null.
     */
    public static String valueOrContextError(final Context context, final String integerValue) {
        String validValue = integerValue;
        if (context == null) {
            validValue = String.valueOf(VALUE_NO_CONTEXT);
        }
        return validValue;
    }

    /**
     * Trims before measuring, so "  abc  " with length 2 becomes "ab". length must be
     * non-negative, or substring throws.
     */
    public static String trimToLength(String value, int length) {
        if (value != null) {
            value = value.trim();
            if (value.length() > length) {
                value = value.substring(0, length);
            }
        }
        return value;

    }

    /**
     * Relies on Integer.parseInt, so a leading sign is accepted, while null, decimals and values
     * beyond the int range are rejected. For example, "-12" gives true and "3000000000" gives
     * false.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Cuts by UTF-16 char count, the same rule truncateTo20 applies with 20.
     */
    public static String truncateTo255(final String possiblyHugeText) {
        String validText = possiblyHugeText;
        if (possiblyHugeText != null) {
            if (possiblyHugeText.length() > 255) {
                validText = possiblyHugeText.substring(0, 255);
            }
        }
        return validText;
    }

    public static String truncateTo20(final String possiblyHugeText) {
        String validText = possiblyHugeText;
        if (possiblyHugeText != null) {
            if (possiblyHugeText.length() > 20) {
                validText = possiblyHugeText.substring(0, 20);
            }
        }
        return validText;
    }

    /**
     * The range -500 to 12000 is inclusive, and the result is never null. For example, 12000 stays
     * and 12000.5 becomes -4001. Negative speeds down to -500 pass here, unlike in clampSpeeds.
     */
    public static Double validSpeed(final double speed) {
        Double validSpeed = speed;
        // NaN is treated as invalid too
        if (!(speed >= -500 && speed <= 12000)) {
            validSpeed = (double) VALUE_ERROR;
        }
        return validSpeed;
    }

    public static String nullIfAllZeroIp(final String inetAddress) {
        String validInetAddress = inetAddress;
        if ("0.0.0.0".equals(inetAddress)) {
            validInetAddress = null;
        }
        return validInetAddress;
    }

    public static String nullIfUnknownSsid(final String ssid) {
        String validSsid = ssid;
        if ("<unknown ssid>".equals(ssid)) {
            validSsid = null;
        }
        return validSsid;
    }

    /**
     * Returns null for any trigger other than the six call events, including a null trigger,
     * because equals is called on the constants.
     */
    public static String filterCallEventValue(final String callEventValue, final EventTrigger trigger) {
        String validNumber = null;
        if (EventTrigger.ON_OUTGOING_CALL_REQUEST.equals(trigger) || EventTrigger.ON_OUTGOING_CALL_CONNECT.equals(trigger) || EventTrigger.ON_CALL_ANSWER.equals(trigger) || EventTrigger.ON_CALL_IN_PROGRESS.equals(trigger) || EventTrigger.ON_CALL_ENDED.equals(trigger) || EventTrigger.ON_CALL_DROPPED.equals(trigger)) {
            //kept only for call events
            validNumber = InputSanitizer.truncateTo255(callEventValue);
        }
        return validNumber;
    }

    /**
     * Evaluates if the networkTypeFromApi is valid for the selected signalQualityCellId
     *
     * @param networkTypeFromApi      network type from the network type api
     * @param signalQualityCellIdUsed cell Id selected to send in the report
     * @return the networkType, or null if the networkTypeFromApi was null, UNKNOWN or mismatches the cell type of signalQualityCellId
     */
    public static String filterNetworkType(final String networkTypeFromApi, final GlobalCellId signalQualityCellIdUsed) {
        //if we don't have a cell ID we assume that the networkType came from an invalid cell ID
        String correctedNetworkType = null;
        if (signalQualityCellIdUsed != null && networkTypeFromApi != null && !"UNKNOWN".equals(networkTypeFromApi)) {
            String networkTypeValidated = CarrierUtils.getNetworkGeneration(networkTypeFromApi);
            //the cell type is only checked when both the generation and the cell type are known
            if (!"?".equals(networkTypeValidated) && signalQualityCellIdUsed.getType() != null) {
                String cellType = signalQualityCellIdUsed.getType();

                //5G | 4G
                boolean toCheck = "5G".equals(networkTypeValidated) ||
                        "4G".equals(networkTypeValidated);
                // 4G and 5G are interchangeable here: an NR or LTE cell accepts either generation,
                // while WCDMA needs exactly 3G and GSM exactly 2G. Any other cell type, for
                // example CDMA, leaves the result null.
                boolean isFiveGCheck = "NR".equals(cellType) && toCheck;
                boolean isFourGCheck = "LTE".equals(cellType) && toCheck;
                boolean isThreeGCheck = "WCDMA".equals(cellType) &&
                        "3G".equals(networkTypeValidated);
                boolean isTwoGCheck = "GSM".equals(cellType) &&
                        "2G".equals(networkTypeValidated);

                if (isTwoGCheck || isThreeGCheck || isFourGCheck || isFiveGCheck) {
                    correctedNetworkType = networkTypeFromApi;
                }
            } else {
                // When the generation is "?" or the cell has no type, the API value is kept
                // without a cell-type check.
                correctedNetworkType = networkTypeFromApi;
            }
        }
        return correctedNetworkType;
    }
}
