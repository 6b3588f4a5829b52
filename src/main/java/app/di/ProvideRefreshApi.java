/*
 * Builds the RefreshApi from the Application and a RequestInterceptor through UnAuthorizedModule.
 * Unlike the Retrofit-based API providers, it takes no shared Retrofit. A null result throws.
 */
package app.di;

import android.app.Application;

import com.zentano.cma.core.data.remote.RequestInterceptor;
import com.zentano.cma.feature_unauth.data.remote.RefreshApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideRefreshApi implements Factory {
    public static RefreshApi provideRefreshApi(UnAuthorizedModule module, Application application, RequestInterceptor requestInterceptor) {
        return Preconditions.checkNotNullFromProvides(module.provideRefreshApi(application,requestInterceptor));
    }
}
