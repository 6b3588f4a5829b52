package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.HomeRepository;
import app.repository.LightspeedRepository;
import app.wifi.SpeedTestUseCase;

public abstract class ProvidePaymentRepository implements va.d_2 {
    /**
     * Returns SpeedTestUseCase from provideHomeLightspeedUseCase; the Lightspeed, Home and
     * ClientError repositories must exist first.
     */
    public static SpeedTestUseCase providePaymentRepository(WifiModule module, LightspeedRepository lightspeedRepository, HomeRepository homeRepository, ClientErrorRepository clientErrorRepository) {
        return (SpeedTestUseCase) va.c_2.c(module.provideHomeLightspeedUseCase(lightspeedRepository,homeRepository,clientErrorRepository));
    }
}
