package com.dradalin.chatsdk

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.dradalin.chatsdk.utils.toolbarTextColor

/**
 * Optional style overrides of the SDK's views, set by the client app through
 * ASAPPStyleConfig.setAtomicViewStyleHandler. A null value keeps the view's default styling.
 */
class ASAPPCustomViewStyles(context: Context) {
    val titleBar = TitleBar(context)
    val connectionBar = ConnectionBar()
    val bottomSheetConfirmationDialog = BottomSheetConfirmationDialog()
    val quickRepliesViewGroup = QuickRepliesViewGroup()
    val ewtBar = EwtBar()
    val chatComposerBar = ChatComposerBar()

    class TitleBar(context: Context) {
        /**
         * The toolbar title and icon styles below apply only when this is true.
         */
        var enableUiStyleCustomizations: Boolean = false
        val primaryText = ASAPPTextTypeConfig(
            typeface = Typeface.DEFAULT_BOLD,
            fontSize = 17f,
            letterSpacing = 0f,
            color = context.toolbarTextColor
        )
        val icon = OptionalImageViewTypeConfig()
        val actionMoreButton = OptionalViewTypeConfig()
        val actionBackButton = OptionalViewTypeConfig()
    }

    class ConnectionBar {
        val success = FeedbackBar()
        val warn = FeedbackBar()
        val error = FeedbackBar()
    }

    class FeedbackBar {
        var container: OptionalViewTypeConfig? = null
        var icon: OptionalImageViewTypeConfig? = null
        var primaryText: ASAPPTextTypeConfig? = null
    }

    class BottomSheetConfirmationDialog {
        val container = OptionalViewTypeConfig()
        val title = OptionalViewTypeConfig()
        val bodyText = OptionalViewTypeConfig()
        val errorText = OptionalViewTypeConfig()
        val confirmButtonBar = ButtonBar()
        val cancelButtonBar = ButtonBar()
    }

    class ButtonBar {
        val button = OptionalButtonTypeConfig()
    }

    class QuickRepliesViewGroup {
        val container = OptionalViewTypeConfig()
    }

    class EwtBar {
        val progressBar = ProgressBar()
        val btnLeave = OptionalButtonTypeConfig()
        val txtEwtTitle = OptionalViewTypeConfig()
        val txtEwtValue = OptionalViewTypeConfig()
    }

    class ProgressBar {
        /**
         * One of View.VISIBLE, View.INVISIBLE or View.GONE.
         */
        var visibility: Int? = null
        @ColorInt var progressColor: Int? = null
        @ColorInt var backgroundColor: Int? = null
    }

    class ChatComposerBar {
        val btnSend = OptionalViewTypeConfig()
    }
}

/**
 * Optional overrides of a plain view. Sizes are in pixels; fontSize is in sp.
 */
class OptionalViewTypeConfig(
    @ColorInt var backgroundColor: Int? = null,
    @ColorInt var color: Int? = null,
    var width: Int? = null,
    var maxHeight: Int? = null,
    var fontSize: Float? = null
)

/**
 * Optional overrides of an image view. Sizes are in pixels.
 */
class OptionalImageViewTypeConfig(
    @DrawableRes var src: Int? = null,
    var width: Int? = null,
    @ColorInt var tintColor: Int? = null,
    @ColorInt var backgroundColor: Int? = null
)

/**
 * Optional overrides of a button: its normal state, corner radius, typeface and size.
 */
class OptionalButtonTypeConfig(
    var radius: Int? = null,
    @ColorInt var backgroundNormal: Int? = null,
    @ColorInt var borderNormal: Int? = null,
    @ColorInt var textNormal: Int? = null,
    var typeface: Typeface? = null,
    var fontSize: Float? = null,
    var width: Int? = null
)

/**
 * Loads and holds the ASAPPCustomViewStyles.
 */
internal interface IAtomicViewTypeLoader {
    fun getViewStyles(context: Context): ASAPPCustomViewStyles

    fun loadViewStyles(context: Context)
}

internal object AtomicViewTypeLoaderFactory {
    fun create(): IAtomicViewTypeLoader = AtomicViewTypeLoader.getInstance()
}
