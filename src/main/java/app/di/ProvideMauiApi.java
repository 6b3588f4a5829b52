package app.di;

import com.zentano.cma.feature_billpay.data.remote.MauiAPI;

import retrofit2.Retrofit;

public abstract class ProvideMauiApi implements va.d_2 {
    /**
     * Needs a built Retrofit; ProvideBillPayRepository consumes the resulting MauiAPI.
     */
    public static MauiAPI provideMauiApi(BillPayModule module, Retrofit retrofit) {
        return (MauiAPI) va.c_2.c(module.provideMauiApi(retrofit));
    }
}
