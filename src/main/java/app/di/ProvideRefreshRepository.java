package app.di;

import app.auth.device.DeviceRegistrationRefresher;

import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_unauth.data.remote.RefreshApi;

public abstract class ProvideRefreshRepository implements va.d_2 {
    /**
     * Returns a DeviceRegistrationRefresher; needs the RefreshApi from ProvideRefreshApi and
     * PreferenceStorage.
     */
    public static DeviceRegistrationRefresher provideRefreshRepository(UnAuthorizedModule module, RefreshApi refreshApi, PreferenceStorage prefs) {
        return (DeviceRegistrationRefresher) va.c_2.c(module.provideRefreshRepository(refreshApi,prefs));
    }
}
