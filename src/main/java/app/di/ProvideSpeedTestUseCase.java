package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.HomeRepository;
import app.repository.LightspeedRepository;
import app.wifi.SpeedTestUseCase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideSpeedTestUseCase implements Factory {
    /**
     * Returns SpeedTestUseCase from provideSpeedTestUseCase; the Lightspeed, Home and
     * ClientError repositories must exist first.
     */
    public static SpeedTestUseCase provideSpeedTestUseCase(WifiModule module, LightspeedRepository lightspeedRepository, HomeRepository homeRepository, ClientErrorRepository clientErrorRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideSpeedTestUseCase(lightspeedRepository,homeRepository,clientErrorRepository));
    }
}
