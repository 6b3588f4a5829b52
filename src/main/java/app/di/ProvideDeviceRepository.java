package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.LightspeedRepository;
import app.repository.WifiRepository;
import app.wifi.DeviceRestartUseCase;

public abstract class ProvideDeviceRepository implements va.d_2 {
    /**
     * Returns DeviceRestartUseCase from provideLightspeedStatusUseCase; needs the Lightspeed, WiFi
     * and ClientError repositories first.
     */
    public static DeviceRestartUseCase provideDeviceRepository(WifiModule module, LightspeedRepository lightspeedRepository, WifiRepository wifiRepository, ClientErrorRepository clientErrorRepository) {
        return (DeviceRestartUseCase) va.c_2.c(module.provideLightspeedStatusUseCase(lightspeedRepository,wifiRepository,clientErrorRepository));
    }
}
