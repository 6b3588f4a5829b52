/*
 * Creates the OrderLookUpApi by passing a built Retrofit to OrderLookUpModule, and throws
 * NullPointerException if the module returns null.
 */
package app.di;

import com.zentano.cma.feature_ssu.data.remote.OrderLookUpApi;

import retrofit2.Retrofit;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProvideOrderLookUpApi implements Factory {
    public static OrderLookUpApi provideOrderLookUpApi(OrderLookUpModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.provideOrderLookUpApi(retrofit));
    }
}
