package app.di;

import app.auth.usecase.LogoutUseCase;
import app.clienterror.AuthRepository;
import app.clienterror.ClientErrorRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideLogoutUseCase implements Factory {
    /**
     * Returns the LogoutUseCase made by provideLogoutUseCase; needs AuthRepository,
     * PreferenceStorage, DbDataStore and ClientErrorRepository.
     */
    public static LogoutUseCase provideLogoutUseCase(AuthFeatureModule module, AuthRepository authRepository, PreferenceStorage prefs, DbDataStore dbDataStore, ClientErrorRepository clientErrorRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideLogoutUseCase(authRepository,prefs,dbDataStore,clientErrorRepository));
    }
}
