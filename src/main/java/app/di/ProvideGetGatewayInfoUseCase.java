package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.WifiRepository;
import app.wifi.GetGatewayInfoUseCase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideGetGatewayInfoUseCase implements Factory {
    /**
     * Returns GetGatewayInfoUseCase; ProvideWifiStatusManager takes this result as one of its
     * inputs.
     */
    public static GetGatewayInfoUseCase provideGetGatewayInfoUseCase(WifiModule module, WifiRepository wifiRepository, ClientErrorRepository clientErrorRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideGetGatewayInfoUseCase(wifiRepository, clientErrorRepository));
    }
}
