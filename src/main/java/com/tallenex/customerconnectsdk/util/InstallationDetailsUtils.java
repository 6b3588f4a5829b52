package com.tallenex.customerconnectsdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;

import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.model.InstallationDetails;
import com.tallenex.customerconnectsdk.model.SimInfo;
import com.tallenex.customerconnectsdk.service.CCTestManager;
import com.tallenex.customerconnectsdk.sharedpref.InstallationDetailsPrefs;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;

import java.util.List;

public class InstallationDetailsUtils {

    /**
     * Stored as the text of this number in place of the Android ID when reading it throws.
     */
    private static final int INVALID_INT = -4007;
    private static final String TAG = "InstallationDetailsUtils";

    /**
     * Reads the live state of the app, device and active SIMs rather than the stored copy that
     * getStoredInstallationDetails returns.
     */
    public static InstallationDetails getCurrentInstallationDetails(Context context) {
        // Application data
        String appName = InputSanitizer.truncateTo20(CarrierUtils.getCarrierName(context));
        String appVersion = VersionUtils.currentVersionStr(context);
        String instanceId = PrefModel.getInstance(context).getInstanceId();

        // Device data
        String androidId;
        try {
            // A failure here is logged and does not stop the rest of the details from being
            // collected.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = String.valueOf(INVALID_INT);
            CCLog.e(context, TAG, "Error in getCurrentInstallationDetails", e);
        }

        String os = DeviceUtils.getOsVersion();
        int sdkVersion = Build.VERSION.SDK_INT;
        String tac = DeviceUtils.getTac(context, InputSanitizer.validIntegerOrError(DeviceUtils.getImei(context)));
        String make = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();

        // SIM card data
        StringBuilder iccId = new StringBuilder();
        // Each SIM appends one value to every field, comma-joined in the same order, so the n-th
        // entries of all four belong to the same SIM. A null value is appended as the text null.
        StringBuilder imsi = new StringBuilder();
        StringBuilder msisdn = new StringBuilder();
        StringBuilder gps = new StringBuilder();

        // This list is empty below API 22 or without phone state permission or carrier privileges,
        // and then all SIM fields stay empty strings.
        List<SubscriptionInfo> subsList = SubscriptionUtils.getActiveSubscriptionInfoList(context);
        if (CheckSdkVersion.isAtLeastLolliPopMr1()) {
            for (SubscriptionInfo si : subsList) {
                List<SimInfo> allSims = CCTestManager.getInstance().collectNetworkData(context, EventTrigger.ON_TIME, si.getSubscriptionId());
                if (allSims.size() > 0) {
                    for (SimInfo simInfo: allSims) {
                        if (!iccId.toString().isEmpty()) iccId.append(",");
                        iccId.append(simInfo.getIccid());
                        if (!imsi.toString().isEmpty()) imsi.append(",");
                        imsi.append(simInfo.getImsi());
                        if (!msisdn.toString().isEmpty()) msisdn.append(",");
                        msisdn.append(simInfo.getMsisdn());
                        if (!gps.toString().isEmpty()) gps.append(",");

                        // A value starting with "-" is taken as an error code, not a coordinate.
                        // Only two non-negative values are written as a position; any other mix,
                        // except the same code in both, writes null.
                        String latitude = simInfo.getLocation().latitudeOrErrorCode();
                        String longitude = simInfo.getLocation().longitudeOrErrorCode();
                        if (latitude != null && !latitude.startsWith("-") && longitude != null && !longitude.startsWith("-")) {
                            gps.append(latitude);
                            gps.append(longitude);
                        } else if (latitude != null && latitude.equals(longitude) && latitude.startsWith("-")) {
                            // the same negative error code in both values is put only once
                            gps.append(latitude);
                        } else {
                            gps.append("null");
                        }
                    }
                }
            }
        }

        // With no active SIM, the last four values are empty strings, not null.
        return new InstallationDetails(msisdn.toString(), appVersion, instanceId, androidId, os,
                sdkVersion, tac, make, model, iccId.toString(), imsi.toString(),
                appName, gps.toString());
    }

    /**
     * Returns what was saved earlier, which may differ from getCurrentInstallationDetails.
     */
    public static InstallationDetails getStoredInstallationDetails(Context context) {
        return InstallationDetailsPrefs.getInstance(context).getInstallDetails();
    }
}
