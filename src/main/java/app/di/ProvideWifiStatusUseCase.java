package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.WifiRepository;
import app.wifi.WifiStatusUseCase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideWifiStatusUseCase implements Factory {
    /**
     * Returns WifiStatusUseCase from provideWifiStatusUseCase; needs WifiRepository and
     * ClientErrorRepository built first.
     */
    public static WifiStatusUseCase provideWifiStatusUseCase(WifiModule module, WifiRepository wifiRepository, ClientErrorRepository clientErrorRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideWifiStatusUseCase(wifiRepository,clientErrorRepository));
    }
}
