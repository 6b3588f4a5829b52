package com.tallenex.customerconnectsdk.util;

import android.os.Build;
import android.telephony.TelephonyCallback;

import androidx.annotation.RequiresApi;

/**
 * A TelephonyCallback that listens to display info changes (the network type shown in the status
 * bar, including 5G overrides). Subclasses implement onDisplayInfoChanged.
 */
@RequiresApi(Build.VERSION_CODES.S)
public abstract class TelephonyDisplayCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
}
