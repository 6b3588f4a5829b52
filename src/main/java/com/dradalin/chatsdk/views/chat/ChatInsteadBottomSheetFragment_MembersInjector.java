/*
 * Sets the metricsManager field of an existing ChatInsteadBottomSheetFragment from one typed
 * provider. injectMembers resolves the provider once per call and delegates to
 * injectMetricsManager, which writes the field directly.
 */
package com.dradalin.chatsdk.views.chat;

import com.dradalin.chatsdk.metrics.MetricsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatInsteadBottomSheetFragment_MembersInjector implements MembersInjector<ChatInsteadBottomSheetFragment> {
    private final Provider<MetricsManager> metricsManagerProvider;

    public ChatInsteadBottomSheetFragment_MembersInjector(Provider<MetricsManager> metricsManagerProvider) {
        this.metricsManagerProvider = metricsManagerProvider;
    }

    public static MembersInjector<ChatInsteadBottomSheetFragment> create(Provider<MetricsManager> metricsManagerProvider) {
        return new ChatInsteadBottomSheetFragment_MembersInjector(metricsManagerProvider);
    }

    /**
     * Can be called alone to set a given MetricsManager. A later injectMembers call overwrites it.
     */
    public static void injectMetricsManager(ChatInsteadBottomSheetFragment instance, MetricsManager metricsManager) {
        instance.metricsManager = metricsManager;
    }

    @Override
    public void injectMembers(ChatInsteadBottomSheetFragment instance) {
        injectMetricsManager(instance, this.metricsManagerProvider.get());
    }
}
