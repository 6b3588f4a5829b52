/*
 * Builds the ClientErrorRepository from the ClientErrorApi and PreferenceStorage through
 * AuthFeatureModule, so the API must be provided first. A null module result throws
 * NullPointerException rather than propagating.
 */
package app.di;

import app.clienterror.ClientErrorRepository;

import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_auth.data.remote.ClientErrorApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideClientErrorRepository implements Factory {
    public static ClientErrorRepository provideClientErrorRepository(AuthFeatureModule module, ClientErrorApi clientErrorApi, PreferenceStorage prefs) {
        return Preconditions.checkNotNullFromProvides(module.provideClientErrorRepository(clientErrorApi,prefs));
    }
}
