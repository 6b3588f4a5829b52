/*
 * Builds the single Retrofit that the other modules here inject to create AppointmentApi,
 * OrderLookUpApi, LightspeedApi, WifiManagementApi, UnAuthorizedApi and
 * UnAuthorizedClientErrorApi. All of those APIs therefore share one OkHttpClient, with its
 * interceptors and timeouts. The module also provides a process-wide CoroutineScope on
 * Dispatchers.Default. Its SupervisorJob means that one failing child coroutine does not cancel
 * the others.
 */
package app.di

import android.app.Application
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.zentano.cma.core.data.remote.RequestInterceptor
import com.zentano.cma.core.data.remote.RetryInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import retrofit2.converter.gson.GsonConverterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import com.zentano.cma.core.data.remote.ServerConfig

/**
 * Common networking dependencies
 */
@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {

    /* Retrofit */
    @Provides
    @Singleton
    fun provideRetrofit(
        app: Application,
        requestInterceptor: RequestInterceptor,
        retryInterceptor: RetryInterceptor
    ): Retrofit {
        // Interceptors run in order: requestInterceptor first, then retryInterceptor, then
        // Chucker, so changes made by the request interceptor are seen by the later two. Connect,
        // read and write timeouts are 40 s each.
        val client = OkHttpClient.Builder()
            .addInterceptor(requestInterceptor)
            .addInterceptor(retryInterceptor)
            .addInterceptor(
                ChuckerInterceptor.Builder(app)
                    .collector(ChuckerCollector(app))
                    .maxContentLength(250_000)
                    .redactHeaders(emptySet<String>())
                    .alwaysReadResponseBody(false)
                    .build()
            )
            .connectTimeout(40, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS)
            .writeTimeout(40, TimeUnit.SECONDS)
            .build()

        // Retrofit requires the base URL to end with "/". Otherwise build() throws
        // IllegalArgumentException, and the singleton graph fails when it is first resolved.
        return Retrofit.Builder()
            .baseUrl(ServerConfig.apiBaseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }

    /* CoroutineScope */
    @Provides
    @Singleton
    fun provideCoroutineScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
