package app.di;

import app.auth.usecase.GreetingSession;
import app.clienterror.AuthRepository;
import app.clienterror.ClientErrorRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideGreetingSession implements Factory {
    /**
     * Returns GreetingSession from provideGreetingSession; takes the same four dependencies as
     * ProvideLogoutUseCase, in the same order.
     */
    public static GreetingSession provideGreetingSession(AuthFeatureModule module, AuthRepository authRepository, PreferenceStorage prefs, DbDataStore dbDataStore, ClientErrorRepository clientErrorRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideGreetingSession(authRepository,prefs,dbDataStore,clientErrorRepository));
    }
}
