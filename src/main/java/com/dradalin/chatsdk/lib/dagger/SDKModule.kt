/*
 * Builds the SDK's object graph from one Application and the ASAPPConfig given at construction;
 * the config seeds a shared state flow, and the other objects are wired from it plus preferences
 * storage, Room databases and network clients. Two OkHttp clients feed three Retrofit instances: a
 * main client with headers, timeouts and logging backs the two API bases, and a metrics client
 * with authorization and gzip backs the metrics Retrofit. Both metrics managers come from one
 * private helper that differs only by EventStream, giving each stream its own database file and
 * log tag. @Singleton providers create one instance per component, and the others build a new
 * object per injection.
 */
package com.dradalin.chatsdk.lib.dagger

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.room.Room

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPChatInstead
import com.dradalin.chatsdk.ASAPPConfig
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.ASAPPUser
import com.dradalin.chatsdk.api.ChatInsteadApi
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessagesViewCustomLayoutManager
import com.dradalin.chatsdk.churros.runIf
import com.dradalin.chatsdk.i18n.LanguageManager
import com.dradalin.chatsdk.lib.HttpHeaderInterceptor
import com.dradalin.chatsdk.lib.TimeoutInterceptor
import com.dradalin.chatsdk.log.Log
import com.dradalin.chatsdk.metrics.EventStream
import com.dradalin.chatsdk.metrics.MetricsApi
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.metrics.interceptor.AuthorizationInterceptor
import com.dradalin.chatsdk.metrics.interceptor.GzipRequestInterceptor
import com.dradalin.chatsdk.metrics.persistence.MetricsDatabase
import com.dradalin.chatsdk.metrics.persistence.PersistenceManager
import com.dradalin.chatsdk.metrics.persistence.MIGRATION_1_2
import com.dradalin.chatsdk.persistence.ChatInsteadDatabase
import com.dradalin.chatsdk.persistence.ChatInsteadPersistenceManager
import com.dradalin.chatsdk.persistence.EwtDatabase
import com.dradalin.chatsdk.persistence.EwtPersistenceManager
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.repository.settings.SettingsManager
import com.dradalin.chatsdk.repository.storage.KeyStoreProvider
import com.dradalin.chatsdk.repository.storage.Storage
import com.dradalin.chatsdk.requestmanager.RetrofitManager
import com.dradalin.chatsdk.requestmanager.RetrofitMetricsManager
import com.dradalin.chatsdk.state.UIState
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.DispatcherProvider
import com.google.gson.Gson

import dagger.Module
import dagger.Provides
import dagger.hilt.migration.DisableInstallInCheck

import java.security.KeyStore
import java.security.KeyStoreException
import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton
import javax.net.ssl.SSLSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking

import kotlinx.coroutines.flow.MutableStateFlow

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

/**
 * supportedLanguages, appId and regionCode are read from the constructor asappConfig rather than
 * from the state flow, so they keep their starting values after the flow is updated.
 */
