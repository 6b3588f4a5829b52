package app.di;

import billing.repository.MauiRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;
import com.zentano.cma.feature_billpay.data.remote.MauiAPI;

public abstract class ProvideBillPayRepository implements va.d_2 {
    /**
     * The MauiAPI, DbDataStore and PreferenceStorage must be built before this call.
     */
    public static MauiRepository provideBillPayRepository(BillPayModule billPayModule, MauiAPI api, DbDataStore dbDataStore, PreferenceStorage prefs) {
        // A null billPayModule throws NullPointerException.
        return (MauiRepository) va.c_2.c(billPayModule.provideMauiRepository(api, dbDataStore, prefs));
    }
}
