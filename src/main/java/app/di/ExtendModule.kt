/*
 * Wires the extender feature. XtenderApi gets its own Retrofit and OkHttp client aimed at the
 * gateway base URL, with cookie handling that the shared client in NetworkModule does not have. A
 * repository combines that API with the Wi-Fi management and Lightspeed APIs and the Room
 * database, and a use case sits on top of it and several other repositories. Those APIs and
 * repositories are provided by other modules in the same singleton component, and Hilt builds them
 * on demand in dependency order.
 */
package app.di

import android.app.Application
import app.clienterror.ClientErrorRepository
import app.extender.repository.ExtendRepository
import app.extender.ExtenderUseCase
import app.repository.HomeRepository
import app.repository.LightspeedRepository
import app.repository.WifiRepository
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.room.AppDatabase
import com.zentano.cma.core.data.local.room.DeviceDetailDao
import com.zentano.cma.core.data.remote.CookieInterceptor
import com.zentano.cma.core.data.remote.CookieRequestIntercepter
import com.zentano.cma.feature_myaccount.data.remote.XtenderApi
import com.zentano.cma.feature_myaccount.data.repository.ExtendRepositoryImpl
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi
import net.gotev.cookiestore.InMemoryCookieStore
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit
import retrofit2.converter.gson.GsonConverterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import com.zentano.cma.core.data.remote.ServerConfig

@Module
@InstallIn(SingletonComponent::class)
class ExtendModule {

    /* Extender API on the local gateway, with its own cookie store set as the default handler */
    @Provides
    @Singleton
    fun provideXtenderApi(
        app: Application,
        cookieRequestIntercepter: CookieRequestIntercepter,
        cookieInterceptor: CookieInterceptor
    ): XtenderApi {
        // The cookie store lives in memory, so gateway cookies last only as long as the process.
        // ACCEPT_ALL stores cookies from any host that answers.
        val cookieManager = CookieManager(InMemoryCookieStore("ALBCookies"), CookiePolicy.ACCEPT_ALL)
        // Sets the JVM-wide default CookieHandler as a side effect of building this API, so any
        // java.net code that uses the default handler shares this same store.
        CookieHandler.setDefault(cookieManager)
        // Application interceptors run in the order they are added: the two cookie interceptors
        // first, then Chucker, so Chucker records requests after the cookie interceptors have
        // changed them. JavaNetCookieJar reads and writes the same CookieManager. Chucker keeps
        // response bodies up to 250,000 bytes. The timeouts are 30 s each, shorter than the 40 s
        // used by the shared client, and failed connections are retried.
        return Retrofit.Builder()
            .baseUrl(ServerConfig.gatewayBaseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .addInterceptor(cookieRequestIntercepter)
                    .addInterceptor(cookieInterceptor)
                    .cookieJar(JavaNetCookieJar(cookieManager))
                    .addInterceptor(
                        ChuckerInterceptor.Builder(app).collector(
                            ChuckerCollector(app)
                        ).maxContentLength(250_000L).redactHeaders(emptySet<String>()).alwaysReadResponseBody(false).build()
                    )
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
            )
            .build()
            .create(XtenderApi::class.java)
    }

    /* ExtendRepository */
    @Provides
    @Singleton
    fun provideExtendRepository(
        api: XtenderApi,
        wifiManagementApi: WifiManagementApi,
        lightspeedApi: LightspeedApi,
        db: AppDatabase,
        deviceDetailDao: DeviceDetailDao
    ): ExtendRepository =
        ExtendRepositoryImpl(api, wifiManagementApi, lightspeedApi, db, deviceDetailDao)

    /* ExtenderUseCase */
    @Provides
    @Singleton
    fun provideExtenderUseCase(
        repo: ExtendRepository,
        wifi: WifiRepository,
        homeRepository: HomeRepository,
        lightspeedRepository: LightspeedRepository,
        db: DbDataStore,
        clientErrorRepository: ClientErrorRepository
    ): ExtenderUseCase =
        ExtenderUseCase(repo, wifi, homeRepository, lightspeedRepository, db, clientErrorRepository)
}
