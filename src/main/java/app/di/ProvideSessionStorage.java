package app.di;

import app.auth.usecase.AppRatingManager;

import com.zentano.cma.core.data.local.PreferenceStorage;

public abstract class ProvideSessionStorage implements va.d_2 {
    /**
     * Returns AppRatingManager; ProvideAccountCacheRepository takes it as input.
     */
    public static AppRatingManager provideSessionStorage(AuthFeatureModule module, PreferenceStorage prefs) {
        return (AppRatingManager) va.c_2.c(module.provideAppRatingUseCase(prefs));
    }
}
