package app.di;

import app.auth.device.UnAuthorizedClientErrorRepository;
import app.auth.usecase.ProvisioningService;
import app.clienterror.ProvisioningRepository;

import com.zentano.cma.core.data.local.DbDataStore;

public abstract class ProvideSsuRepository implements va.d_2 {
    /**
     * Returns the ProvisioningService from provideOrderLookUpUseCase; it needs the
     * ProvisioningRepository, which ProvideOrderLookUpRepository supplies.
     */
    public static ProvisioningService provideSsuRepository(OrderLookUpModule module, ProvisioningRepository provisioningRepository, DbDataStore dbDataStore, UnAuthorizedClientErrorRepository clientErrorRepository) {
        return (ProvisioningService) va.c_2.c(module.provideOrderLookUpUseCase(provisioningRepository,dbDataStore,clientErrorRepository));
    }
}
