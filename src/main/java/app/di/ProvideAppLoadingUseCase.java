package app.di;

import app.auth.usecase.AppLoadingUseCase;
import app.clienterror.AuthRepository;
import app.clienterror.ClientErrorRepository;
import app.repository.InternetPauseRepository;
import app.repository.LightspeedRepository;
import app.repository.WifiRepository;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideAppLoadingUseCase implements Factory {
    /**
     * Returns AppLoadingUseCase from provideAppLoadingUseCase; needs AuthRepository plus the
     * Lightspeed, WiFi and InternetPause repositories and both stores.
     */
    public static AppLoadingUseCase provideAppLoadingUseCase(AuthFeatureModule module, AuthRepository authRepository, LightspeedRepository lightspeedRepository, WifiRepository wifiRepository, PreferenceStorage prefs, InternetPauseRepository internetPauseRepository, DbDataStore dbDataStore, ClientErrorRepository clientErrorRepository) {
        // ProvideWifiStatusManager takes this result, so build it before that provider.
        return Preconditions.checkNotNullFromProvides(module.provideAppLoadingUseCase(authRepository,lightspeedRepository,wifiRepository,prefs,internetPauseRepository,dbDataStore,clientErrorRepository));
    }
}
