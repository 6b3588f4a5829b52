/*
 * Builds the LightspeedRepository from the LightspeedApi and DbDataStore through LightspeedModule,
 * so both must be provided before this call. A null result from the module throws
 * NullPointerException.
 */
package app.di;

import app.repository.LightspeedRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideLightspeedRepository implements Factory {
    public static LightspeedRepository provideLightspeedRepository(LightspeedModule module, LightspeedApi lightspeedApi, DbDataStore dbDataStore) {
        return Preconditions.checkNotNullFromProvides(module.provideLightspeedRepository(lightspeedApi,dbDataStore));
    }
}
