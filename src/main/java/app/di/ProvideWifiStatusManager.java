package app.di;

import app.auth.usecase.AppLoadingUseCase;
import app.clienterror.ClientErrorRepository;
import app.repository.InternetPauseRepository;
import app.repository.WifiRepository;
import app.wifi.GetGatewayInfoUseCase;
import app.wifi.WifiStatusManager;

import com.zentano.cma.core.data.local.DbDataStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideWifiStatusManager implements Factory {
    /**
     * Returns WifiStatusManager; it depends on AppLoadingUseCase and GetGatewayInfoUseCase, so
     * those providers must run first.
     */
    public static WifiStatusManager provideWifiStatusManager(WifiModule module, WifiRepository wifiRepository, DbDataStore dbDataStore, AppLoadingUseCase appLoadingUseCase, GetGatewayInfoUseCase getGatewayInfoUseCase, InternetPauseRepository internetPauseRepository, ClientErrorRepository clientErrorRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideWifiStatusManager(wifiRepository,dbDataStore,appLoadingUseCase,getGatewayInfoUseCase,internetPauseRepository,clientErrorRepository));
    }
}
