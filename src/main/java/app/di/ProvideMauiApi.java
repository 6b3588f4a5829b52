/*
 * Obtains the MauiAPI from BillPayModule and guards the module's return value, so a null API
 * raises NullPointerException when it is provided instead of later.
 */
package app.di;

import com.zentano.cma.feature_billpay.data.remote.MauiAPI;

import retrofit2.Retrofit;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideMauiApi implements Factory {
    /**
     * Needs a built Retrofit; ProvideMauiRepository consumes the resulting MauiAPI.
     */
    public static MauiAPI provideMauiApi(BillPayModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.provideMauiApi(retrofit));
    }
}
