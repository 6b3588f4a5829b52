package app.di;

import app.auth.usecase.AppRatingManager;

import com.zentano.cma.core.data.local.PreferenceStorage;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideAppRatingManager implements Factory {
    /**
     * Returns AppRatingManager; ProvideAppReviewManager takes it as input.
     */
    public static AppRatingManager provideAppRatingManager(AuthFeatureModule module, PreferenceStorage prefs) {
        return Preconditions.checkNotNullFromProvides(module.provideAppRatingUseCase(prefs));
    }
}
