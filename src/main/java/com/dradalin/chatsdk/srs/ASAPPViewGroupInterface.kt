package com.dradalin.chatsdk.srs

import com.dradalin.chatsdk.views.cui.ComponentViewInterface

/**
 * A component view with child components, reachable through its [childrenAdapter].
 */
interface ASAPPViewGroupInterface : ComponentViewInterface {
    var childrenAdapter: ASAPPViewChildrenAdapter?
}
