package app.di;

import android.content.Context;

import app.ads.NativeAdLoader;
import app.clienterror.ClientErrorRepository;
import app.repository.HomeRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideNativeAdLoader implements Factory {
    /**
     * Returns the NativeAdLoader made by provideNativeAdLoader; HomeRepository and
     * ClientErrorRepository must exist first.
     */
    public static NativeAdLoader provideNativeAdLoader(HomeModule module, Context application, HomeRepository homeRepository, ClientErrorRepository clientErrorRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideNativeAdLoader(application,homeRepository,clientErrorRepository));
    }
}
