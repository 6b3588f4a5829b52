/*
 * Assigns the six dependency fields of the base activity from javax.inject providers, acting as a
 * Dagger MembersInjector. Providers are stored at construction, and injectMembers calls each get
 * in turn and hands the result to a static setter that writes one field. The static setters are
 * public, so the chat activity's injector reuses them to fill the same inherited fields on its own
 * instances.
 */
package com.dradalin.chatsdk.activities;

import com.dradalin.chatsdk.i18n.LanguageManager;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.ChatRepository;
import com.dradalin.chatsdk.repository.storage.PendingMessagesStore;
import com.dradalin.chatsdk.requestmanager.AnalyticsRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseASAPPActivity_MembersInjector implements MembersInjector<BaseASAPPActivity> {
    /**
     * Only providers are held, so get runs anew on every injectMembers call and a single injector
     * can fill many activities.
     */
    private final Provider<ChatRepository> chatRepositoryProvider;
    private final Provider<MetricsManager> sdkMetricsManagerProvider;
    /**
     * Shares the MetricsManager type with the sdk provider above; the two differ only by argument
     * position, so their order in the constructor and create must be kept.
     */
    private final Provider<MetricsManager> customerMetricsManagerProvider;
    private final Provider<PendingMessagesStore> pendingMessagesStoreProvider;
    private final Provider<AnalyticsRequestManager> analyticsRequestManagerProvider;
    private final Provider<LanguageManager> languageManagerProvider;

    public BaseASAPPActivity_MembersInjector(Provider<ChatRepository> chatRepositoryProvider,
                                             Provider<MetricsManager> sdkMetricsManagerProvider,
                                             Provider<MetricsManager> customerMetricsManagerProvider,
                                             Provider<PendingMessagesStore> pendingMessagesStoreProvider,
                                             Provider<AnalyticsRequestManager> analyticsRequestManagerProvider,
                                             Provider<LanguageManager> languageManagerProvider) {
        // No null checks here; a null provider surfaces as an exception only when injectMembers
        // calls get on it.
        this.chatRepositoryProvider = chatRepositoryProvider;
        this.sdkMetricsManagerProvider = sdkMetricsManagerProvider;
        this.customerMetricsManagerProvider = customerMetricsManagerProvider;
        this.pendingMessagesStoreProvider = pendingMessagesStoreProvider;
        this.analyticsRequestManagerProvider = analyticsRequestManagerProvider;
        this.languageManagerProvider = languageManagerProvider;
    }

    public static MembersInjector<BaseASAPPActivity> create(Provider<ChatRepository> chatRepositoryProvider,
                                                 Provider<MetricsManager> sdkMetricsManagerProvider,
                                                 Provider<MetricsManager> customerMetricsManagerProvider,
                                                 Provider<PendingMessagesStore> pendingMessagesStoreProvider,
                                                 Provider<AnalyticsRequestManager> analyticsRequestManagerProvider,
                                                 Provider<LanguageManager> languageManagerProvider) {
        return new BaseASAPPActivity_MembersInjector(chatRepositoryProvider,
            sdkMetricsManagerProvider, customerMetricsManagerProvider, pendingMessagesStoreProvider,
            analyticsRequestManagerProvider, languageManagerProvider);
    }

    @Override
    public void injectMembers(BaseASAPPActivity instance) {
        // Fields are filled one provider at a time in this order, so an exception from a later get
        // leaves the earlier fields already assigned.
        injectChatRepository(instance, this.chatRepositoryProvider.get());
        injectSdkMetricsManager(instance, this.sdkMetricsManagerProvider.get());
        injectCustomerMetricsManager(instance, this.customerMetricsManagerProvider.get());
        injectPendingMessagesStore(instance, this.pendingMessagesStoreProvider.get());
        injectAnalyticsRequestManager(instance, this.analyticsRequestManagerProvider.get());
        injectLanguageManager(instance, this.languageManagerProvider.get());
    }

    /**
     * Each setter stores its argument directly, null included, and reads nothing else; the field
     * must be reachable from this package for the assignment to compile.
     */
    public static void injectChatRepository(BaseASAPPActivity instance, ChatRepository chatRepository) {
        instance.chatRepository = chatRepository;
    }

    public static void injectSdkMetricsManager(BaseASAPPActivity instance,
                                               MetricsManager sdkMetricsManager) {
        instance.sdkMetricsManager = sdkMetricsManager;
    }

    public static void injectCustomerMetricsManager(BaseASAPPActivity instance,
                                                    MetricsManager customerMetricsManager) {
        instance.customerMetricsManager = customerMetricsManager;
    }

    public static void injectPendingMessagesStore(BaseASAPPActivity instance,
                                                  PendingMessagesStore pendingMessagesStore) {
        instance.pendingMessagesStore = pendingMessagesStore;
    }

    public static void injectAnalyticsRequestManager(BaseASAPPActivity instance,
                                                     AnalyticsRequestManager analyticsRequestManager) {
        instance.analyticsRequestManager = analyticsRequestManager;
    }

    /**
     * Also called from the chat activity's injector, so changing this signature or any other
     * setter's signature affects that class too.
     */
    public static void injectLanguageManager(BaseASAPPActivity instance,
                                             LanguageManager languageManager) {
        instance.languageManager = languageManager;
    }
}
