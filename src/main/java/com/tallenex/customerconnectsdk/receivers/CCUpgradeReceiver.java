package com.tallenex.customerconnectsdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tallenex.customerconnectsdk.service.worker.OneTimeConfigurationPullWorker;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;
import com.tallenex.customerconnectsdk.util.VersionUtils;

/**
 * This class is responsible for reaction on external intents of cc app upgrade.
 * In order to schedule config pull after SDK upgrade
 */
public class CCUpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // MY_PACKAGE_REPLACED is delivered only to the app that was updated, after its new
            // version is installed.
            if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
                CCLog.i(context, "CCUpgradeReceiver", "CCUpgradeReceiver ccAppVersion=" +
                        VersionUtils.currentVersionStr(context));

                // An unverified phone or a disabled SDK gets neither a config pull nor the update
                // broadcast.
                if (PrefModel.getInstance(context).getPhoneVerified() && !CCDeviceUtils.isSdkDisabled(context)) {
                    OneTimeConfigurationPullWorker.scheduleConfigPull(context, false, "UPGRADE RECEIVER");

                    Intent appUpdateIntent = new Intent("application-updated");
                    // A local broadcast reaches only receivers inside this app.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(appUpdateIntent);
                }
            }
        } catch (Throwable e) {
            CCLog.e(context, "CCUpgradeReceiver", "CCUpgradeReceiver ERROR", e);
            CrashlyticsLogger.recordException(e);
        }
    }
}
