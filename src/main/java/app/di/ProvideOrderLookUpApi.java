package app.di;

import com.zentano.cma.feature_ssu.data.remote.OrderLookUpApi;

import retrofit2.Retrofit;

public abstract class ProvideOrderLookUpApi implements va.d_2 {
    /**
     * Needs a built Retrofit; a null module throws NullPointerException.
     */
    public static OrderLookUpApi provideOrderLookUpApi(OrderLookUpModule module, Retrofit retrofit) {
        return (OrderLookUpApi) va.c_2.c(module.provideOrderLookUpApi(retrofit));
    }
}
