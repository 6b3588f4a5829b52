/*
 * Produces the UnAuthorizedClientErrorRepository by delegating to UnAuthorizedModule, the same
 * module that supplies the unauthorized APIs, and rejects a null module result with
 * NullPointerException.
 */
package app.di;

import app.auth.device.UnAuthorizedClientErrorRepository;

import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_unauth.data.remote.UnAuthorizedClientErrorApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Abstract with only a static method, so it is never instantiated; callers invoke the static
 * method directly.
 */
public abstract class ProvideUnAuthorizedClientErrorRepository implements Factory {
    /**
     * Needs UnAuthorizedClientErrorApi and PreferenceStorage; ProvideProvisioningService and
     * ProvideUnAuthorizedUseCase take this result as input.
     */
    public static UnAuthorizedClientErrorRepository provideUnAuthorizedClientErrorRepository(UnAuthorizedModule module, UnAuthorizedClientErrorApi clientErrorApi, PreferenceStorage prefs) {
        return Preconditions.checkNotNullFromProvides(module.provideUnAuthorizedClientErrorRepository(clientErrorApi,prefs));
    }
}
