package app.di;

import billing.repository.MauiRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_billpay.data.remote.MauiAPI;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideMauiRepository implements Factory {
    /**
     * The MauiAPI, DbDataStore and PreferenceStorage must be built before this call.
     */
    public static MauiRepository provideMauiRepository(BillPayModule billPayModule, MauiAPI api, DbDataStore dbDataStore, PreferenceStorage prefs) {
        // A null billPayModule throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(billPayModule.provideMauiRepository(api, dbDataStore, prefs));
    }
}
