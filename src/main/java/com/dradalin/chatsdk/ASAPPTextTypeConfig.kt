package com.dradalin.chatsdk

import android.graphics.Typeface

/**
 * This class is responsible to store all the text configs customizations.
 */
open class ASAPPTextTypeConfig(
        /**
         * Detail typeface.
         */
        var typeface: Typeface?,
        /**
         * Detail font size.
         */
        var fontSize: Float,
        /**
         * Detail font letterSpacing.
         */
        var letterSpacing: Float,
        /**
         * Detail font color.
         */
        var color: Int,
        /**
         * Case property responsible for the text transform style.
         */
        var case: ASAPPCaseStyle = ASAPPCaseStyle.ORIGINAL
)
