package app.di;

import app.wifi.ObserveWifiStatusUseCase;

import com.zentano.cma.core.data.local.DbDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideObserveWifiStatusUseCase implements Factory {
    /**
     * Returns ObserveWifiStatusUseCase from provideObserveWifiStatusUseCase; needs only DbDataStore.
     */
    public static ObserveWifiStatusUseCase provideObserveWifiStatusUseCase(WifiModule module, DbDataStore dbDataStore) {
        return Preconditions.checkNotNullFromProvides(module.provideObserveWifiStatusUseCase(dbDataStore));
    }
}
