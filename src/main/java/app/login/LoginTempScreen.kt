/*
 * Shows one of four full-screen notices in the login flow, chosen by a string screen type. Each
 * notice has a top image or animation, a title, a subtitle, a primary button and, in some cases, a
 * close control. LoginTempScreen maps the type to its resources and analytics names and records a
 * screen event and an error event when the branch enters composition. It then hands everything to
 * TempAnimatedScreen, which only lays out what it is given. The button and close callbacks pass
 * straight through, so navigation stays with the caller.
 */
package app.login

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.R

import app.ui.components.CloseButton
import app.ui.components.PrimaryButton

import app.theme.ColorPalette
import app.theme.Dimens
import app.theme.Typography
/**
 * Any screenType other than the four matched strings composes nothing and leaves a blank area.
 * Matching is exact and case-sensitive, so "isbusinessaccount" renders nothing while
 * "IsBusinessAccount" shows the business notice.
 */
@Composable
fun LoginTempScreen(
    screenType: String,
    onButtonClick: () -> Unit = { },
    onCloseClick: () -> Unit = { },
) {
    when (screenType) {
        "expired_temp_password" -> {
            // The title is resolved here, during composition, because stringResource is a
            // composable call and cannot run inside the LaunchedEffect coroutine. The effect then
            // captures this already-resolved string.
            val expiredTitle = stringResource(R.string.temp_password_expired_title)
            // Logged once each time this branch enters composition, not again on
            // recomposition of this branch.
            LaunchedEffect(0) {
                // Each branch uses one event name for both the screen log and the error log, and
                // passes the displayed title as the error detail.
                CMAAnalytics.logScreen("authentication_error_temporary_password_expired")
                CMAAnalytics.logError(
                    "authentication_error_temporary_password_expired",
                    expiredTitle
                )
            }
            // This variant passes an empty subtitle. The subtitle Text and the spacer above it are
            // still composed, so the gap under the title stays.
            TempAnimatedScreen(
                lottieResId = R.raw.temp_password_expired_animation,
                title = stringResource(R.string.temp_password_expired_title),
                subtitle = "",
                buttonTitle = stringResource(R.string.temp_password_expired_button),
                onButtonClick = onButtonClick,
                showCloseButton = true,
                onCloseClick = onCloseClick
            )

        }

        "IsBusinessAccount" -> {
            val businessTitle = stringResource(R.string.business_title_header)
            LaunchedEffect(0) {
                CMAAnalytics.logScreen("authentication_sign_in_business_account")
                CMAAnalytics.logError(
                    "authentication_sign_in_business_account",
                    businessTitle
                )
            }
            // Only the business variant has no close control. showCloseButton keeps its false
            // default, so TempAnimatedScreen ends with the bottom spacing instead of a close
            // button.
            TempAnimatedScreen(
                lottieResId = R.raw.business_account_animation,
                title = stringResource(R.string.business_title_header),
                subtitle = stringResource(R.string.business_body_header),
                buttonTitle = stringResource(R.string.ok),
                onButtonClick = onButtonClick,
            )
        }

        "hard_paved" -> {
            // This one string serves as both the logged error detail and the visible title below.
            val temporaryPasswordMessage = stringResource(R.string.label_temporary_password)
            LaunchedEffect(0) {
                CMAAnalytics.logScreen("authentication_hard_paved_status_reset_password")
                CMAAnalytics.logError("authentication_hard_paved_status_reset_password", temporaryPasswordMessage)
            }
            // This variant shows a static drawable instead of an animation. With isLottie = false,
            // TempAnimatedScreen paints lottieResId through painterResource, so here the id names
            // a drawable rather than a raw animation file.
            TempAnimatedScreen(
                lottieResId = R.drawable.icon_app_logo,
                title = temporaryPasswordMessage,
                subtitle = stringResource(R.string.hard_paved_subtitle),
                buttonTitle = stringResource(R.string.contact_clients),
                onButtonClick = onButtonClick,
                showCloseButton = true,
                onCloseClick = onCloseClick,
                isLottie = false
            )
        }

        "active_temp_password" -> {
            val tempPasswordTitle = stringResource(R.string.temp_password_title)
            LaunchedEffect(0) {
                CMAAnalytics.logScreen("authentication_sign_in_temporary_password")
                CMAAnalytics.logError(
                    "authentication_sign_in_temporary_password",
                    tempPasswordTitle
                )
            }
            TempAnimatedScreen(
                lottieResId = R.raw.temp_password_animation,
                title = stringResource(R.string.temp_password_title),
                subtitle = stringResource(R.string.temp_password_subtitle),
                buttonTitle = stringResource(R.string.close_text),
                onButtonClick = onButtonClick,
                showCloseButton = true,
                onCloseClick = onCloseClick
            )
        }
    }
}


/**
 * lottieResId holds a raw Lottie resource when isLottie is true and a drawable resource when it is
 * false. The same parameter feeds both rendering paths.
 */
@Composable
private fun TempAnimatedScreen(
    @DrawableRes lottieResId: Int,
    title: String,
    subtitle: String,
    buttonTitle: String = "${""}",
    onButtonClick: () -> Unit = {},
    showCloseButton: Boolean = false,
    onCloseClick: () -> Unit = { },
    isLottie: Boolean = true
) {
    // The outer column fills the available height. This gives the weighted spacer further down a
    // bounded height to expand into.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .background(color = ColorPalette.onTertiary)
    ) {
        // Load the Lottie animation
        val composition = rememberLottieComposition(
            LottieCompositionSpec.RawRes(lottieResId)
        )

        // Render the Lottie animation or the static image
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .align(Alignment.CenterHorizontally)
        ) {
            // The image area is always a 300 dp tall, full-width row, whatever the size of the
            // artwork.
            if (isLottie) {
                LottieAnimation(
                    composition = composition.value,
                    modifier = Modifier
                )
            } else {
                // ContentScale.Fit keeps the drawable's aspect ratio while fitting it inside the
                // 300 dp row.
                Image(
                    painter = painterResource(id = lottieResId),
                    contentDescription = "",
                    modifier = Modifier.wrapContentSize(),
                    contentScale = ContentScale.Fit
                )
            }
        }

        // Text content
        Column(
            modifier = Modifier.padding(
                horizontal = Dimens.spacing,
            )
        ) {
            Spacer(modifier = Modifier.height(Dimens.spacing))
            Text(
                text = title,
                style = Typography.textStyle2
            )
            Spacer(modifier = Modifier.height(Dimens.spacing))
            Text(
                text = subtitle,
                style = Typography.textStyle37
            )
            // This weighted spacer takes all the height left over after the image, texts and
            // buttons. That pushes the primary button and the close control to the bottom of the
            // screen.
            Spacer(modifier = Modifier.weight(1f))

            // Action button
            PrimaryButton(
                text = buttonTitle,
                onClick = onButtonClick
            )

            // Close button if set
            if (showCloseButton) {
                // This spacer separates the primary button from the close control.
                Spacer(modifier = Modifier.height(Dimens.spacing))
                CloseButton(
                    onClick = onCloseClick
                )
            } else {
                // Without a close control, bottomSpacing takes the place of the spacer-plus-button
                // pair, so the primary button still keeps a margin from the bottom edge.
                Spacer(modifier = Modifier.height(Dimens.bottomSpacing))
            }
        }
    }
}
