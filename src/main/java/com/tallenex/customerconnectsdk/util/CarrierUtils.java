package com.tallenex.customerconnectsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

/**
 * Carrier and radio facts read from TelephonyManager, WifiManager and the system settings.
 */
public class CarrierUtils {

    private static final String TAG = "CarrierUtils";

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The SSID of the connected Wi-Fi network without its quotes, or null when there is none or it
     * is hidden from the app ("<unknown ssid>").
     */
    @SuppressWarnings("deprecation")
    public static String getSsid(WifiManager wifiManager) {
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        ssid = InputSanitizer.nullIfUnknownSsid(ssid);
        return ssid == null || ssid.isEmpty() ? null : ssid;
    }

    /**
     * The MCC of the registered network (first three digits of getNetworkOperator), or null.
     */
    public static String getDefaultOperatorCode(Context context) {
        TelephonyManager tm = telephony(context);
        String operator = tm != null ? tm.getNetworkOperator() : null;
        return operator != null && operator.length() >= 5 ? operator.substring(0, 3) : null;
    }

    /**
     * The MNC of the registered network (the digits after the MCC), or null.
     */
    public static String getDefaultMnc(Context context) {
        TelephonyManager tm = telephony(context);
        String operator = tm != null ? tm.getNetworkOperator() : null;
        return operator != null && operator.length() >= 5 ? operator.substring(3) : null;
    }

    /**
     * MCC and MNC of the SIM's home operator, e.g. "310260"; null when unknown.
     */
    public static String getCarrierNameFromManager(Context context, TelephonyManager tm) {
        if (tm == null) {
            return null;
        }
        String simOperator = tm.getSimOperator();
        return simOperator == null || simOperator.isEmpty() ? null : simOperator;
    }

    /**
     * The carrier id of the SIM (API 28 and later), or null.
     */
    public static Integer getCarrierId(SubscriptionInfo subscriptionInfo, TelephonyManager tm, Context context) {
        try {
            if (CheckSdkVersion.isAtLeastQ() && subscriptionInfo != null) {
                return subscriptionInfo.getCarrierId();
            }
            if (CheckSdkVersion.isAtLeastP() && tm != null) {
                return tm.getSimCarrierId();
            }
        } catch (Throwable e) {
            CCLog.e(context, TAG, "getCarrierId ERROR", e);
        }
        return null;
    }

    /**
     * The name of the registered network operator, or null.
     */
    public static String getCarrierName(Context context) {
        TelephonyManager tm = telephony(context);
        String name = tm != null ? tm.getNetworkOperatorName() : null;
        return name == null || name.isEmpty() ? null : name;
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * The service state of the subscription (or of the default one), null when it cannot be read.
     */
    @SuppressLint("MissingPermission")
    public static ServiceState getServiceState(SubscriptionInfo subscriptionInfo, TelephonyManager tm, Context context) {
        try {
            if (tm == null || !CheckSdkVersion.isAtLeastO()) {
                return null;
            }
            TelephonyManager manager = tm;
            if (subscriptionInfo != null && CheckSdkVersion.isAtLeastN()) {
                manager = tm.createForSubscriptionId(subscriptionInfo.getSubscriptionId());
            }
            return manager.getServiceState();
        } catch (SecurityException e) {
            CCLog.v(context, TAG, "getServiceState missing permission.");
        } catch (Throwable e) {
            CCLog.e(context, TAG, "getServiceState ERROR", e);
        }
        return null;
    }

    /**
     * Whether mobile data is switched on (API 26 and later); false when unknown.
     */
    @SuppressLint("MissingPermission")
    public static boolean isDataEnabled(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            return tm != null && CheckSdkVersion.isAtLeastO() && tm.isDataEnabled();
        } catch (Throwable e) {
            CCLog.e(context, TAG, "isDataEnabled ERROR", e);
            return false;
        }
    }

    /**
     * Name of a TelephonyManager.NETWORK_TYPE_* value, as the platform prints it.
     */
    public static String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS: return "GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE: return "EDGE";
            case TelephonyManager.NETWORK_TYPE_UMTS: return "UMTS";
            case TelephonyManager.NETWORK_TYPE_HSDPA: return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA: return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_HSPA: return "HSPA";
            case TelephonyManager.NETWORK_TYPE_CDMA: return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EVDO_0: return "EVDO_0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A: return "EVDO_A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B: return "EVDO_B";
            case TelephonyManager.NETWORK_TYPE_1xRTT: return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_LTE: return "LTE";
            case TelephonyManager.NETWORK_TYPE_EHRPD: return "EHRPD";
            case TelephonyManager.NETWORK_TYPE_IDEN: return "IDEN";
            case TelephonyManager.NETWORK_TYPE_HSPAP: return "HSPAP";
            case TelephonyManager.NETWORK_TYPE_GSM: return "GSM";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA: return "TD_SCDMA";
            case TelephonyManager.NETWORK_TYPE_IWLAN: return "IWLAN";
            case 19: return "LTE_CA";
            case TelephonyManager.NETWORK_TYPE_NR: return "NR";
            default: return "UNKNOWN";
        }
    }

    /**
     * Name of a TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_* value.
     */
    public static String getOverrideNetworkTypeName(int overrideNetworkType) {
        switch (overrideNetworkType) {
            case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE: return "NONE";
            case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_CA: return "LTE_CA";
            case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO: return "LTE_ADV_PRO";
            case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA: return "NR_NSA";
            case 4: return "NR_NSA_MMWAVE";
            case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED: return "NR_ADVANCED";
            default: return "UNKNOWN";
        }
    }

    /**
     * The generation of a network type name: "2G", "3G", "4G", "5G", or "?" when unknown.
     */
    public static String getNetworkGeneration(String networkTypeName) {
        if (networkTypeName == null) {
            return "?";
        }
        switch (networkTypeName) {
            case "GPRS":
            case "EDGE":
            case "CDMA":
            case "1xRTT":
            case "IDEN":
            case "GSM":
                return "2G";
            case "UMTS":
            case "EVDO_0":
            case "EVDO_A":
            case "HSDPA":
            case "HSUPA":
            case "HSPA":
            case "EVDO_B":
            case "EHRPD":
            case "HSPAP":
            case "TD_SCDMA":
                return "3G";
            case "LTE":
            case "LTE_CA":
            case "IWLAN":
                return "4G";
            case "NR":
                return "5G";
            default:
                return "?";
        }
    }
}
