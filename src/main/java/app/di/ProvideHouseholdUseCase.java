package app.di;

import app.clienterror.ClientErrorRepository;
import app.extender.HouseholdUseCase;
import app.repository.HomeRepository;
import app.repository.InternetPauseRepository;
import app.repository.LightspeedRepository;
import app.repository.WifiRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideHouseholdUseCase implements Factory {
    /**
     * Returns the HouseholdUseCase from provideHouseholdUseCase; needs the Lightspeed, WiFi,
     * Home, InternetPause and ClientError repositories built first.
     */
    public static HouseholdUseCase provideHouseholdUseCase(LightspeedModule module, LightspeedRepository lightspeedRepository, WifiRepository wifiRepository, HomeRepository homeRepository,InternetPauseRepository internetPauseRepository, ClientErrorRepository clientErrorRepository) {
        // Exceptions from the module propagate; nothing here catches them.
        return Preconditions.checkNotNullFromProvides(module.provideHouseholdUseCase(lightspeedRepository,wifiRepository,homeRepository,internetPauseRepository,clientErrorRepository));
    }
}
