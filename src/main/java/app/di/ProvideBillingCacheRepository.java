package app.di;

import app.wifi.WifiStatusUseCase2;

import com.zentano.cma.core.data.local.DbDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideBillingCacheRepository implements Factory {
    /**
     * Returns WifiStatusUseCase2 from provideDbDataStoreUseCase; needs only DbDataStore.
     */
    public static WifiStatusUseCase2 provideBillingCacheRepository(WifiModule module, DbDataStore dbDataStore) {
        return (WifiStatusUseCase2) Preconditions.checkNotNullFromProvides(module.provideDbDataStoreUseCase(dbDataStore));
    }
}
