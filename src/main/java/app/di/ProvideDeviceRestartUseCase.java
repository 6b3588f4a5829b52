package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.LightspeedRepository;
import app.repository.WifiRepository;
import app.wifi.DeviceRestartUseCase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideDeviceRestartUseCase implements Factory {
    /**
     * Returns DeviceRestartUseCase from provideDeviceRestartUseCase; needs the Lightspeed, WiFi
     * and ClientError repositories first.
     */
    public static DeviceRestartUseCase provideDeviceRestartUseCase(WifiModule module, LightspeedRepository lightspeedRepository, WifiRepository wifiRepository, ClientErrorRepository clientErrorRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideDeviceRestartUseCase(lightspeedRepository,wifiRepository,clientErrorRepository));
    }
}
