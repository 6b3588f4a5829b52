package app.di;

import app.auth.device.UnAuthorizedClientErrorRepository;
import app.auth.usecase.ProvisioningService;
import app.clienterror.ProvisioningRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideProvisioningService implements Factory {
    /**
     * Returns the ProvisioningService from provideOrderLookUpUseCase; it needs the
     * ProvisioningRepository, which ProvideOrderLookUpRepository supplies.
     */
    public static ProvisioningService provideProvisioningService(OrderLookUpModule module, ProvisioningRepository provisioningRepository, DbDataStore dbDataStore, UnAuthorizedClientErrorRepository clientErrorRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideOrderLookUpUseCase(provisioningRepository,dbDataStore,clientErrorRepository));
    }
}
