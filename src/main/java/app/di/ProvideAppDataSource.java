package app.di;

import billing.BillPayLocalSource;

import com.zentano.cma.core.data.local.DbDataStore;

public abstract class ProvideAppDataSource implements va.d_2 {
    /**
     * Returns BillPayLocalSource; needs only DbDataStore and the module.
     */
    public static BillPayLocalSource provideAppDataSource(BillPayModule module, DbDataStore dbDataStore) {
        return (BillPayLocalSource) va.c_2.c(module.provideBillPayLocalSource(dbDataStore));
    }
}
