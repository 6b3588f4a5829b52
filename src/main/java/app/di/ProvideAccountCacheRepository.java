package app.di;

import app.auth.usecase.AppRatingManager;
import app.auth.usecase.AppReviewManager;

import com.zentano.cma.core.data.local.PreferenceStorage;

public abstract class ProvideAccountCacheRepository implements va.d_2 {
    /**
     * Returns AppReviewManager; needs the AppRatingManager from ProvideSessionStorage, so that
     * provider runs first.
     */
    public static AppReviewManager provideAccountCacheRepository(AuthFeatureModule module, PreferenceStorage prefs, AppRatingManager appRatingManager) {
        return (AppReviewManager) va.c_2.c(module.provideAppRatingPromptUseCase(prefs,appRatingManager));
    }
}
