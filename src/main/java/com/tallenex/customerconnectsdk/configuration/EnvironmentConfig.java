package com.tallenex.customerconnectsdk.configuration;

import android.content.Context;

import com.tallenex.customerconnectsdk.model.InstallationDetails;
import com.tallenex.customerconnectsdk.util.InstallationDetailsUtils;

/**
 * A class to hold the current and stored Installation information.
 */
public class EnvironmentConfig {

    /**
     * primary holds the current installation details and secondary the stored ones.
     */
    private final InstallationDetails primary;

    private final InstallationDetails secondary;

    /**
     * Computed once in load and never refreshed.
     */
    private final boolean differing;

    private EnvironmentConfig(InstallationDetails primary, InstallationDetails secondary, boolean differing) {
        this.primary = primary;
        this.secondary = secondary;
        this.differing = differing;
    }

    /**
     * Loads the current Installation information and any stored Installation information.
     *
     * @return An EnvironmentConfig instance containing the current and stored installation details.
     */
    public static EnvironmentConfig load(Context context) {

        InstallationDetails current = InstallationDetailsUtils.getCurrentInstallationDetails(context);

        InstallationDetails stored = InstallationDetailsUtils.getStoredInstallationDetails(context);

        // current must not be null or this throws NullPointerException; a null stored value makes
        // equals false, so differing is true.
        return new EnvironmentConfig(current, stored, !current.equals(stored));
    }

    public InstallationDetails getPrimary() {
        return primary;
    }

    public InstallationDetails getSecondary() {
        return secondary;
    }

    public boolean isDiffering() {
        return differing;
    }
}
