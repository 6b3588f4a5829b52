/*
 * Builds the shared body layout of a screen as one centered column. From top to bottom it shows an
 * optional image or Lottie animation, a gap of imageHeight, the primary text, an optional link,
 * optional secondary text, optional bullets and an optional pair of text fields. imageOrAnimation
 * chooses the media. A static image takes its size and clipping from shapeModifier. An animation
 * goes to lottieInstructionAnimation, which plays its single run only while the host lifecycle is
 * at least STARTED. It tracks that state through an observer registered in a DisposableEffect.
 */
package app.ui.template

import com.zentano.cma.R
import app.mywifi.components.EditWiFiTextField
import app.mywifi.components.ValidationState
import app.theme.AppDimens
import app.theme.Typography
import app.ui.components.PromoBullets
import app.ui.components.TextWithHyperlink
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Picks between an animation and a static image; Crop scales the image to fill whatever bounds
 * shapeModifier gives it, cutting off any overflow.
 */
@Composable
private fun imageOrAnimation(isAnimation: Boolean, resId: Int, contentDescription: String, imageStyle: ImageDisplayStyle) {
    if (isAnimation) {
        // a new resource gets its own animation state
        key(resId) {
            lottieInstructionAnimation(resId = resId)
        }
    } else {
        Image(
            painter = painterResource(id = resId),
            contentDescription = contentDescription,
            modifier = Modifier.then(shapeModifier(imageStyle)),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Every block is governed by its own argument, so callers turn sections on by supplying data
 * rather than by separate flags; the fields alone need showFields.
 */
@Composable
fun middleContentTemplate(
    resId: Int,
    isAnimation: Boolean = false,
    showImage: Boolean = true,
    contentDescription: String,
    imageStyle: ImageDisplayStyle = ImageDisplayStyle.CIRCLE,
    centerText: Boolean = true,
    primaryText: String,
    primaryTextStyle: TextStyle,
    secondaryText: String = "",
    secondaryTextStyle: TextStyle,
    linkText: AnnotatedString? = null,
    onLinkClick: (() -> Unit)? = null,
    bullets: List<String>? = null,
    imageHeight: Dp = AppDimens.defaultImageHeight,

    // Optional parameters (only used when showFields = true)
    fieldText: String = "",
    fieldState: ValidationState = ValidationState.NoStatus,
    secondFieldText: String = "",
    showFields: Boolean = false
) {

    // The same alignment is applied to both primary and secondary text, so centerText = false
    // left-aligns both.
    val textAlign = if (centerText) TextAlign.Center else TextAlign.Start
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (showImage) {
            imageOrAnimation(isAnimation, resId, contentDescription, imageStyle)
        }
        // This spacer is emitted even when showImage is false, so imageHeight still pushes the
        // primary text down; callers hiding the image may want a smaller imageHeight.
        Spacer(modifier = Modifier.height(imageHeight))

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppDimens.screenPadding),
            text = primaryText,
            textAlign = textAlign,
            style = primaryTextStyle
        )

        // The gap below the primary text depends on whether an image is shown.
        Spacer(
            modifier = Modifier.height(
                if (!showImage) AppDimens.spacingWithoutImage
                else AppDimens.spacingWithImage
            )
        )

        // Both null and an empty AnnotatedString skip the link; onLinkClick is passed through as
        // given and may be null.
        if (linkText != null && linkText.length != 0) {
            TextWithHyperlink(
                modifier = Modifier
                    .padding(horizontal = AppDimens.smallSpacing),
                text = linkText,
                style = Typography.textStyle67,
                onClick = onLinkClick
            )
        }

        // Always emitted, so there is a small gap here even when the link and secondary text are
        // both absent.
        Spacer(modifier = Modifier.height(AppDimens.smallSpacing))

        if (secondaryText.isNotEmpty()) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppDimens.screenPadding),
                text = secondaryText,
                textAlign = textAlign,
                style = secondaryTextStyle
            )
        }

        // A null or empty list renders nothing. Otherwise the list is copied into an array for
        // PromoBullets, inside a left-aligned column indented 46.dp from the start.
        if (bullets != null && bullets.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(start = 46.dp, end = AppDimens.screenPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PromoBullets(bullets.toTypedArray(), 0.dp)
            }
        }

        // Both fields take the same fieldState, so one validation status colors both. The first
        // asks for focus and offers Next, the second offers Done. Their values come only from
        // fieldText and secondFieldText.
        if (showFields) {
            EditWiFiTextField(
                modifier = Modifier.padding(horizontal = AppDimens.fieldPadding),
                value = fieldText,
                label = stringResource(id = R.string.Edit_WiFi_text),
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next,
                onValueChange = { },
                fieldStatus = fieldState,
                requestFocus = true,
                readOnly = false
            )

            Spacer(modifier = Modifier.height(20.dp))

            EditWiFiTextField(
                modifier = Modifier.padding(horizontal = AppDimens.fieldPadding),
                value = secondFieldText,
                label = stringResource(id = R.string.Edit_WiFi_name),
                maxLength = 63,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
                onValueChange = {  },
                fieldStatus = fieldState,
                readOnly = false
            )
        }
    }
}

/**
 * CIRCLE gives a fixed 260.dp square clipped to a circle. RECTANGLE spans the width at 260.dp tall
 * with no clipping. ROUNDED_RECTANGLE spans the padded width with 20.dp corners, and its height
 * comes from the image itself.
 */
private fun shapeModifier(imageStyle: ImageDisplayStyle): Modifier = when (imageStyle) {
    ImageDisplayStyle.CIRCLE -> Modifier.size(260.dp).clip(CircleShape)
    ImageDisplayStyle.RECTANGLE -> Modifier.fillMaxWidth().height(260.dp)
    ImageDisplayStyle.ROUNDED_RECTANGLE -> Modifier.fillMaxWidth().padding(horizontal = AppDimens.screenPadding).clip(RoundedCornerShape(20.dp))
}

@Composable
private fun lottieInstructionAnimation(resId: Int) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Seeded from the lifecycle's current state, so an animation composed on an already started
    // screen plays at once; remember(resId) resets the flag when the resource changes.
    var isStarted by remember(resId) {
        mutableStateOf(
            lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        )
    }

    // Keyed on the owner and resId, so the observer is re-registered when either changes;
    // lifecycle events other than start and stop leave the flag untouched.
    DisposableEffect(lifecycleOwner, resId) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> isStarted = true
                Lifecycle.Event.ON_STOP -> isStarted = false
                else -> Unit
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Removing the observer stops a disposed animation's state from still being written on
            // later lifecycle events.
            lifecycleOwner.lifecycle.removeObserver(observer)
            // drop cached compositions once the animation leaves the screen
            LottieCompositionFactory.clearCache(context.applicationContext)
        }
    }

    // The composition loads from the raw resource and is null until loading finishes.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(resId)
    )

    // iterations = 1 makes a single run, and isPlaying follows isStarted, so progress only
    // advances while the screen is started.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isStarted,
        iterations = 1
    )

    Box(
        modifier = Modifier.padding(horizontal = AppDimens.screenPadding),
        contentAlignment = Alignment.Center
    ) {
        // The inner box fixes the width at 375.dp and rounds the corners by 20.dp; FillWidth
        // scales the animation to that width, inside the outer horizontal padding.
        Box(
            modifier = Modifier.width(375.dp).clip(RoundedCornerShape(20.dp)),
            contentAlignment = Alignment.Center
        ) {
            LottieAnimation(
                composition = composition,
                progress = progress,
                contentScale = ContentScale.FillWidth
            )
        }
    }
}
