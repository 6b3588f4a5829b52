package com.tallenex.customerconnectsdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallenex.customerconnectsdk.dao.DataUsagePrefDAO;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.SdkInitUtils;
import com.tallenex.customerconnectsdk.util.SubscriptionUtils;

/**
 * Starts the SDK after the device has booted, if the phone is verified.
 */
public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CCLog.d(context, "BootUpReceiver", "BootUpReceiver. Intent: " + intent.getAction());
        try {
            // The SDK starts only on boot completion and only for a verified phone. Any other
            // action is just logged.
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                    && PrefModel.getInstance(context).getPhoneVerified()) {
                SdkInitUtils.startSdk(context, 0);
                // The active SIM slot index is looked up twice, once for the DAO and once for
                // saveToPrefs.
                new DataUsagePrefDAO(context, SubscriptionUtils.getActiveSimSlotIndex(context)).saveToPrefs(context, SubscriptionUtils.getActiveSimSlotIndex(context));
            }
        } catch (Throwable e) {
            CCLog.e(context, "BootUpReceiver", "Error in BootUpReceiver.", e);
        }
    }

}
