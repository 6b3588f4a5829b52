package app.di;

import billing.BillPayUseCase;
import billing.repository.MauiRepository;

import app.clienterror.ClientErrorRepository;
import app.repository.HomeRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideBillPayUseCase implements Factory {
    /**
     * Returns BillPayUseCase; needs the MauiRepository from ProvideMauiRepository plus
     * DbDataStore, ClientErrorRepository and HomeRepository.
     */
    public static BillPayUseCase provideBillPayUseCase(BillPayModule module, MauiRepository mauiRepository, DbDataStore dbDataStore, ClientErrorRepository clientErrorRepository, HomeRepository homeRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideBillPayUseCase(mauiRepository,dbDataStore,clientErrorRepository,homeRepository));
    }
}
