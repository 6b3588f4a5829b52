package app.di;

import android.app.Application;

import com.zentano.cma.core.data.remote.RequestInterceptor;
import com.zentano.cma.feature_unauth.data.remote.RefreshApi;

public abstract class ProvideRefreshApi implements va.d_2 {
    /**
     * Takes a RequestInterceptor and Application instead of a Retrofit, unlike the other
     * unauthorized API providers.
     */
    public static RefreshApi provideRefreshApi(UnAuthorizedModule module, Application application, RequestInterceptor requestInterceptor) {
        return (RefreshApi) va.c_2.c(module.provideRefreshApi(application,requestInterceptor));
    }
}
