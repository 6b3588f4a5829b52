package app.di;

import app.repository.InternetPauseRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi;

public abstract class ProvideLightspeedRepository implements va.d_2 {
    /**
     * Returns the InternetPauseRepository, built from the same two inputs as LightspeedRepository:
     * LightspeedApi and DbDataStore.
     */
    public static InternetPauseRepository provideLightspeedRepository(WifiModule module, LightspeedApi lightspeedApi, DbDataStore dbDataStore) {
        return (InternetPauseRepository) va.c_2.c(module.provideInternetPauseRepository(lightspeedApi,dbDataStore));
    }
}
