package app.di;

import app.extender.repository.ExtendRepository;
import app.repository.HomeRepository;
import app.wifi.SuppressListUseCase;

import com.zentano.cma.core.data.local.DbDataStore;

public abstract class ProvideBillingDataSource implements va.d_2 {
    /**
     * Returns the SuppressListUseCase from provideExtendUseCase; needs HomeRepository, DbDataStore
     * and ExtendRepository first.
     */
    public static SuppressListUseCase provideBillingDataSource(WifiModule module, HomeRepository homeRepository, DbDataStore dbDataStore, ExtendRepository extendRepository) {
        return (SuppressListUseCase) va.c_2.c(module.provideExtendUseCase(homeRepository,dbDataStore,extendRepository));
    }
}
