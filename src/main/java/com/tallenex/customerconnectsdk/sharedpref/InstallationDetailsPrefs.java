/*
 * Stores a snapshot of device, SIM and app installation details, plus a separate customer id, in
 * one private preferences file. saveInstallDetails writes every snapshot field through one editor.
 * getInstallDetails rebuilds an InstallationDetails from the individual getters, so both methods
 * must cover the same keys. Missing strings read as null, and the API level is kept as an int in
 * which 0 means absent. The customer id is written only by saveCustomerId and is not part of the
 * snapshot.
 */
package com.tallenex.customerconnectsdk.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallenex.customerconnectsdk.model.InstallationDetails;

public class InstallationDetailsPrefs {

    private static final String KEY_MSISDN = "n_install_details_msisdn";
    private static final String KEY_APP_VERSION = "n_install_details_app_version";
    private static final String KEY_INSTANCE_ID = "n_install_details_instance_id";
    private static final String KEY_ANDROID_ID = "n_install_details_android_id";
    private static final String KEY_OS_VERSION = "n_install_details_os_version";
    private static final String KEY_API_LEVEL_INT = "n_install_details_api_level_int";
    private static final String KEY_APN_TAC = "n_install_details_tac";
    private static final String KEY_MANUFACTURER = "n_install_details_manufacturer";
    private static final String KEY_MODEL = "n_install_details_model";
    private static final String KEY_ICCID = "n_install_details_iccid";
    private static final String KEY_IMSI = "n_install_details_imsi";
    private static final String KEY_MCC_MNC_SIM = "n_install_details_sim_mcc_mnc";

    /**
     * These two keys lack the install_details prefix, but the last network MCC/MNC is still saved
     * and loaded as part of the snapshot.
     */
    private static final String KEY_CUSTOMER_ID = "n_customerId";
    private static final String KEY_LAST_NETWORK_MCC_MNC = "n_lastNetworkMccMnc";

    /**
     * Name of the preferences file holding every key of this class.
     */
    private static final String PREF_INSTALLATION_DETAILS = "tallenexCCprefInstallationDetails";

    private static InstallationDetailsPrefs instance;
    /**
     * Application context, so the singleton does not hold an Activity.
     */
    private final Context context;

    private InstallationDetailsPrefs (Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstallationDetailsPrefs getInstance(Context context) {
        // Creates the instance on first use; the context passed by later callers is ignored.
        if (instance == null || instance.context == null) {
            instance = new InstallationDetailsPrefs(context);
        }
        return instance;
    }

    public void saveInstallDetails(InstallationDetails installationDetails) {
        // All fields go into one editor and a single apply, so the in-memory preferences switch to
        // the new snapshot as a whole. Passing null to putString removes that key, so a null field
        // erases the earlier value instead of keeping it. A null API level is stored as 0, which
        // getApiLevel turns back into null.
        getPreferences().edit()
                .putString(KEY_INSTANCE_ID, installationDetails.getInstanceId())
                .putString(KEY_ANDROID_ID, installationDetails.getAndroidId())
                .putString(KEY_MSISDN, installationDetails.getMsisdn())
                .putString(KEY_APP_VERSION, installationDetails.getAppVersion())
                .putString(KEY_OS_VERSION, installationDetails.getOsVersion())
                .putString(KEY_IMSI, installationDetails.getImsi())
                .putString(KEY_ICCID, installationDetails.getIccid())
                .putString(KEY_APN_TAC, installationDetails.getTac())
                .putInt(KEY_API_LEVEL_INT, installationDetails.getApiLevel() != null ? installationDetails.getApiLevel() : 0)
                .putString(KEY_MANUFACTURER, installationDetails.getManufacturer())
                .putString(KEY_MODEL, installationDetails.getModel())
                .putString(KEY_MCC_MNC_SIM, installationDetails.getSimMccMnc())
                .putString(KEY_LAST_NETWORK_MCC_MNC, installationDetails.getLastNetworkMccMnc())
                .apply();
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREF_INSTALLATION_DETAILS, Context.MODE_PRIVATE);
    }

    /**
     * The constructor arguments are positional and mostly Strings, so this order must match the
     * constructor's parameter order; a swap compiles without error and mixes up fields.
     */
    public InstallationDetails getInstallDetails() {
        return new InstallationDetails(getMsisdn(), getAppVersion(),getInstanceId(), getAndroidId(), getOsVersion(), getApiLevel(),
                getTac(), getManufacturer(), getModel(), getIccid(), getImsi(), getSimMccMnc(),
                getLastNetworkMccMnc());
    }

    public String getInstanceId() {
        return getPreferences().getString(KEY_INSTANCE_ID, null);
    }

    public String getAndroidId() {
        return getPreferences().getString(KEY_ANDROID_ID, null);
    }
    public String getMsisdn() {
        return getPreferences().getString(KEY_MSISDN, null);
    }

    public String getAppVersion() {
        return getPreferences().getString(KEY_APP_VERSION, null);
    }

    public String getOsVersion() {
        return getPreferences().getString(KEY_OS_VERSION, null);
    }

    /**
     * 0 doubles as the "not stored" marker. For example, a saved level of 33 reads back as 33,
     * while a level saved as null was written as 0 and reads back as null.
     */
    public Integer getApiLevel() {
        int apiLevelInt = getPreferences().getInt(KEY_API_LEVEL_INT, 0);
        if (apiLevelInt == 0) {
            return null;
        } else {
            return apiLevelInt;
        }
    }

    public String getTac() {
        return getPreferences().getString(KEY_APN_TAC, null);
    }

    public String getManufacturer() {
        return getPreferences().getString(KEY_MANUFACTURER, null);
    }

    public String getModel() {
        return getPreferences().getString(KEY_MODEL, null);
    }

    public String getIccid() {
        return getPreferences().getString(KEY_ICCID, null);
    }

    public String getImsi() {
        return getPreferences().getString(KEY_IMSI, null);
    }

    public String getSimMccMnc() {
        return getPreferences().getString(KEY_MCC_MNC_SIM, null);
    }

    /**
     * Kept outside the snapshot, so saveInstallDetails neither overwrites nor clears it; passing
     * null removes the key.
     */
    public void saveCustomerId(String customerId) {
        getPreferences().edit()
                .putString(KEY_CUSTOMER_ID, customerId)
                .apply();
    }

    public String getCustomerId() {
        return getPreferences().getString(KEY_CUSTOMER_ID, null);
    }

    public String getLastNetworkMccMnc() {
        return getPreferences().getString(KEY_LAST_NETWORK_MCC_MNC, null);
    }
}