@Module
@DisableInstallInCheck
internal class SDKModule(
    private val application: Application,
    private val asappConfig: ASAPPConfig
) {

    /**
     * Returns the same object that providesApplicationContext returns as Context, so both bindings
     * point to one instance.
     */
    @Provides
    @Singleton
    fun providesApplication(): Application {
        return application
    }

    /**
     * Unscoped, so each injection gets a new DispatcherProvider, though every one wraps the same
     * global Dispatchers.
     */
    @Provides
    fun providesDispatcherProvider(): DispatcherProvider {
        return DispatcherProvider(
            io = Dispatchers.IO,
            default = Dispatchers.Default,
            main = Dispatchers.Main
        )
    }

    /**
     * Adding dispatcherProvider.io replaces the dispatcher in the main scope's context, so
     * coroutines launched here without an explicit dispatcher run on the IO pool, not on the main
     * thread.
     */
    @Provides
    @Singleton
    fun providesCoroutineScope(dispatcherProvider: DispatcherProvider): CoroutineScope {
        return CoroutineHelper.createMainScope("General") + dispatcherProvider.io
    }

    /**
     * Unscoped, so each consumer gets its own Log, and the metrics providers can set tag and
     * isVerbose on their copy without changing the instance other classes receive.
     */
    @Provides
    fun providesLog(): Log {
        return Log(
            d = { tag: String, msg: String -> ASAPPLog.d(tag, msg) },
            w = { tag: String, msg: String, throwable: Throwable? -> ASAPPLog.w(tag, msg, throwable) },
            e = { tag: String, msg: String, throwable: Throwable? -> ASAPPLog.e(tag, msg, throwable) }
        )
    }

    @Provides
    @Singleton
    fun providesPhoneDialer(): ASAPPChatInstead.PhoneDialer {
        return ASAPPChatInstead.PhoneDialer()
    }

    @Provides
    @Singleton
    fun providesChatOpener(): ASAPPChatInstead.ChatOpener {
        return ASAPPChatInstead.ChatOpener()
    }

    /**
     * One flow for the whole component, starting with the constructor config; UserManager, the
     * header interceptor and the Retrofit managers all receive this same instance.
     */
    @Provides
    @Singleton
    fun providesConfigStateFlow(): MutableStateFlow<ASAPPConfig> {
        return MutableStateFlow(asappConfig)
    }

    /**
     * Starts from the conversation state of UIState.default and is shared as one mutable flow
     * within the component.
     */
    @Provides
    @Singleton
    fun providesConversationStateFlow() = MutableStateFlow(UIState.default.conversationState)

    @Provides
    @Singleton
    fun providesGson(): Gson {
        return ASAPP.GSON
    }

    @Provides
    @Singleton
    fun providesUserManager(
        configStateFlow: MutableStateFlow<ASAPPConfig>,
        storage: Storage,
        dispatcherProvider: DispatcherProvider
    ): UserManager {
        // Begins with an ASAPPUser built from null and takes the shared config flow and Storage,
        // so it reads the same config and preferences as the rest of the graph.
        return UserManager(
            configStateFlow = configStateFlow,
            storage = storage,
            dispatcherProvider = dispatcherProvider,
            startingUser = ASAPPUser(null)
        )
    }

    @Provides
    @Singleton
    fun providesApplicationContext(): Context {
        return application
    }

    /**
     * Unscoped: each chat messages view gets a new layout manager, built on the application rather
     * than on an activity context.
     */
    @Provides
    fun providesASAPPChatMessagesViewCustomLayoutManager(): ASAPPChatMessagesViewCustomLayoutManager {
        return ASAPPChatMessagesViewCustomLayoutManager(application)
    }

    @Provides
    @Singleton
    fun providesStorage(context: Context, gson: Gson): Storage {
        // MODE_PRIVATE keeps the com.dradalin.chatsdk preferences file readable only by this app.
        val sharedPref: SharedPreferences = context.getSharedPreferences(
            "com.dradalin.chatsdk",
            Context.MODE_PRIVATE
        )

        return Storage(
            sharedPref,
            gson,
            object : KeyStoreProvider {
                // Looks up the platform AndroidKeyStore on every get call without loading it; a
                // KeyStoreException propagates to Storage.
                @Throws(KeyStoreException::class)
                override fun get(): KeyStore {
                    return KeyStore.getInstance("AndroidKeyStore")
                }
            }
        )
    }

    @Provides
    @Singleton
    fun providesLanguageManager(): LanguageManager {
        // Built once from the supported languages in the constructor config, so later config flow
        // updates do not reach it.
        return LanguageManager(supportedLanguages = asappConfig.supportedLanguages)
    }

    @Singleton
    @Provides
    fun providesEwtPersistenceManager(
        context: Context
    ): EwtPersistenceManager {
        // Room only builds the database object here; the ewt-database file is opened on first DAO
        // access.
        val db =
            Room
                .databaseBuilder(context, EwtDatabase::class.java, "ewt-database")
                .build()
        return EwtPersistenceManager(db.ewtDao())
    }

    @Singleton
    @Provides
    fun providesChatInsteadPersistenceManager(
        context: Context,
        storage: Storage
    ): ChatInsteadPersistenceManager {
        val db =
            androidx.room.Room
                .databaseBuilder(context, ChatInsteadDatabase::class.java, "chat-instead-database")
                .build()
        // Pairs the channel DAO of its own chat-instead-database file with the Storage singleton
        // used across the graph.
        return ChatInsteadPersistenceManager(db.channelDao(), storage)
    }

    @Provides
    @Singleton
    fun providesAuthorizationInterceptor(): AuthorizationInterceptor {
        // One instance is shared: the metrics client's interceptor chain and both metrics managers
        // receive the same object.
        return AuthorizationInterceptor()
    }

    @Provides
    @Named("sdk_http_client")
    @Singleton
    fun providesSdkHttpClient(
        userManager: UserManager,
        settingsManager: SettingsManager,
        configStateFlow: MutableStateFlow<ASAPPConfig>,
        languageManager: LanguageManager
    ): OkHttpClient {
        // Application interceptors run in the order added, so the logging interceptor, added last,
        // logs each request with its body after the header and timeout interceptors have handled
        // it.
        val interceptor = HttpHeaderInterceptor(userManager, configStateFlow, languageManager)
        val timeoutInterceptor = TimeoutInterceptor(settingsManager)

        val clientBuilder =
            OkHttpClient
                .Builder()
                .addInterceptor(interceptor)
                .addInterceptor(timeoutInterceptor)
                .addInterceptor(
                    HttpLoggingInterceptor { message -> ASAPPLog.d("ASAPPHttp", message) }.setLevel(
                        HttpLoggingInterceptor.Level.BODY
                    )
                ).callTimeout(1, TimeUnit.MINUTES)

        return clientBuilder.runIf(false) {
            it.hostnameVerifier { hostname: String?, _: SSLSession? ->
                hostname?.contains(
                    "dradalin.com"
                ) == true || hostname == "10.0.2.2"
            }
        }.build()
    }

    @Provides
    @Named("metrics")
    @Singleton
    fun providesMetricsHttpClient(
        authorizationInterceptor: AuthorizationInterceptor
    ): OkHttpClient {
        val interceptor = authorizationInterceptor
        // Client for metrics uploads; the authorization interceptor is added before the gzip
        // interceptor.
        return OkHttpClient
            .Builder()
            .addInterceptor(interceptor)
            .runIf(false) {
                it.addNetworkInterceptor(
                    HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
                )
            }.runIf(true) { it.addInterceptor(GzipRequestInterceptor()) }
            .build()
    }

    @Provides
    @Named("retrofit")
    @Singleton
    fun providesRetrofitManager(
        @Named("sdk_http_client") httpClient: OkHttpClient,
        coroutineScope: CoroutineScope,
        configStateFlow: MutableStateFlow<ASAPPConfig>,
        gson: Gson
    ): Retrofit =
        RetrofitManager(
            httpClient = httpClient,
            coroutineScope = coroutineScope,
            configStateFlow = configStateFlow,
            gson = gson,
            apiBase = "api/http/"
        ).retrofit

    @Provides
    @Named("retrofitV2")
    @Singleton
    fun providesRetrofitV2Manager(
        @Named("sdk_http_client") httpClient: OkHttpClient,
        coroutineScope: CoroutineScope,
        configStateFlow: MutableStateFlow<ASAPPConfig>,
        gson: Gson
    ): Retrofit =
        RetrofitManager(
            httpClient = httpClient,
            coroutineScope = coroutineScope,
            configStateFlow = configStateFlow,
            gson = gson,
            apiBase = "api/"
        ).retrofit

    @Provides
    @Named("metricsRetrofit")
    @Singleton
    fun providesMetricsRetrofitManager(
        @Named("metrics") httpClient: OkHttpClient,
        coroutineScope: CoroutineScope,
        configStateFlow: MutableStateFlow<ASAPPConfig>
    ): Retrofit =
        RetrofitMetricsManager(
            coroutineScope = coroutineScope,
            configStateFlow = configStateFlow,
            okHttpClient = httpClient
        ).retrofit

    @Provides
    @Singleton
    fun providesSdkMetrics(
        coroutineScope: CoroutineScope,
        @Named("metricsRetrofit") retrofit: Retrofit,
        authorizationInterceptor: AuthorizationInterceptor,
        userManager: UserManager,
        storage: Storage,
        log: Log,
        languageManager: LanguageManager
    ) =
        providesXMetrics(
            EventStream.SDK,
            coroutineScope,
            retrofit,
            authorizationInterceptor,
            userManager,
            storage,
            log.apply { isVerbose = false },
            languageManager
        )

    @Provides
    @Singleton
    @Named("company_metrics")
    fun providesCompanyMetrics(
        coroutineScope: CoroutineScope,
        @Named("metricsRetrofit") retrofit: Retrofit,
        authorizationInterceptor: AuthorizationInterceptor,
        userManager: UserManager,
        storage: Storage,
        log: Log,
        languageManager: LanguageManager
    ) =
        providesXMetrics(
            EventStream.COMPANY,
            coroutineScope,
            retrofit,
            authorizationInterceptor,
            userManager,
            storage,
            log.apply { isVerbose = false },
            languageManager
        )

    @Provides
    @Singleton
    fun providesChatInsteadApi(
        @Named("retrofitV2") retrofit: Retrofit
    ): ChatInsteadApi {
        // Built on retrofitV2, so ChatInsteadApi paths resolve under api/ rather than api/http/.
        return retrofit.create(ChatInsteadApi::class.java)
    }

    private fun providesXMetrics(
        eventStream: EventStream,
        coroutineScope: CoroutineScope,
        retrofit: Retrofit,
        authorizationInterceptor: AuthorizationInterceptor,
        userManager: UserManager,
        storage: Storage,
        log: Log,
        languageManager: LanguageManager
    ): MetricsManager {
        val deviceType = ASAPPUtil.getDeviceType(application).description
        val appId = asappConfig.appId
        // For EventStream.SDK this gives the tag SDK-MetricsManager, so log lines show which
        // stream wrote them.
        log.tag = "${eventStream.name}-${MetricsManager::class.java.simpleName}"
        val metricsApi = retrofit.create(MetricsApi::class.java)
        // runBlocking with the scope's context runs the block on the scope's IO dispatcher while
        // the calling thread waits for the PersistenceManager.
        return runBlocking(coroutineScope.coroutineContext) {
            // The file name comes from the event stream, so SDK and COMPANY events persist in
            // separate databases; MIGRATION_1_2 lets a version 1 file be upgraded when it is
            // opened.
            val persistentDatabase = Room.databaseBuilder(
                application,
                MetricsDatabase::class.java, eventStream.databaseName
            )
                .addMigrations(MIGRATION_1_2)
                .build()
            val eventDao = persistentDatabase.eventDao()
            val metaDao = persistentDatabase.metaDao()
            PersistenceManager(
                eventDao,
                metaDao,
                storage,
                log
            )
        }.let {
            // Receives the PersistenceManager built above as it, together with the scope, user
            // manager and language manager shared across the graph.
            MetricsManager(
                metricsApi = metricsApi,
                authorizationInterceptor = authorizationInterceptor,
                clientType = "consumer-android-sdk",
                clientVersion = "11.0.8",
                clientDevice = deviceType,
                companyMarker = appId,
                coroutineScope = coroutineScope,
                regionCode = asappConfig.regionCode,
                eventStream = eventStream,
                log = log,
                persistenceManager = it,
                userManager = userManager,
                languageManager = languageManager
            )
        }
    }
}
