package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.HomeRepository;
import app.repository.LightspeedRepository;
import app.repository.WifiRepository;
import app.wifi.HomeUseCase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideHomeUseCase implements Factory {
    /**
     * Returns the HomeUseCase from provideHomeUseCase; the Home, Lightspeed, WiFi and ClientError
     * repositories must be built first.
     */
    public static HomeUseCase provideHomeUseCase(HomeModule module, HomeRepository homeRepository, LightspeedRepository lightspeedRepository, WifiRepository wifiRepository, ClientErrorRepository clientErrorRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideHomeUseCase(homeRepository,lightspeedRepository,wifiRepository,clientErrorRepository));
    }
}
