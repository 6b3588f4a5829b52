/*
 * Dagger members injector that sets the log field of a QuickReplyListView from a Log provider.
 * injectMembers asks the provider for an instance on every call; injectLog assigns a given Log
 * directly.
 */
package com.dradalin.chatsdk.views.chat.quickreply;

import com.dradalin.chatsdk.log.Log;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QuickReplyListView_MembersInjector implements MembersInjector<QuickReplyListView> {
    private final Provider<Log> logProvider;

    public QuickReplyListView_MembersInjector(Provider<Log> provider) {
        this.logProvider = provider;
    }

    public static MembersInjector<QuickReplyListView> create(Provider<Log> provider) {
        return new QuickReplyListView_MembersInjector(provider);
    }

    public void injectMembers(QuickReplyListView quickReplyListView) {
        // A fresh get() happens on each injection, so whether views share one Log depends on how
        // the provider is bound.
        injectLog(quickReplyListView, this.logProvider.get());
    }

    public static void injectLog(QuickReplyListView quickReplyListView, Log log) {
        quickReplyListView.log = log;
    }
}
