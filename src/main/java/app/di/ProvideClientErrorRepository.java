package app.di;

import app.clienterror.ClientErrorRepository;

import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_auth.data.remote.ClientErrorApi;

public abstract class ProvideClientErrorRepository implements va.d_2 {
    /**
     * Returns ClientErrorRepository; many use case providers here take it, so build it early.
     */
    public static ClientErrorRepository provideClientErrorRepository(AuthFeatureModule module, ClientErrorApi clientErrorApi, PreferenceStorage prefs) {
        return (ClientErrorRepository) va.c_2.c(module.provideClientErrorRepository(clientErrorApi,prefs));
    }
}
