package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.service.CallStateManager;
import com.tallenex.customerconnectsdk.util.CCLog;

/**
 * Hands a call broadcast (phone state, precise call state, new outgoing call) over to
 * CallStateManager off the receiver's thread. The broadcast's extras travel as input data.
 */
public class CallStatesWorker extends Worker {

    private static final String LOGTAG = "CallStatesWorker";

    public static void setupWorker(Context context, Intent intent) {
        try {
            Data data = new Data.Builder()
                    .putString("action", intent.getAction())
                    .putString("source", intent.getStringExtra("cc_intent_server_source"))
                    .putString("state", intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                    .putString("number", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER) != null
                            ? intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)
                            : intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER))
                    .putLong("time", intent.getLongExtra("extra_new_outgoing_call_time", System.currentTimeMillis()))
                    .build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CallStatesWorker.class)
                    .setInputData(data)
                    .addTag("allTallenexWork")
                    .build();
            WorkManager.getInstance(context).enqueue(request);
        } catch (Exception e) {
            CCLog.e(context, LOGTAG, "Exception in setup worker,", e);
        }
    }

    public CallStatesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        String action = input.getString("action");
        CCLog.d(getApplicationContext(), LOGTAG, "Call event " + action + " from " + input.getString("source"));
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            CallStateManager.getInstance().onOutgoingCall(getApplicationContext(), input.getLong("time", System.currentTimeMillis()),
                    input.getString("number"));
        } else if (input.getString("state") != null) {
            CallStateManager.getInstance().onPhoneStateChanged(getApplicationContext(), input.getString("state"), input.getString("number"));
        }
        return Result.success();
    }
}
