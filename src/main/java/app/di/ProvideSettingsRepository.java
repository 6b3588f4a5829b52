package app.di;

import app.billing.deauth.BillingDeauthTemporaryUseCase;

import com.zentano.cma.core.data.local.PreferenceStorage;

public abstract class ProvideSettingsRepository implements va.d_2 {
    /**
     * Returns BillingDeauthTemporaryUseCase from provideBillPayPreferences; needs only
     * PreferenceStorage.
     */
    public static BillingDeauthTemporaryUseCase provideSettingsRepository(BillPayModule module, PreferenceStorage prefs) {
        return (BillingDeauthTemporaryUseCase) va.c_2.c(module.provideBillPayPreferences(prefs));
    }
}
