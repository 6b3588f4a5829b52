package app.di;

import app.clienterror.ClientErrorRepository;
import app.repository.WifiRepository;
import app.wifi.GetGatewayInfoUseCase;

public abstract class ProvideInvoiceRepository implements va.d_2 {
    /**
     * Returns GetGatewayInfoUseCase; ProvideBillingViewModelSource takes this result as one of its
     * inputs.
     */
    public static GetGatewayInfoUseCase provideInvoiceRepository(WifiModule module, WifiRepository wifiRepository, ClientErrorRepository clientErrorRepository) {
        return (GetGatewayInfoUseCase) va.c_2.c(module.provideGetGatewayInfoUseCase(wifiRepository, clientErrorRepository));
    }
}
