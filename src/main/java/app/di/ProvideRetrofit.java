/*
 * Builds the Retrofit instance from the Application plus the request and retry interceptors
 * through NetworkModule. Several API providers in this package take this Retrofit as input, so it
 * must be built before them.
 */
package app.di;

import android.app.Application;

import com.zentano.cma.core.data.remote.RequestInterceptor;
import com.zentano.cma.core.data.remote.RetryInterceptor;

import retrofit2.Retrofit;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideRetrofit implements Factory {
    public static Retrofit provideRetrofit(NetworkModule module, Application application, RequestInterceptor requestInterceptor, RetryInterceptor retryInterceptor) {
        return Preconditions.checkNotNullFromProvides(module.provideRetrofit(application,requestInterceptor,retryInterceptor));
    }
}
