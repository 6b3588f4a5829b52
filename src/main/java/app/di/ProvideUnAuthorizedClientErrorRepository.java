package app.di;

import app.auth.device.UnAuthorizedClientErrorRepository;

import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_unauth.data.remote.UnAuthorizedClientErrorApi;

public abstract class ProvideUnAuthorizedClientErrorRepository implements va.d_2 {
    /**
     * Needs UnAuthorizedClientErrorApi and PreferenceStorage; ProvideSsuRepository and
     * ProvideSessionRepository take this result as input.
     */
    public static UnAuthorizedClientErrorRepository provideUnAuthorizedClientErrorRepository(UnAuthorizedModule module, UnAuthorizedClientErrorApi clientErrorApi, PreferenceStorage prefs) {
        return (UnAuthorizedClientErrorRepository) va.c_2.c(module.provideUnAuthorizedClientErrorRepository(clientErrorApi,prefs));
    }
}
