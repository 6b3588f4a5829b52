package app.di;

import android.content.Context;

import app.ads.NativeAdLoader;
import app.clienterror.ClientErrorRepository;
import app.repository.HomeRepository;

public abstract class ProvideCustomerRepository implements va.d_2 {
    /**
     * Returns the NativeAdLoader made by provideAppLoadingUseCase; HomeRepository and
     * ClientErrorRepository must exist first.
     */
    public static NativeAdLoader provideCustomerRepository(HomeModule module, Context application, HomeRepository homeRepository, ClientErrorRepository clientErrorRepository) {
        return (NativeAdLoader) va.c_2.c(module.provideAppLoadingUseCase(application,homeRepository,clientErrorRepository));
    }
}
