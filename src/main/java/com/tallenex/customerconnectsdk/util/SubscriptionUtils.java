package com.tallenex.customerconnectsdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.tallenex.customerconnectsdk.model.CarrierInfo;
import com.tallenex.customerconnectsdk.model.GlobalCellId;
import com.tallenex.customerconnectsdk.model.SimInfo;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.service.CCTestManager;
import com.tallenex.customerconnectsdk.service.MccMncManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import androidx.core.content.ContextCompat;

public class SubscriptionUtils {

    /**
     * Returned as the ICCID text by getIccId when reading it throws SecurityException.
     */
    private static final int INVALID_STATE_PERMISSION = -4002;

    /**
     * Returns the SubscriptionInfo record for the given subscription id or null if none exists.
     */
    public static SubscriptionInfo getActiveSubscriptionInfo(Context context, Integer subId) {
        SubscriptionInfo info = null;

        // Below API 22, or without phone state permission or carrier privileges, the result stays
        // null.
        if (CheckSdkVersion.isAtLeastLolliPopMr1()) {
            SubscriptionManager _sm =
                    (SubscriptionManager)context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            TelephonyManager _tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            if (_tm != null && PermissionUtils.hasPhoneStatePermission(context, _tm) && _sm != null) {
                info = _sm.getActiveSubscriptionInfo(subId);
            }
        }

        return info;
    }

    /**
     * Returns the List of SubscriptionInfo records or empty list if none exists.
     */

    public static List getActiveSubscriptionInfoList(Context context) {
        // Never returns null, so callers iterate the result without a check. Below API 22 or
        // without permission the list is empty.
        List subsInfoList = new ArrayList();

        if (CheckSdkVersion.isAtLeastLolliPopMr1()) {
            SubscriptionManager _sm =
                    (SubscriptionManager)context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            TelephonyManager _tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            if (_tm != null && PermissionUtils.hasPhoneStatePermission(context, _tm) && _sm != null) {
                subsInfoList = _sm.getActiveSubscriptionInfoList();
            }
        }

        // A null list from the manager is replaced here.
        if (subsInfoList == null) {
            subsInfoList = new ArrayList();
        }
        return subsInfoList;
    }

    /**
     * The source depends on the API level: Q and later use the string MCC and MNC, API 22 to 28
     * use the integer ones, and anything else uses the default operator. A null info also takes
     * the default path.
     */
    public static String buildOperatorCode(Context context, SubscriptionInfo info, MccMncManager mccMnc) {
        final StringBuilder operatorCode = new StringBuilder();
        if (info != null && CheckSdkVersion.isAtLeastQ()) {
            String mccStr = MccMncManager.padStringToThreeDigits(info.getMccString());
            // On Q and later a null formatted MCC leaves the code empty, so the method returns
            // null.
            if (mccStr != null) {
                String mncStr = mccMnc.validateMnc(context, mccStr, MccMncManager.padNumericString(info.getMncString()));
                operatorCode.append(mccStr.concat(mncStr));
            }
        } else if (info != null && CheckSdkVersion.isAtLeastLolliPopMr1()) {
            String mccStr = MccMncManager.padToThreeDigits(info.getMcc());
            String mncStr = mccMnc.validateMnc(context, mccStr, MccMncManager.padToTwoOrThreeDigits(info.getMnc()));
            operatorCode.append(mccStr.concat(mncStr));
        } else {
            // Reached when info is null or below API 22; a null default code also ends in null.
            String defaultCode = CarrierUtils.getDefaultOperatorCode(context);
            if (defaultCode != null) {
                String mncStr = mccMnc.validateMnc(context, defaultCode, MccMncManager.padNumericString(CarrierUtils.getDefaultMnc(context)));
                operatorCode.append(defaultCode.concat(mncStr));
            }
        }
        String operCode = operatorCode.toString();
        // An empty code is returned as null, never as "".
        if (!"".equals(operCode)) {
            return operCode;
        }
        return null;
    }

