/*
 * Reads telephony details that the public API only partly exposes. It calls hidden or
 * version-specific TelephonyManager, SubscriptionManager and ServiceState methods by reflection,
 * and parses NetworkRegistrationInfo text into CellServiceData. Most getters turn failures into
 * SDK error codes instead of throwing: -4002 after a SecurityException, and -4007 or -4008 for
 * some other failures. They fall back to 0, null or false when a call yields nothing.
 * Per-subscription variants use the id from SubscriptionInfo on Lollipop MR1 and later and
 * otherwise fall back to calls without a subscription. Registration info flows from
 * getNetworkRegistrationInfoList to applyNetworkRegistrationInfo, which copies NR and
 * carrier-aggregation flags onto the cell data.
 */
package com.tallenex.customerconnectsdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.tallenex.customerconnectsdk.model.CellServiceData;
import com.tallenex.customerconnectsdk.model.CellularServiceState;
import com.tallenex.customerconnectsdk.model.GlobalCellId;
import com.tallenex.customerconnectsdk.service.ServiceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class TelephonyPrivateMethodsUtils {

    /**
     * Returns the raw ServiceState state of the chosen subscription, read through the hidden
     * getServiceStateForSubscriber(int). A null TelephonyManager gives the ordinal of
     * CellularServiceState.STATE_UNKNOWN, a missing method -4008, a SecurityException -4002, and
     * any other failure null. Callers must therefore handle a null Integer.
     */
    public static Integer getCurrentServiceState(SubscriptionInfo subscriptionInfo, TelephonyManager telephonyManager, Context context) {
        ServiceState serviceState = null;

        if (telephonyManager != null) {
            try {
                // Resolved before the reflective lookup, using the order of preference in
                // getSubscriptionId.
                int subscriptionId = getSubscriptionId(context, telephonyManager, subscriptionInfo);
                Class<?> classInStance = Class.forName("android.telephony.TelephonyManager");
                Method method = classInStance.getMethod("getServiceStateForSubscriber", int.class);
                Object result = method.invoke(telephonyManager, subscriptionId);
                serviceState = (ServiceState) result;
            } catch (NoSuchMethodException exception) {
                return -4008;
            } catch (Throwable e) {
                // Reflection wraps the callee's exception in an InvocationTargetException, so the
                // permission case is recognised both directly and through getCause.
                if (e instanceof SecurityException || e.getCause() instanceof SecurityException) {
                    CCLog.v(context, "AndroidPrivateMethodsUtils", "getCurrentServiceState missing permission. " + e.getCause());
                    return -4002;
                } else {
                    CCLog.e(context, "AndroidPrivateMethodsUtils", "getCurrentServiceState ERROR: ", e);
                }
            }
        } else {
            return CellularServiceState.STATE_UNKNOWN.ordinal();
        }

        return (serviceState != null ? serviceState.getState() : null);
    }

    @SuppressWarnings("deprecation")
    public static int getRilDataTechnology(Context context, TelephonyManager telephonyManager) {
        int rilDataTechnology = 0;

        try {
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");

            Method method = cls.getMethod("getDataNetworkType");
            Object result = method.invoke(telephonyManager);
            if (result instanceof Integer) {
                rilDataTechnology = (Integer) result;
            }

        } catch (Throwable e) {
            if (e instanceof SecurityException || e.getCause() instanceof SecurityException) {
                CCLog.v(context, "AndroidPrivateMethodsUtils", "getRilDataTechnology missing permission. " + e.getCause());
                return -4002;
            } else {
                CCLog.e(context, "AndroidPrivateMethodsUtils", "getRilDataTechnology ERROR", e);
                return -4007;
            }
        }

        return rilDataTechnology;
    }

    /**
     * Voice counterpart of the data reader above, with a different failure mapping. Only a
     * SecurityException carried as the cause yields -4002; every other failure is logged and
     * returns the default 0, so 0 covers both no result and an error.
     */
    public static int getRilVoiceTechnology(Context context, TelephonyManager telephonyManager) {
        int rilVoiceTechnology = 0;

        try {
            Class <?> cls = Class.forName("android.telephony.TelephonyManager");

            Method method = cls.getMethod("getVoiceNetworkType");

            Object result = method.invoke(telephonyManager);
            if (result instanceof Integer) {
                rilVoiceTechnology = (Integer) result;
            }

        } catch (Throwable e) {
            if (e.getCause() instanceof SecurityException) {
                CCLog.v(context, "AndroidPrivateMethodsUtils", "getRilVoiceTechnology missing permission. " + e.getCause());
                return -4002;
            } else {
                CCLog.e(context, "AndroidPrivateMethodsUtils", "getRilVoiceTechnology ERROR", e);
            }
        }

        return rilVoiceTechnology;
    }

    /**
     * Reads the subscriber id of the given subscription through getSubscriberId(int). A null
     * TelephonyManager, an API level below Lollipop MR1 or a null subscriptionInfo all give null,
     * since the method is then looked up but never invoked. A wrapped permission failure returns
     * the text -4002 rather than null, and an empty string is mapped to null.
     */
    public static String getSubscriberId(Context context, TelephonyManager telephonyManager, SubscriptionInfo subscriptionInfo) {
        String subscriberId = null;

        if (telephonyManager == null) {
            return null;
        }

        try {
            Class<?> klass = Class.forName("android.telephony.TelephonyManager");
            Method method = klass.getMethod("getSubscriberId", int.class);

            if (CheckSdkVersion.isAtLeastLolliPopMr1() && subscriptionInfo != null) {
                subscriberId = (String) method.invoke(telephonyManager, subscriptionInfo.getSubscriptionId());
            }

        } catch (Throwable e) {
            if (e.getCause() instanceof SecurityException) {
                CCLog.v(context, "AndroidPrivateMethodsUtils", "getSubscriberId missing permission. " + e.getCause());
                subscriberId = String.valueOf(-4002);
            }
            CCLog.e(context, "AndroidPrivateMethodsUtils", "getSubscriberId ERROR", e);
        }

        return ("".equals(subscriberId) ? null : subscriberId);
    }

    @SuppressWarnings("deprecation")
    public static int getRilDataTechnology(Context context, TelephonyManager telephonyManager, SubscriptionInfo subscriptionInfo) {
        int rilDataTechnology = 0;

        try {
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");

            Method method = cls.getMethod("getDataNetworkType", int.class);

            if (CheckSdkVersion.isAtLeastLolliPopMr1() && subscriptionInfo != null) {
                Object result = method.invoke(telephonyManager, subscriptionInfo.getSubscriptionId());
                if (result instanceof Integer) {
                    rilDataTechnology = (Integer) result;
                }
            } else {
                rilDataTechnology = getRilDataTechnology(context, telephonyManager);
            }
        } catch (Throwable e) {
            if (e instanceof SecurityException || e.getCause() instanceof SecurityException) {
                CCLog.v(context, "AndroidPrivateMethodsUtils", "getRilDataTechnology missing permission. " + e.getCause());
                return -4002;
            } else {
                CCLog.e(context, "AndroidPrivateMethodsUtils", "getRilDataTechnology ERROR", e);
                return -4007;
            }
        }

        return rilDataTechnology;
    }

    /**
     * Per-subscription voice reader with the same fallback as the data one. It keeps the failure
     * mapping of the device-wide voice reader: a wrapped SecurityException gives -4002, and other
     * failures are logged and return 0.
     */
    public static int getRilVoiceTechnology(Context context, TelephonyManager telephonyManager, SubscriptionInfo subscriptionInfo) {
        int rilVoiceTechnology = 0;

        try {
            Method method = Class.forName("android.telephony.TelephonyManager").getMethod("getVoiceNetworkType", int.class);

            if (CheckSdkVersion.isAtLeastLolliPopMr1() && subscriptionInfo != null) {
                Object result = method.invoke(telephonyManager, subscriptionInfo.getSubscriptionId());
                if (result instanceof Integer) {
                    rilVoiceTechnology = (Integer) result;
                }
            } else {
                rilVoiceTechnology = getRilVoiceTechnology(context, telephonyManager);
            }

        } catch (Throwable e) {
            if (e.getCause() instanceof SecurityException) {
                CCLog.v(context, "AndroidPrivateMethodsUtils", "getRilVoiceTechnology missing permission. " + e.getCause());
                return -4002;
            } else {
                CCLog.e(context, "AndroidPrivateMethodsUtils", "getRilVoiceTechnology ERROR", e);
            }
        }

        return rilVoiceTechnology;
    }

    @SuppressWarnings("WeakerAccess")
    @SuppressLint("all")
    private static int getSubId(Context context, TelephonyManager telephonyManager) {
        int subId = 0;

        try {
            Class<?> klass = Class.forName("android.telephony.TelephonyManager");
            Method method = klass.getMethod("getSubId");
            Object result = method.invoke(telephonyManager);
            if (result != null) {
                // Casting an Object to int unboxes through Integer, so a non-Integer result throws
                // a ClassCastException, which is caught below.
                subId = (int) result;
            }
        } catch (NoSuchMethodException e) {
            CCLog.v(context, "AndroidPrivateMethodsUtils", "getSubId does not exist on this device");
        } catch (Throwable e) {
            if (e.getCause() instanceof SecurityException) {
                CCLog.e(context, "AndroidPrivateMethodsUtils", "getSubId missing permission. ", e);
            }
            CCLog.e(context, "AndroidPrivateMethodsUtils", "getSubId ERROR", e);
        }

        return subId;
    }


    @androidx.annotation.RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.P)
    @TargetApi(30)
    public static List<?> getNetworkRegistrationInfoList(Context context, TelephonyManager telephonyManager) {
        List<?> networkRegList = null;
        if (telephonyManager != null
                && context != null
                && CheckSdkVersion.isAtLeastP()
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            ServiceState serviceState = telephonyManager.getServiceState();
            if (serviceState == null) {
                return null;
            }
            if (CheckSdkVersion.isAtLeastR()) {
                networkRegList = serviceState.getNetworkRegistrationInfoList();
            } else {
                Method m = null;
                Class<?> serviceStateCls = serviceState.getClass();
                try {
                    m = serviceStateCls.getMethod("getNetworkRegistrationInfoList");
                } catch (NoSuchMethodException e) {
                    CCLog.d(context, "AndroidPrivateMethodsUtils", "getNetworkRegistrationInfoList method not supported.");
                }
                if (m != null) {
                    try {
                        Object result = m.invoke(serviceState);
                        if (result instanceof List<?>) {
                            networkRegList = (List<?>) result;
                        }
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        CCLog.e(context, "AndroidPrivateMethodsUtils", "Error with invocation getNetworkRegistrationInfoList method: ", e);
                    }
                }
            }
        }
        return networkRegList;
    }

    @androidx.annotation.RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.P)
    @TargetApi(30)
    @SuppressWarnings("unused")
    public static void overloadGcidAndRilDataTechnology(Context context, CellServiceData cellData, TelephonyManager telephonyManager){
        if(telephonyManager == null || context == null){
            return;
        }
        CCLog.i(context, "AndroidPrivateMethodsUtils", "Overloading GCID and rilDataTechnology" );

        if (CheckSdkVersion.isAtLeastP()
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            List<?> networkRegistrationInfoList = getNetworkRegistrationInfoList(context, telephonyManager);
            if (networkRegistrationInfoList != null) {
                Iterator<?> iterator = networkRegistrationInfoList.iterator();
                // only the first registration entry is used
                if (iterator.hasNext()) {

                    String networkRegistrationInfoString = iterator.next().toString();

                    CCLog.d(context, "AndroidPrivateMethodsUtils", "networkRegistrationInfoList:" + networkRegistrationInfoString);

                    String dataSpecificInfo = KeyValueParser.getObjectValue(networkRegistrationInfoString, "dataSpecificInfo");
                    // Both a null reference and the literal text null count as no
                    // dataSpecificInfo.
                    if (dataSpecificInfo != null && !dataSpecificInfo.equals("null")) {
                        applyNetworkRegistrationInfo(context, networkRegistrationInfoString, cellData);
                    }
                    String newRilDataTechnology = KeyValueParser.getValue(networkRegistrationInfoString, "accessNetworkTechnology");
                    CCLog.i(context, "AndroidPrivateMethodsUtils", "Overloading GCID and rilDataTechnology new technology:" + newRilDataTechnology + " old technology:" +cellData.getRilDataTechnology() );
                    // The parsed accessNetworkTechnology text is stored without a null check, so
                    // it replaces the previous value whatever the parser returned.
                    cellData.setRilDataTechnology(newRilDataTechnology);

                    String gcidString = KeyValueParser.getObjectValue(networkRegistrationInfoString, "cellIdentity");
                    if(gcidString != null  &&  !gcidString.equals("null")){
                        GlobalCellId newGcid = GlobalCellId.fromStoredString(context, gcidString);
                        // The old id is taken from cellData before copyFromSnapshot overwrites it,
                        // so the log shows both the previous and the new id.
                        GlobalCellId oldGcid = GlobalCellId.fromCellSignalData(cellData);
                        ServiceUtils.copyFromSnapshot(cellData, newGcid);
                        CCLog.i(context, "AndroidPrivateMethodsUtils", "Overloading GCID and rilDataTechnology new GCID: "+newGcid+" old GCID: "+oldGcid);
                    }
                }
            } else {
                CCLog.d(context, "AndroidPrivateMethodsUtils", "networkRegistrationInfoList is null");
            }
        }
    }

    @androidx.annotation.RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.P)
    @TargetApi(30)
    public static void applyNrInfoFromList(Context context, CellServiceData cellData, TelephonyManager telephonyManager){
        if(telephonyManager == null || context == null){
            return;
        }

        if (CheckSdkVersion.isAtLeastP()
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            List<?> networkRegistrationInfoList = getNetworkRegistrationInfoList(context, telephonyManager);
            if (networkRegistrationInfoList != null) {
                for (Object networkRegInfo : networkRegistrationInfoList) {
                    String networkRegistrationInfoString = networkRegInfo.toString();

                    String dataSpecificInfo = KeyValueParser.getValue(networkRegistrationInfoString, "dataSpecificInfo");
                    String transportType = KeyValueParser.getValue(networkRegistrationInfoString, "transportType");
                    String domain = KeyValueParser.getValue(networkRegistrationInfoString, "domain");
                    String availableService = KeyValueParser.getValue(networkRegistrationInfoString, "availableServices");

                    if (dataSpecificInfo != null && !dataSpecificInfo.equals("null") && transportType != null && transportType.equals("WWAN") && domain != null && domain.equals("PS") && availableService != null && availableService.contains("DATA")) {
                        applyNetworkRegistrationInfo(context, networkRegistrationInfoString, cellData);
                        break;
                    }
                }
            }
        }
    }

    @androidx.annotation.RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.P)
    @TargetApi(30)
    public static void applyNetworkRegistrationInfo(Context context, String networkRegistrationInfoString, CellServiceData cellData) {

        CCLog.v(context, "AndroidPrivateMethodsUtils", "networkRegistrationInfoToString: " + networkRegistrationInfoString);

        String isDcNrRestricted = KeyValueParser.getValue(networkRegistrationInfoString, "isDcNrRestricted");
        if (isDcNrRestricted != null) {
            cellData.setDcNrRestricted(Boolean.parseBoolean(isDcNrRestricted));
        }

        String isNrAvailable = KeyValueParser.getValue(networkRegistrationInfoString, "isNrAvailable");
        if (isNrAvailable != null) {
            cellData.setNrAvailable(Boolean.parseBoolean(isNrAvailable));
        }

        String isEnDcAvailable = KeyValueParser.getValue(networkRegistrationInfoString, "isEnDcAvailable");
        if (isEnDcAvailable != null) {
            cellData.setEnDcAvailable(Boolean.parseBoolean(isEnDcAvailable));
        }

        String isUsingCarrierAggregation = KeyValueParser.getValue(networkRegistrationInfoString, "isUsingCarrierAggregation");
        if (isUsingCarrierAggregation != null) {
            cellData.setUsingCarrierAggregation(Boolean.parseBoolean(isUsingCarrierAggregation));
        }
    }

    //Returns the call state for the given subscription, or -1 if the result is not an Integer.
    @androidx.annotation.RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    static int getCallState(TelephonyManager telephonyManager, int subId) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        Class[] cArg = new Class[1];
        cArg[0] = int.class;

        // The int overload is found by its parameter type; lookup and invocation exceptions are
        // not caught and reach the caller.
        Method m = TelephonyManager.class.getMethod("getCallState", cArg);

        Object result = m.invoke(telephonyManager, subId);
        if(result instanceof Integer){
            return  (int)result;
        }

        return -1;
    }

    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @androidx.annotation.RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    public static int getDefaultDataSubId(Context context) {
        SubscriptionManager subscriptionManager = null;
        if (CheckSdkVersion.isAtLeastLolliPopMr1()) {
            subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        }else{
            return -1;
        }
        if (subscriptionManager != null) {
            try {
                // The lookup uses the manager's runtime class rather than SubscriptionManager
                // itself, so a public method declared on a subclass is also found.
                Class<?> subMgrClass = Class.forName(subscriptionManager.getClass().getName());
                try {
                    Method method = subMgrClass.getMethod("getDefaultDataSubId");

                    try {
                        Object result = method.invoke(subscriptionManager);

                        if (result instanceof Integer) {
                            return (int) result;
                        }
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        return -4007;
                    }
                } catch (NoSuchMethodException e) {
                    return -4008;
                }
            } catch (Exception e) {
                return -4007;
            }
        }

        return -1;
    }

    /**
     * Chooses the subscription in order of preference: the given SubscriptionInfo on Lollipop MR1
     * and later, then the system default subscription on N and later, otherwise the hidden
     * getSubId, which gives 0 on failure. For example, a null subscriptionInfo on API 28 yields
     * SubscriptionManager.getDefaultSubscriptionId().
     */
    private static int getSubscriptionId(Context context, TelephonyManager telephonyManager, SubscriptionInfo subscriptionInfo) {

        int subscriptionId;
        if (CheckSdkVersion.isAtLeastLolliPopMr1() && subscriptionInfo != null) {
            subscriptionId = subscriptionInfo.getSubscriptionId();
        } else if (CheckSdkVersion.isAtLeastN()) {
            subscriptionId = SubscriptionManager.getDefaultSubscriptionId();
        } else {
            subscriptionId = getSubId(context, telephonyManager);
        }

        return subscriptionId ;
    }

    @androidx.annotation.RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    public static boolean isNetworkRoaming(Context context, TelephonyManager telephonyManager, SubscriptionInfo subscriptionInfo) {
        try {
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");
            Method method = cls.getMethod("isNetworkRoaming", int.class);
            if (CheckSdkVersion.isAtLeastLolliPopMr1() && subscriptionInfo != null) {
                Object result = method.invoke(telephonyManager, subscriptionInfo.getSubscriptionId());
                if (result != null) {
                    return (boolean) result;
                }
            }
        } catch (Throwable e) {
            CCLog.e(context, "AndroidPrivateMethodsUtils", "getRilVoiceTechnology ERROR", e);
        }
        return false;
    }

}
