package app.di;

import android.app.Application;

import com.zentano.cma.core.data.remote.RequestInterceptor;
import com.zentano.cma.core.data.remote.RetryInterceptor;

import retrofit2.Retrofit;

public abstract class ProvideRetrofit implements va.d_2 {
    /**
     * The API providers here take a Retrofit, so this must be built before them; needs both
     * interceptors.
     */
    public static Retrofit provideRetrofit(NetworkModule module, Application application, RequestInterceptor requestInterceptor, RetryInterceptor retryInterceptor) {
        return (Retrofit) va.c_2.c(module.provideRetrofit(application,requestInterceptor,retryInterceptor));
    }
}
