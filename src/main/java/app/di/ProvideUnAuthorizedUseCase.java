package app.di;

import app.auth.device.UnAuthorizedClientErrorRepository;
import app.auth.device.UnAuthorizedRepository;
import app.auth.usecase.UnAuthorizedUseCase;

import com.zentano.cma.core.data.local.PreferenceStorage;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideUnAuthorizedUseCase implements Factory {
    /**
     * Returns the UnAuthorizedUseCase from provideUnAuthorizedUseCase; UnAuthorizedRepository and
     * UnAuthorizedClientErrorRepository must be built first.
     */
    public static UnAuthorizedUseCase provideUnAuthorizedUseCase(UnAuthorizedModule module, UnAuthorizedRepository unAuthorizedRepository, PreferenceStorage prefs, UnAuthorizedClientErrorRepository clientErrorRepository) {
        // A failure inside the module propagates to the caller uncaught.
        return Preconditions.checkNotNullFromProvides(module.provideUnAuthorizedUseCase(unAuthorizedRepository,prefs,clientErrorRepository));
    }
}
