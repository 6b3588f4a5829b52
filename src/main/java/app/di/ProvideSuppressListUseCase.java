package app.di;

import app.extender.repository.ExtendRepository;
import app.repository.HomeRepository;
import app.wifi.SuppressListUseCase;

import com.zentano.cma.core.data.local.DbDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideSuppressListUseCase implements Factory {
    /**
     * Returns the SuppressListUseCase from provideSuppressListUseCase; needs HomeRepository, DbDataStore
     * and ExtendRepository first.
     */
    public static SuppressListUseCase provideSuppressListUseCase(WifiModule module, HomeRepository homeRepository, DbDataStore dbDataStore, ExtendRepository extendRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideSuppressListUseCase(homeRepository,dbDataStore,extendRepository));
    }
}
