package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.WifiRepository;
import app.wifi.WifiStatusUseCase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideBillingDetailRepository implements Factory {
    /**
     * Returns WifiStatusUseCase from provideWifiStatusUseCase; needs WifiRepository and
     * ClientErrorRepository built first.
     */
    public static WifiStatusUseCase provideBillingDetailRepository(WifiModule module, WifiRepository wifiRepository, ClientErrorRepository clientErrorRepository) {
        return (WifiStatusUseCase) Preconditions.checkNotNullFromProvides(module.provideWifiStatusUseCase(wifiRepository,clientErrorRepository));
    }
}
