package com.dradalin.chatsdk.views.cui

import android.view.View

/**
 * A view built for a server-defined Component; [view] is what gets added to the layout.
 */
interface ComponentViewInterface {
    val view: View
}

/**
 * Stands in for a component type the SDK cannot show: an empty view, so the rest still builds.
 */
class UnknownComponentView(override val view: View) : ComponentViewInterface
