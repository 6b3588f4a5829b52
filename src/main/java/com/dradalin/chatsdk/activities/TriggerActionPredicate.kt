/*
 * Matches button items whose isPerformImmediately flag is set.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.views.cui.ASAPPButtonItem

private object TriggerActionPredicate : Function1<ASAPPButtonItem, Boolean> {
    override operator fun invoke(buttonItem: ASAPPButtonItem): Boolean {
        return buttonItem.isPerformImmediately
    }
}
