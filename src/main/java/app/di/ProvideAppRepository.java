package app.di;

import billing.BillPayUseCase;
import billing.repository.MauiRepository;

import app.clienterror.ClientErrorRepository;
import app.repository.HomeRepository;

import com.zentano.cma.core.data.local.DbDataStore;

public abstract class ProvideAppRepository implements va.d_2 {
    /**
     * Returns BillPayUseCase; needs the MauiRepository from ProvideBillPayRepository plus
     * DbDataStore, ClientErrorRepository and HomeRepository.
     */
    public static BillPayUseCase provideAppRepository(BillPayModule module, MauiRepository mauiRepository, DbDataStore dbDataStore, ClientErrorRepository clientErrorRepository, HomeRepository homeRepository) {
        return (BillPayUseCase) va.c_2.c(module.provideBillPayUseCase(mauiRepository,dbDataStore,clientErrorRepository,homeRepository));
    }
}
