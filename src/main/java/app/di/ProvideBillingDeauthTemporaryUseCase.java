package app.di;

import app.billing.deauth.BillingDeauthTemporaryUseCase;

import com.zentano.cma.core.data.local.PreferenceStorage;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideBillingDeauthTemporaryUseCase implements Factory {
    /**
     * Returns BillingDeauthTemporaryUseCase from provideBillingDeauthTemporaryUseCase; needs only
     * PreferenceStorage.
     */
    public static BillingDeauthTemporaryUseCase provideBillingDeauthTemporaryUseCase(BillPayModule module, PreferenceStorage prefs) {
        return Preconditions.checkNotNullFromProvides(module.provideBillingDeauthTemporaryUseCase(prefs));
    }
}
