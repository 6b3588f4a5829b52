/*
 * Builds the custom view styles lazily on first request, then passes them once through the handler
 * from ASAPP's style config; a single loader is shared.
 */
package com.dradalin.chatsdk

import android.content.Context

internal class AtomicViewTypeLoader private constructor() : IAtomicViewTypeLoader {

    private var atomicViewStyles: ASAPPCustomViewStyles? = null

    override fun getViewStyles(context: Context): ASAPPCustomViewStyles {
        if (atomicViewStyles == null) {
            loadViewStyles(context)
        }
        return atomicViewStyles!!
    }

    override fun loadViewStyles(context: Context) {
        ASAPPLog.d("loadCustomViewStyles", "(setDefaultCustomViewTypes)")

        atomicViewStyles = ASAPPCustomViewStyles(context)
        ASAPP
                .instance
                .getStyleConfig()
                .atomicViewStyleHandler?.invoke(context, atomicViewStyles!!)
    }

    companion object {
        @Volatile private var instance: AtomicViewTypeLoader? = null

        fun getInstance(): IAtomicViewTypeLoader =
                instance ?: synchronized(this) {
                    // Checking again inside the lock stops two threads that both saw null from
                    // creating two loaders.
                    instance ?: AtomicViewTypeLoader().also { instance = it }
                }
    }
}
