package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.WifiRepository;
import app.wifi.WifiStatusUseCase;

public abstract class ProvideBillingDetailRepository implements va.d_2 {
    /**
     * Returns WifiStatusUseCase from provideWifiStatusUseCase; needs WifiRepository and
     * ClientErrorRepository built first.
     */
    public static WifiStatusUseCase provideBillingDetailRepository(WifiModule module, WifiRepository wifiRepository, ClientErrorRepository clientErrorRepository) {
        return (WifiStatusUseCase) va.c_2.c(module.provideWifiStatusUseCase(wifiRepository,clientErrorRepository));
    }
}
