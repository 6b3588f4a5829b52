package app.di;

import app.repository.WifiRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi;

public abstract class ProvideWifiManagementRepository implements va.d_2 {
    /**
     * Returns WifiRepository; needs WifiManagementApi, DbDataStore and PreferenceStorage, and many
     * WiFi use cases take it.
     */
    public static WifiRepository provideWifiManagementRepository(WifiModule module, WifiManagementApi wifiManagementApi, DbDataStore dbDataStore, PreferenceStorage prefs) {
        return (WifiRepository) va.c_2.c(module.provideWifiRepository(wifiManagementApi,dbDataStore,prefs));
    }
}
