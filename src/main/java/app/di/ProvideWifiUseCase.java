package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.InternetPauseRepository;
import app.repository.LightspeedRepository;
import app.wifi.WifiUseCase;

import com.zentano.cma.core.data.local.DbDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideWifiUseCase implements Factory {
    /**
     * Returns WifiUseCase from provideWifiUseCase; needs LightspeedRepository, DbDataStore,
     * InternetPauseRepository and ClientErrorRepository built first.
     */
    public static WifiUseCase provideWifiUseCase(WifiModule module, LightspeedRepository lightspeedRepository, DbDataStore dbDataStore, InternetPauseRepository internetPauseRepository, ClientErrorRepository clientErrorRepository) {
        // Exceptions thrown by the module propagate to the caller.
        return Preconditions.checkNotNullFromProvides(module.provideWifiUseCase(lightspeedRepository,dbDataStore,internetPauseRepository,clientErrorRepository));
    }
}
