/*
 * An image view that shows an icon named in a Component's content. The Component constructor reads
 * the "icon" string, maps it to a drawable through getIconResource, tints it with the primary
 * color, hides it from accessibility and stretches it to its bounds. The other constructors set
 * none of this and leave a plain image view. Several names map to the same drawable, and an
 * unknown name gives null, so no image is set.
 */
package com.dradalin.chatsdk.views.cui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.components.Component
import com.dradalin.chatsdk.utils.asColorFilter
import com.dradalin.chatsdk.utils.primaryColor

internal class ASAPPIconView : AppCompatImageView, ComponentViewInterface {
    override val view: View = this

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, component: Component) : super(context) {
        // With null content nothing here runs: no image, no tint, and default scaling and
        // accessibility.
        component.content?.let {
            val iconName = it.optString("icon")

            // An empty icon name skips the lookup, but the accessibility, scaling and tint
            // settings below still apply.
            if (iconName.isNotEmpty()) {
                getIconResource(iconName)?.let(::setImageResource)
            }

            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            // FIT_XY stretches the drawable to fill the view's bounds, even when that changes its
            // proportions.
            scaleType = ImageView.ScaleType.FIT_XY
            adjustViewBounds = true
            // The primary color tints any drawable set here.
            colorFilter = context.primaryColor.asColorFilter
        }
    }

    companion object {
        /**
         * Names must match exactly, including case. Aliases share drawables: checkmarkThin,
         * checkmarkThick and nav_check map to the check icon; xThin, xThick and nav_close map to
         * close; alertWarning, alertError and notification_alert map to the alert icon. So "xThin"
         * gives nav_close_24px, while "XThin" gives null.
         */
        @DrawableRes
        fun getIconResource(iconName: String) = when (iconName) {
            "money_card_cancel" -> R.drawable.money_card_cancel
            "user_confirm" -> R.drawable.user_confirm
            "arrow_down" -> R.drawable.ic_keyboard_arrow_down_24dp
            "tech_router_on" -> R.drawable.tech_router_on
            "checkmarkThin" -> R.drawable.nav_check_24px
            "network_signal" -> R.drawable.network_signal
            "sound_off_fill" -> R.drawable.sound_off_fill
            "notification_alert" -> R.drawable.notification_alert
            "sound_on_fill" -> R.drawable.sound_on_fill
            "checkmarkThick" -> R.drawable.nav_check_24px
            "tech_laptop" -> R.drawable.tech_laptop
            "mail_empty" -> R.drawable.mail_empty
            "mail_paper" -> R.drawable.mail_paper
            "xThick" -> R.drawable.nav_close_24px
            "security_lock" -> R.drawable.security_lock
            "money_wallet" -> R.drawable.money_wallet
            "alertWarning" -> R.drawable.notification_alert
            "user_cancel" -> R.drawable.user_cancel
            "network_alert" -> R.drawable.asapp_network_alert
            "time_calendar" -> R.drawable.time_calendar
            "user" -> R.drawable.user_user
            "clock" -> R.drawable.time_clock
            "xThin" -> R.drawable.nav_close_24px
            "rating_star_fill" -> R.drawable.ic_rating_star_fill
            "time_clock_arrow" -> R.drawable.time_clock_arrow
            "userMinus" -> R.drawable.user_cancel
            "user_sync" -> R.drawable.user_sync
            "user_user" -> R.drawable.user_user
            "nav_check" -> R.drawable.nav_check_24px
            "nav_close" -> R.drawable.nav_close_24px
            "user_connecting" -> R.drawable.user_connecting
            "money_card_confirm" -> R.drawable.money_card_confirm
            "user_user_standing" -> R.drawable.asapp_user_user_standing
            "hourglass" -> R.drawable.time_hourglass
            "time_clock" -> R.drawable.time_clock
            "money_card_recurring" -> R.drawable.money_card_recurring
            "nav_exit_fill" -> R.drawable.nav_exit_fill
            "alertError" -> R.drawable.notification_alert
            else -> null
        }
    }
}
