package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.WifiRepository;
import app.wifi.SetWlanInfoUseCase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideSetWlanInfoUseCase implements Factory {
    /**
     * Returns SetWlanInfoUseCase from provideWifiSettingsUseCase; needs WifiRepository and
     * ClientErrorRepository.
     */
    public static SetWlanInfoUseCase provideSetWlanInfoUseCase(WifiModule module, WifiRepository wifiRepository, ClientErrorRepository clientErrorRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideWifiSettingsUseCase(wifiRepository,clientErrorRepository));
    }
}
