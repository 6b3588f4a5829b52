package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.WifiRepository;
import app.wifi.SetWlanInfoUseCase;

public abstract class ProvideAutoPayRepository implements va.d_2 {
    /**
     * Returns SetWlanInfoUseCase from provideWifiSettingsUseCase; needs WifiRepository and
     * ClientErrorRepository.
     */
    public static SetWlanInfoUseCase provideAutoPayRepository(WifiModule module, WifiRepository wifiRepository, ClientErrorRepository clientErrorRepository) {
        return (SetWlanInfoUseCase) va.c_2.c(module.provideWifiSettingsUseCase(wifiRepository,clientErrorRepository));
    }
}
