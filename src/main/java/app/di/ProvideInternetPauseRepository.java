package app.di;

import app.repository.InternetPauseRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideInternetPauseRepository implements Factory {
    /**
     * Returns the InternetPauseRepository, built from the same two inputs as LightspeedRepository:
     * LightspeedApi and DbDataStore.
     */
    public static InternetPauseRepository provideInternetPauseRepository(WifiModule module, LightspeedApi lightspeedApi, DbDataStore dbDataStore) {
        return Preconditions.checkNotNullFromProvides(module.provideInternetPauseRepository(lightspeedApi,dbDataStore));
    }
}
