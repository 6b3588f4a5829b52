/*
 * Builds the XtenderApi from the Application and two cookie interceptors through ExtendModule. It
 * takes no shared Retrofit, so the module handles its HTTP setup. A null module result throws
 * NullPointerException.
 */
package app.di;

import android.app.Application;

import com.zentano.cma.core.data.remote.CookieInterceptor;
import com.zentano.cma.core.data.remote.CookieRequestIntercepter;
import com.zentano.cma.feature_myaccount.data.remote.XtenderApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideXtenderApi implements Factory {
    public static XtenderApi provideXtenderApi(ExtendModule module, Application application, CookieRequestIntercepter cookieRequestIntercepter, CookieInterceptor cookieInterceptor) {
        return Preconditions.checkNotNullFromProvides(module.provideXtenderApi(application,cookieRequestIntercepter,cookieInterceptor));
    }
}