    /**
     * Find a subscriptionId for given call state
     * @param context
     * @param myCallState
     * @return subscriptionId for a subscriber who has the call state that is passed in,
     * or any non idle call state if none is passed in.
     */
    public static Integer findSubscriptionIdForCallState(Context context, Integer myCallState){
        // Null below API 22, when no subscription matches, or after any exception, which is only
        // logged. The first match in list order wins.
        Integer foundSubscriptionId = null;
        try{
            //only for API Level 22 and up
            if (CheckSdkVersion.isAtLeastLolliPopMr1()) {

                //get all active subscriptions
                List<SubscriptionInfo> allActiveSubs = getActiveSubscriptionInfoList(context);
                for (SubscriptionInfo si : allActiveSubs) {

                    if(si != null) {
                        int subscriptionId = si.getSubscriptionId();
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                        TelephonyManager newTelephonyManager = createTelephonyManagerForSubscription(context, si, telephonyManager);

                        // The base manager must exist. The per-subscription one may be null, and
                        // getCallState then falls back to the legacy lookup.
                        if (telephonyManager != null) {
                            int currentCallState = getCallState(context, telephonyManager, newTelephonyManager, subscriptionId);
                            // A null myCallState matches any state other than idle; otherwise the
                            // states must be equal.
                            if ((myCallState == null && currentCallState != TelephonyManager.CALL_STATE_IDLE)
                                || (myCallState != null && myCallState == currentCallState)) {
                                foundSubscriptionId = subscriptionId;
                                break;
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            CCLog.d(context, "SubscriptionUtils", "Error retrieving subscriptionId for call state", e);
        }
        return foundSubscriptionId;
    }

    /**
     * Null below API 22. Unlike buildOperatorCode, the MCC is used here as read, without
     * formatting.
     */
    public static String getOperatorKey(Context context, SubscriptionInfo subscriptionInfo) {
        String result = null;
        if (CheckSdkVersion.isAtLeastQ()) {
            String mcc = subscriptionInfo.getMccString();
            String mnc = subscriptionInfo.getMncString();
            String mnc3Digit = MccMncManager.getInstance().validateMnc(context, mcc, mnc);
            result = mcc + mnc3Digit;
        } else if (CheckSdkVersion.isAtLeastLolliPopMr1()) {
            // The integer values are turned to text before resolving; for example, MCC 310 and MNC
            // 4 give "310" and "4".
            String mcc = String.valueOf(subscriptionInfo.getMcc());
            String mnc = String.valueOf(subscriptionInfo.getMnc());
            String mnc3Digit = MccMncManager.getInstance().validateMnc(context, mcc, mnc);
            result = mcc + mnc3Digit;
        }
        return result;
    }

    /**
     * Removes the sub tests that belong to other subscriptions. If no sub tests remain,
     * new test data is collected for the given subscription.
     */
    public static TestData filterSubscriptionsByIdOrFetch(Context context, TestData testData, Integer subscriptionId, EventTrigger eventTrigger) {
        // Sub tests are removed in place, so the caller's list changes too. Entries with a null
        // subscription id are always kept.
        if (testData != null && testData.getSubTests() != null && testData.getSubTests().size() > 0) {
            ListIterator<SimInfo> littr = testData.getSubTests().listIterator();
            while (littr.hasNext()) {
                SimInfo simInfo = littr.next();
                Integer foundSubscriptionId = simInfo.getSubscriptionId();
                // A null subscriptionId argument removes every sub test that has an id.
                if (foundSubscriptionId != null && !foundSubscriptionId.equals(subscriptionId)) {
                    littr.remove();
                }
            }
        }

        // If nothing remains, or testData was null, new test data is built for this subscription
        // only, and the old object is dropped.
        if (testData != null && testData.getSubTests() != null && testData.getSubTests().size() != 0) {
            return testData;
        }
        testData = CCTestManager.getInstance().createTestData(context, eventTrigger);
        List<SimInfo> simInfos = CCTestManager.getInstance().collectNetworkData(context, eventTrigger, subscriptionId);
        testData.setSubTests(simInfos);
        return testData;
    }

    /**
     * Collects the network data for all subscriptions and uses it as the sub tests
     * when it holds more entries than the test data found previously.
     *
     * @param context - Required - an android context
     * @param testData - Required - test data found previously
     * @param eventTrigger - Required - the event trigger
     *
     * @return the test data, or null if it had no sub tests
     */
    public static TestData updateSubscriptionNetworks(Context context, TestData testData, EventTrigger eventTrigger) {
        // The fresh data replaces the old only when it has strictly more entries; for example, 1
        // old and 2 new are replaced, while 2 old and 2 new are kept.
        if (testData != null && testData.getSubTests() != null && testData.getSubTests() != null && testData.getSubTests().size() > 0) {
            List<SimInfo> foundSimInfos = testData.getSubTests();

            List<SimInfo> simInfos = CCTestManager.getInstance().collectNetworkData(context, eventTrigger, null);
            if (simInfos.size() > foundSimInfos.size()) {
                testData.setSubTests(simInfos);
            }
            return testData;
        }
        return null;
    }

    /**
     * Compensate for the case where a null TelephonyManager was supplied.
     * @param context - Required - the context
     * @param defaultManager - backup TelephonyManager to use when newTelephonyManager is invalid
     * @param newTelephonyManager - the TelephonyManager to use if it is valid
     * @param subscriptionId - Required - needed when using legacy method or previous subscription based method
     *
     * @return - the current call state for the specified subscriber
     */
    static int getCallState(Context context, TelephonyManager defaultManager, TelephonyManager newTelephonyManager, int subscriptionId)
            throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // The per-subscription call state is used only from API 31, with a non-null
        // per-subscription manager and phone state access. Otherwise the default manager is asked
        // by subscription id.
        if (newTelephonyManager != null && CheckSdkVersion.isAtLeastS() && PermissionUtils.hasPhoneStatePermission(context, newTelephonyManager)) {
            return newTelephonyManager.getCallStateForSubscription();
        }
        return TelephonyPrivateMethodsUtils.getCallState(defaultManager, subscriptionId);
    }

    /**
     * Gets the network operator for each subscription and returns in a list
     *
     * @param context - a valid android context
     * @param subsInfoList - List of subscribers/sim cards
     *
     * @return network operator list
     */
    private static List<String> getNetworkOperators(Context context, List<SubscriptionInfo> subsInfoList) {
        // One entry for each subscription whose per-subscription manager could be made. The list
        // is empty below API 24, and entries may be null.
        List<String> networkOperators = new ArrayList<String>();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        if (subsInfoList != null) {
            for (SubscriptionInfo subsInfo : subsInfoList) {
                if (telephonyManager != null && CheckSdkVersion.isAtLeastN()) {
                    TelephonyManager newTelephonyManager = telephonyManager.createForSubscriptionId(subsInfo.getSubscriptionId());
                    if (newTelephonyManager != null) {
                        // note that getNetworkOperator() can return null
                        networkOperators.add(newTelephonyManager.getNetworkOperator());
                    }
                }
            }
        }
        return networkOperators;
    }

    /**
     * Returns true only if we can retrieve all network operators using TelephonyManager getNetworkOperator
     * @param context - a valid android Context
     * @return true if we were able to confirm that all SIM cards are in network
     */
    public static boolean isNetworkOperatorValid(Context context) {
        // Always false below API 24; otherwise false whenever hasInvalidOperators finds a problem.
        boolean result = false;
        if (CheckSdkVersion.isAtLeastN()) {
            List<String> operators = getAllNetworkOperators(context);
            CCLog.v(context, "SubscriptionUtils", "GET ALL NETWORK OPERATORS:" + operators);
            result = ! hasInvalidOperators(operators);
        }
        return result;
    }

    /**
     * @param operators - a list of operators to check for inclusion of null or empty string/blank string
     * @return true if the list is null or empty, or any item is a null, empty string or blank string, or any of the items is a duplicate
     */
    static boolean hasInvalidOperators(List<String> operators) {
        // For example, ["310260","310260"], ["310260"," "] and [] all return true, and
        // ["310260","311480"] returns false.
        if (operators == null) {
            return true;
        }
        if (operators.isEmpty()) {
            return true;
        }
        for (String item: operators) {
            if (item == null || item.isEmpty() || item.trim().isEmpty()) {
                return true;
            }
        }
        // The duplicate check uses exact string equality and runs only after every item has passed
        // the blank checks.
        Set<String> operatorSet = new HashSet<>(operators);
        return operatorSet.size() != operators.size();
    }

    /**
     * Gets the IccId attached to the subscription.
     *
     * @param context
     * @param subscriptionInfo
     * @return Iccid, INVALID_STATE_PERMISSION or null if exception or not supported
     */
    public static String getIccId(Context context, SubscriptionInfo subscriptionInfo){
        // Returns null below API 22, for a blank value, or after a non-security exception. A
        // SecurityException gives "-4002". Surrounding spaces are trimmed, so " 8901 " becomes
        // "8901".
        String iccId = null;

        try{
            if( CheckSdkVersion.isAtLeastLolliPopMr1()) {
                String rawIccId = subscriptionInfo.getIccId();
                iccId = (rawIccId != null ? rawIccId.trim() : null);

                if( iccId != null && iccId.isEmpty()){
                    iccId = null;
                }
            }
        } catch (SecurityException e){
            CCLog.e(context, "SubscriptionUtils", "Error getting IccId", e);
            iccId = String.valueOf(INVALID_STATE_PERMISSION);
        }catch( Exception e){
            CCLog.e(context, "SubscriptionUtils", "Error getting IccId", e);
        }
        return iccId;
    }

    /**
     * @param context
     * @param si - the subscription information
     * @param tm - the main telephony manager
     * @return the TelephonyManager for the given subscription info
     */
    public static TelephonyManager createTelephonyManagerForSubscription(Context context, SubscriptionInfo si, TelephonyManager tm) {
        // Returns null below API 24, when either argument is null, or after an exception; callers
        // then fall back to tm.
        TelephonyManager newTelephonyManager = null;
        try {
            if (si != null && tm != null && CheckSdkVersion.isAtLeastN()) {
                newTelephonyManager = tm.createForSubscriptionId(si.getSubscriptionId());
            }
        } catch(Exception e) {
            CCLog.e(context, "SubscriptionUtils", "Error in matching TelephonyManager and SubscriptionInfo", e);
        }
        return newTelephonyManager;
    }

    /**
     * Matches a subscription info with a list of testdata passed in, we search for the MCC
     * and MNC which start and end with respectively the MCC and MNC found in the subscription info.
     * @param testDataList
     * @param subscriptionInfo
     * @return matching GlobalCellId from the testDataList passed in, or null if it doesn't exist, or inputs are invalid.
     */
    public static GlobalCellId findMatchingCarrier(List<GlobalCellId> testDataList, SubscriptionInfo subscriptionInfo) {
        // Null inputs or no match give null. MCC is matched as a prefix and MNC as a suffix, so a
        // subscription MNC "4" matches a cell MNC "004". The first match in list order wins.
        if (testDataList != null && subscriptionInfo != null) {
            for (GlobalCellId gci: testDataList) {
                if (gci != null) {
                    // On Q and later with a null MCC or MNC string, the check falls through to the
                    // integer comparison below.
                    if (CheckSdkVersion.isAtLeastQ() && subscriptionInfo.getMccString() != null && subscriptionInfo.getMncString() != null) {
                        if (gci.getMcc().startsWith(subscriptionInfo.getMccString())
                                && gci.getMnc().endsWith(subscriptionInfo.getMncString())) {
                            return gci;
                        }
                    } else if (CheckSdkVersion.isAtLeastLolliPopMr1() && gci.getMcc().startsWith(String.valueOf(subscriptionInfo.getMcc()))
                            && gci.getMnc().endsWith(String.valueOf(subscriptionInfo.getMnc()))) {
                        return  gci;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @param tm - the telephony manager
     * @param si - the subscription info
     * @return true if the tm matches the subscription info, or if we are not on lollipop mr1
     */
    public static boolean isSimOperatorMatching(TelephonyManager tm, SubscriptionInfo si) {
        // Always true below API 22, and false when either argument is null. For example, SIM
        // operator "310260" matches MCC 310 and MNC 260.
        if (CheckSdkVersion.isAtLeastLolliPopMr1()) {
            if (tm != null && si != null) {
                String simOperator = tm.getSimOperator();
                if (simOperator != null && CheckSdkVersion.isAtLeastQ() && si.getMccString() != null && si.getMncString() != null) {
                    if (simOperator.startsWith(si.getMccString()) && simOperator.endsWith(si.getMncString())) {
                        return true;
                    }
                } else if (simOperator != null && simOperator.startsWith(String.valueOf(si.getMcc())) && simOperator.endsWith(String.valueOf(si.getMnc()))) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns the "SubscriberId" which is a combination of MCC and MNC using
     * CarrierUtils.getCarrierNameFromManager on Android P and later and
     * TelephonyPrivateMethodsUtils.getSubscriberId before.
     * @param context - a valid android application context
     * @param tm - the telephony manager
     * @param si - the subscriptionInfo
     * @return the combined MCC MNC value of a phone
     */
    public static String getSubscriberId(Context context, TelephonyManager tm, SubscriptionInfo si) {
        // From API 28 si is not used.
        if (CheckSdkVersion.isAtLeastP()) {
            return CarrierUtils.getCarrierNameFromManager(context, tm);
        } else {
            return TelephonyPrivateMethodsUtils.getSubscriberId(context, tm, si);
        }
    }

    /**
     *  Returns a structure that identifies each sim (subscription) of the phone and the carrier for each.
     * @param context - a valid android Context
     * @return a list of SubscriptionEntry that has the SubscriberInfo and Carrier
     */
    public static List<SubscriptionEntry> getSubscriptionCarriers(Context context){
        // Below API 24, or with no base manager, the base manager, possibly null, is used for
        // every SIM. There is one entry per active subscription, in list order.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        List<SubscriptionEntry> subscriptionEntries = new ArrayList<>();
        List<SubscriptionInfo> subscriptionList = SubscriptionUtils.getActiveSubscriptionInfoList(context);
        for (SubscriptionInfo subscriptionInfo: subscriptionList) {
            TelephonyManager newTelephonyManager = telephonyManager == null || ! CheckSdkVersion.isAtLeastN() ? telephonyManager
                    : telephonyManager.createForSubscriptionId(subscriptionInfo.getSubscriptionId());
            Integer carrierId = CarrierUtils.getCarrierId(subscriptionInfo, newTelephonyManager, context);
            subscriptionEntries.add(new SubscriptionEntry(subscriptionInfo, CarrierInfo.fromCarrierId(carrierId)));
        }
        return subscriptionEntries;
    }

    /**
     * Return a list of operators with duplicates PRIOR to calling the MNC lookup. The result
     * could be used to examine probable mnc lookup issues.
     * @param context
     */
    public static List<String> getAllNetworkOperators(Context context) {
        // Values are kept as reported, including duplicates and nulls. The list is empty below API
        // 22 or without phone state permission or carrier privileges.
        List<String> networkOperators = new ArrayList<String>();
        if (CheckSdkVersion.isAtLeastLolliPopMr1()) {

            SubscriptionManager _sm =
                    (SubscriptionManager)context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            TelephonyManager _tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            if (_tm != null && PermissionUtils.hasPhoneStatePermission(context, _tm) && _sm != null) {
                //get all active subscriptions
                List<SubscriptionInfo> allActiveSubs = getActiveSubscriptionInfoList(context);
                networkOperators.addAll(getNetworkOperators(context, allActiveSubs));
            }
        }
        return networkOperators;
    }

    /**
     * Returns the SIM slot index for the default subscription.
     *
     * @param context the device context.
     * @return the SIM slot index, -1 if not available.
     */
    public static int getActiveSimSlotIndex(Context context) {
        // Returns -1 below API 22, without the phone state permission, or when the default
        // subscription is not active.
        int slotIndex = -1;

        if (CheckSdkVersion.isAtLeastLolliPopMr1()) {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // This check does not go through PermissionUtils, so carrier privileges and the
            // manufacturer-specific path are not considered here.
            int permission = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");

            if (permission == PackageManager.PERMISSION_GRANTED) {
                SubscriptionInfo subscriptionInfo = sm.getActiveSubscriptionInfo(getDefaultSubscriptionId(context));

                if (subscriptionInfo != null) {
                    slotIndex = subscriptionInfo.getSimSlotIndex();
                }
            }
        }

        return slotIndex;
    }

    /**
     * Get the subscription id.
     *
     * @param context the device context.
     * @return the subscription id.
     */
    private static int getDefaultSubscriptionId(Context context) {
        // From API 24 the default data subscription is used; when it is invalid, or on older
        // versions, the fallback lookup decides.
        int subscriptionId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;

        if (CheckSdkVersion.isAtLeastN()) {
            subscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();

            if (subscriptionId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                return subscriptionId;
            }
        }

        subscriptionId = TelephonyPrivateMethodsUtils.getDefaultDataSubId(context);

        return subscriptionId;

    }

    /**
     * @param context a valid Android Context
     * @return the subscriptionInfo for the active phone
     */
    public static SubscriptionInfo getActiveSubscriptionForPhone(Context context) {
        SubscriptionInfo subscriptionInfo = null;

        if (CheckSdkVersion.isAtLeastLolliPopMr1()) {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

            if(sm != null){
                int subscriptionId = getDefaultSubscriptionId(context);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Either the permission or carrier privileges through tm is enough; with a null tm
                // only the permission counts.
                if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE) || (tm != null && PermissionUtils.hasPhoneStatePermission(context, tm))) {
                    subscriptionInfo = sm.getActiveSubscriptionInfo(subscriptionId);
                }
            }
        }

        return subscriptionInfo;
    }
}
