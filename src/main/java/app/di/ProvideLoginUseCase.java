package app.di;

import android.app.Application;

import app.auth.usecase.LoginUseCase;
import app.clienterror.AuthRepository;
import app.clienterror.ClientErrorRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideLoginUseCase implements Factory {
    /**
     * Returns the LoginUseCase made by provideLoginUseCase; needs AuthRepository, DbDataStore,
     * ClientErrorRepository and the Application.
     */
    public static LoginUseCase provideLoginUseCase(AuthFeatureModule module, AuthRepository authRepository, DbDataStore dbDataStore, ClientErrorRepository clientErrorRepository, Application application) {
        return Preconditions.checkNotNullFromProvides(module.provideLoginUseCase(authRepository,dbDataStore,clientErrorRepository,application));
    }
}
