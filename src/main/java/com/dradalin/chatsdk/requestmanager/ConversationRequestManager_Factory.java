/*
 * Builds ConversationRequestManager objects from seven providers: Gson, Retrofit, MetricsManager,
 * SettingsManager, UserManager, LanguageManager and Log. Nothing is resolved until get(). Then
 * each provider is asked for its value, cast to the expected type, and passed to newInstance,
 * which calls the constructor with the same argument order.
 */
package com.dradalin.chatsdk.requestmanager;

import com.dradalin.chatsdk.i18n.LanguageManager;
import com.dradalin.chatsdk.log.Log;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.settings.SettingsManager;
import com.google.gson.Gson;

import retrofit2.Retrofit;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationRequestManager_Factory implements Factory {
    private final Provider gsonProvider;
    private final Provider languageManagerProvider;
    private final Provider logProvider;
    private final Provider metricsManagerProvider;
    private final Provider retrofitProvider;
    private final Provider settingsManagerProvider;
    private final Provider userManagerProvider;

    /**
     * Unlike the other request-manager factories, Gson comes first here and Log comes last. The
     * fields are untyped Provider, so a caller that swaps two providers in create or in this
     * constructor gets no compile error, only a ClassCastException at the matching cast in get().
     */
    public ConversationRequestManager_Factory(Provider gsonProvider, Provider retrofitProvider, Provider metricsManagerProvider, Provider settingsManagerProvider, Provider userManagerProvider, Provider languageManagerProvider, Provider logProvider) {
        this.gsonProvider = gsonProvider;
        this.retrofitProvider = retrofitProvider;
        this.metricsManagerProvider = metricsManagerProvider;
        this.settingsManagerProvider = settingsManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.languageManagerProvider = languageManagerProvider;
        this.logProvider = logProvider;
    }

    public static ConversationRequestManager_Factory create(Provider gsonProvider, Provider retrofitProvider, Provider metricsManagerProvider, Provider settingsManagerProvider, Provider userManagerProvider, Provider languageManagerProvider, Provider logProvider) {
        return new ConversationRequestManager_Factory(gsonProvider, retrofitProvider, metricsManagerProvider, settingsManagerProvider, userManagerProvider, languageManagerProvider, logProvider);
    }

    /**
     * Passes the seven values straight through in the same order. It gives a way to build the
     * manager from existing objects without any providers.
     */
    public static ConversationRequestManager newInstance(Gson gson, Retrofit retrofit, MetricsManager metricsManager, SettingsManager settingsManager, UserManager userManager, LanguageManager languageManager, Log log) {
        return new ConversationRequestManager(gson, retrofit, metricsManager, settingsManager, userManager, languageManager, log);
    }

    @Override
    public ConversationRequestManager get() {
        // Providers are resolved left to right, gson first and log last. Any work a provider does
        // when asked for its value happens in that order, on every call to get().
        return newInstance((Gson) this.gsonProvider.get(), (Retrofit) this.retrofitProvider.get(), (MetricsManager) this.metricsManagerProvider.get(), (SettingsManager) this.settingsManagerProvider.get(), (UserManager) this.userManagerProvider.get(), (LanguageManager) this.languageManagerProvider.get(), (Log) this.logProvider.get());
    }
}
