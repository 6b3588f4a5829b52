package app.di;

import app.auth.usecase.AppRatingManager;
import app.auth.usecase.AppReviewManager;

import com.zentano.cma.core.data.local.PreferenceStorage;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideAppReviewManager implements Factory {
    /**
     * Returns AppReviewManager; needs the AppRatingManager from ProvideAppRatingManager, so that
     * provider runs first.
     */
    public static AppReviewManager provideAppReviewManager(AuthFeatureModule module, PreferenceStorage prefs, AppRatingManager appRatingManager) {
        return Preconditions.checkNotNullFromProvides(module.provideAppRatingPromptUseCase(prefs,appRatingManager));
    }
}
