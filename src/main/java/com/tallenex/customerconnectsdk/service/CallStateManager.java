package com.tallenex.customerconnectsdk.service;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tallenex.customerconnectsdk.model.CellSignalStrengthData;
import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.model.SimInfo;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.service.jobservice.CCJobScheduler;
import com.tallenex.customerconnectsdk.sharedpref.CallPrefModel;
import com.tallenex.customerconnectsdk.sharedpref.PrefTestModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;
import com.tallenex.customerconnectsdk.util.SubscriptionUtils;

/**
 * Turns phone call states into call tests: an outgoing call request, the call answered or
 * connected, "in progress" samples while it lasts (job 110), and the end of the call, recorded as
 * dropped when the serving signal was below the configured drop thresholds. The call state is kept
 * in CallPrefModel ("tallenexCCprefCall").
 */
public class CallStateManager {

    private static final String LOGTAG = "CallStateManager";

    private static final CallStateManager instance = new CallStateManager();

    /** The phone state seen last (TelephonyManager.EXTRA_STATE_*), to tell answered from outgoing. */
    private String lastPhoneState = TelephonyManager.EXTRA_STATE_IDLE;

    private CallStateManager() {
    }

    public static CallStateManager getInstance() {
        return instance;
    }

    public boolean isCallInProgress(Context context) {
        return Boolean.TRUE.equals(CallPrefModel.getInstance(context).getCallInProgress());
    }

    /**
     * While a call is in progress, records an ON_CALL_IN_PROGRESS test for its subscription; the
     * callback gets the test, or null when no call is in progress.
     */
    public void captureCallInProgress(Context context, CCTestManager.TestCaptureCallback callback) {
        if (!isCallInProgress(context)) {
            if (callback != null) {
                callback.onCaptured(null);
            }
            return;
        }
        capture(context, EventTrigger.ON_CALL_IN_PROGRESS, System.currentTimeMillis(), null, callback);
    }

    /**
     * A new outgoing call was dialled at callTime.
     */
    public void onOutgoingCall(Context context, long callTime, String number) {
        PrefTestModel.getInstance(context).setOtherSideNumber(number);
        capture(context, EventTrigger.ON_OUTGOING_CALL_REQUEST, callTime, null, null);
    }

    /**
     * A PHONE_STATE change: RINGING is remembered, OFFHOOK starts the call (answered when it was
     * ringing, connected otherwise) and IDLE ends it.
     */
    public synchronized void onPhoneStateChanged(Context context, String state, String number) {
        CCLog.d(context, LOGTAG, "Phone state: " + lastPhoneState + " -> " + state);
        if (number != null) {
            PrefTestModel.getInstance(context).setOtherSideNumber(number);
        }
        CallPrefModel callPrefs = CallPrefModel.getInstance(context);
        long now = System.currentTimeMillis();
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) && !isCallInProgress(context)) {
            EventTrigger trigger = TelephonyManager.EXTRA_STATE_RINGING.equals(lastPhoneState)
                    ? EventTrigger.ON_CALL_ANSWER : EventTrigger.ON_OUTGOING_CALL_CONNECT;
            callPrefs.setCallInProgress(true);
            callPrefs.setCallSubscriptionId(SubscriptionUtils.findSubscriptionIdForCallState(context, TelephonyManager.CALL_STATE_OFFHOOK));
            capture(context, trigger, now, null, null);
            if (CheckSdkVersion.isAtLeastO()) {
                CCJobScheduler.scheduleCallInProgress(context);
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && isCallInProgress(context)) {
            callPrefs.setCallInProgress(false);
            CCTestManager.getInstance().captureEvent(context, EventTrigger.ON_CALL_ENDED, test -> {
                EventTrigger trigger = isDropped(context, test) ? EventTrigger.ON_CALL_DROPPED : EventTrigger.ON_CALL_ENDED;
                CCTestManager.getInstance().captureTestData(context, now, test, trigger, false, null);
            });
        }
        lastPhoneState = state;
    }

    private void capture(Context context, EventTrigger trigger, long time, TestData data,
                         CCTestManager.TestCaptureCallback callback) {
        Integer subscriptionId = CallPrefModel.getInstance(context).getCallSubscriptionId();
        CCTestManager.getInstance().captureEvent(context, trigger, test -> {
            TestData forCall = subscriptionId != null && subscriptionId >= 0
                    ? SubscriptionUtils.filterSubscriptionsByIdOrFetch(context, test, subscriptionId, trigger) : test;
            CCTestManager.getInstance().captureTestData(context, time, forCall, trigger, false, callback);
        });
    }

    /**
     * Dropped when the serving cell of the call's SIM was at or below the drop thresholds.
     */
    private static boolean isDropped(Context context, TestData test) {
        if (test == null || test.getSubTests() == null) {
            return false;
        }
        for (SimInfo sim : test.getSubTests()) {
            CellSignalStrengthData signal = ServiceUtils.createCellSignal(context, sim.getServiceData());
            if (signal != null && signal.isSignalDropped()) {
                return true;
            }
        }
        return false;
    }
}
