package app.di;

import app.wifi.WifiStatusUseCase2;

import com.zentano.cma.core.data.local.DbDataStore;

public abstract class ProvideBillingCacheRepository implements va.d_2 {
    /**
     * Returns WifiStatusUseCase2 from provideDbDataStoreUseCase; needs only DbDataStore.
     */
    public static WifiStatusUseCase2 provideBillingCacheRepository(WifiModule module, DbDataStore dbDataStore) {
        return (WifiStatusUseCase2) va.c_2.c(module.provideDbDataStoreUseCase(dbDataStore));
    }
}
