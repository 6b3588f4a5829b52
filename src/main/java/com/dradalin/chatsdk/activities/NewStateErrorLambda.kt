/*
 * Suspending callable that logs a new-state error as a warning, without rethrowing.
 */
package com.dradalin.chatsdk.activities

import com.dradalin.chatsdk.ASAPPLog

internal class NewStateErrorLambda {
    suspend operator fun invoke(e: Throwable) {
        ASAPPLog.w(ASAPPChatActivity.TAG, "(newState.Inset) ", e)
    }
}
