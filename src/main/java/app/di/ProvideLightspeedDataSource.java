package app.di;

import app.repository.LightspeedRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi;

public abstract class ProvideLightspeedDataSource implements va.d_2 {
    /**
     * Returns the LightspeedRepository; needs LightspeedApi and DbDataStore, and several use cases
     * here consume it.
     */
    public static LightspeedRepository provideLightspeedDataSource(LightspeedModule module, LightspeedApi lightspeedApi, DbDataStore dbDataStore) {
        return (LightspeedRepository) va.c_2.c(module.provideLightspeedRepository(lightspeedApi,dbDataStore));
    }
}
