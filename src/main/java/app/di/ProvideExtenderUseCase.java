package app.di;

import app.extender.ExtenderUseCase;
import app.extender.repository.ExtendRepository;
import app.clienterror.ClientErrorRepository;
import app.repository.HomeRepository;
import app.repository.LightspeedRepository;
import app.repository.WifiRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideExtenderUseCase implements Factory {
    /**
     * Needs six already-built dependencies, so ExtendRepository and the WiFi, Home and Lightspeed
     * repositories come first.
     */
    public static ExtenderUseCase provideExtenderUseCase(ExtendModule module, ExtendRepository extendRepository, WifiRepository wifiRepository, HomeRepository homeRepository, LightspeedRepository lightspeedRepository, DbDataStore dbDataStore, ClientErrorRepository clientErrorRepository) {
        // A null module throws NullPointerException; null dependencies pass through unchecked.
        return Preconditions.checkNotNullFromProvides(module.provideExtenderUseCase(extendRepository,wifiRepository,homeRepository,lightspeedRepository,dbDataStore,clientErrorRepository));
    }
}
