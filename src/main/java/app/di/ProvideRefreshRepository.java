/*
 * Builds a DeviceRegistrationRefresher from the RefreshApi and PreferenceStorage through
 * UnAuthorizedModule, so the RefreshApi must be provided first. A null module result throws
 * NullPointerException instead of being injected.
 */
package app.di;

import app.auth.device.DeviceRegistrationRefresher;

import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_unauth.data.remote.RefreshApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideRefreshRepository implements Factory {
    public static DeviceRegistrationRefresher provideRefreshRepository(UnAuthorizedModule module, RefreshApi refreshApi, PreferenceStorage prefs) {
        return Preconditions.checkNotNullFromProvides(module.provideRefreshRepository(refreshApi,prefs));
    }
}
