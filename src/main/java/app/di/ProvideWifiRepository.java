package app.di;

import app.repository.WifiRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideWifiRepository implements Factory {
    /**
     * Returns WifiRepository; needs WifiManagementApi, DbDataStore and PreferenceStorage, and many
     * WiFi use cases take it.
     */
    public static WifiRepository provideWifiRepository(WifiModule module, WifiManagementApi wifiManagementApi, DbDataStore dbDataStore, PreferenceStorage prefs) {
        return Preconditions.checkNotNullFromProvides(module.provideWifiRepository(wifiManagementApi,dbDataStore,prefs));
    }
}
