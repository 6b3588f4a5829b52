package app.di;

import android.app.Application;

import app.auth.usecase.LoginUseCase;
import app.clienterror.AuthRepository;
import app.clienterror.ClientErrorRepository;

import com.zentano.cma.core.data.local.DbDataStore;

public abstract class ProvideSsuAccountRepository implements va.d_2 {
    /**
     * Returns the LoginUseCase made by provideLogoutUseCase; needs AuthRepository, DbDataStore,
     * ClientErrorRepository and the Application.
     */
    public static LoginUseCase provideSsuAccountRepository(AuthFeatureModule module, AuthRepository authRepository, DbDataStore dbDataStore, ClientErrorRepository clientErrorRepository, Application application) {
        return (LoginUseCase) va.c_2.c(module.provideLogoutUseCase(authRepository,dbDataStore,clientErrorRepository,application));
    }
}
