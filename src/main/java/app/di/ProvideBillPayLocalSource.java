package app.di;

import billing.BillPayLocalSource;

import com.zentano.cma.core.data.local.DbDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideBillPayLocalSource implements Factory {
    /**
     * Returns BillPayLocalSource; needs only DbDataStore and the module.
     */
    public static BillPayLocalSource provideBillPayLocalSource(BillPayModule module, DbDataStore dbDataStore) {
        return Preconditions.checkNotNullFromProvides(module.provideBillPayLocalSource(dbDataStore));
    }
}
