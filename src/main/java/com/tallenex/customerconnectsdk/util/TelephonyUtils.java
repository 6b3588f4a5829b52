package com.tallenex.customerconnectsdk.util;

import android.Manifest;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class TelephonyUtils {
    public interface NetworkTypeListener {
        void onNetworkTypeChanged(String networkType, String overrideNetworkType);
    }

    /**
     * Returns false below API 31, without READ_PHONE_STATE, or after an exception. With a null
     * latch it returns true right after registering; otherwise it returns true only if the latch
     * reaches zero within 1000 ms.
     */
    public static boolean registerDisplayInfoCallback(Context context, SubscriptionInfo subscriptionInfo, Executor executor, CountDownLatch latch, NetworkTypeListener listener) {
        if(CheckSdkVersion.isAtLeastS() && PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager newTelephonyManager = SubscriptionUtils.createTelephonyManagerForSubscription(context, subscriptionInfo, telephonyManager);

            // The default manager is used when no per-subscription manager could be made.
            telephonyManager = newTelephonyManager != null ? newTelephonyManager : telephonyManager;

            TelephonyDisplayCallback callback = new TelephonyDisplayCallback() {
                @Override
                public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
                    String networkType = CarrierUtils.getNetworkTypeName(telephonyDisplayInfo.getNetworkType());
                    String overrideNetworkType = CarrierUtils.getOverrideNetworkTypeName(telephonyDisplayInfo.getOverrideNetworkType());

                    // The listener must not be null, and it runs on the given executor.
                    listener.onNetworkTypeChanged(networkType, overrideNetworkType);

                    // Each display info change counts down once, so a latch with count n needs n
                    // changes before await returns true.
                    if(latch != null) {
                        latch.countDown();
                    }
                }
            };

            try {
                telephonyManager.registerTelephonyCallback(executor, callback);

                // Wait on the latch. Will return true if it counted down, false for time out.
                if(latch == null) {
                    return true;
                }
                boolean counted = latch.await(1000, TimeUnit.MILLISECONDS);
                telephonyManager.unregisterTelephonyCallback(callback);
                return counted;
            } catch(InterruptedException ie) {
                // An interrupt is logged, and the method returns false.
                CCLog.e(context, "TelephonyUtils", "Latch interrupted: ", ie);
            } catch(Exception e) {
                CCLog.e(context, "TelephonyUtils", "TelephonyCallback exception: ", e);
            }
        }

        return false;
    }
}
