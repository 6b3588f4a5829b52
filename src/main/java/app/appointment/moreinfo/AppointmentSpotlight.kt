/*
 * Shows a spotlight panel: an optional close icon at the top right, then a centered image, a
 * header, an optional content line and an optional link. The close icon and the link each wrap
 * their callback in a throttle object. Each throttle reads and writes a timestamp remembered for
 * its own element, so taps within a second of the last accepted one are dropped. Apart from those
 * two timestamps the composable holds no state, and its parameters go straight into the child
 * elements.
 */
package app.appointment.moreinfo

import com.zentano.cma.feature_appoinment.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.util.AppUtil
import core.CalendarData
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.StandardText
import spotlight.components.StandardSpotlightImage

@Composable
fun AppointmentSpotlight(
    image: String,
    calData: CalendarData,
    headerTxt: String,
    contentTxt: String,
    link: String,
    clickable: Boolean,
    onLinkClick: () -> Unit = {},
    onImageClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 40dp height is fixed whether or not the icon is drawn, so the content below sits at
        // the same offset in both cases.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 30.dp)
                .height(40.dp),
            contentAlignment = Alignment.BottomEnd
        ) {
            // The close icon, and with it any way to trigger onImageClick, exists only when
            // clickable is true.
            if (clickable) {
                Image(
                    painter = painterResource(id = R.drawable.ic_circle_close),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .composed {
                            // Remembering inside composed keeps one timestamp per icon across
                            // recompositions, so the throttle built on each recomposition still
                            // sees the last accepted tap. Starting at 0 lets the first tap
                            // through. For example, taps at 5000 ms and 5800 ms give a gap of 800,
                            // so the second is ignored; a tap at 6100 ms gives 1100 and fires.
                            val lastClickTime = remember { mutableLongStateOf(0L) }
                            // Indication is null, so taps show no ripple or other visual feedback.
                            val interactionSource = remember { MutableInteractionSource() }
                            this.clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = ThrottledClickImage(lastClickTime, onImageClick),
                            )
                        }
                )
            }
        }
        Spacer(modifier = Modifier.height(AppDimens.topSpacing))
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 30.dp, end = 30.dp, bottom = AppDimens.sectionSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is bounded by a fixed 130dp box, so the text below starts at a constant
            // offset whatever the image size.
            Box(
                modifier = Modifier.height(130.dp),
                contentAlignment = Alignment.Center
            ) {
                StandardSpotlightImage(
                    modifier = Modifier,
                    imageData = image,
                    spotlightInfo = calData,
                )
            }

            Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))

            Text(
                text = headerTxt,
                modifier = Modifier.fillMaxWidth(),
                color = ColorPalette.error,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = Typography.textStyle16,
            )

            // The spacer sits inside the check, so an empty contentTxt leaves no gap under the
            // header.
            if (contentTxt.isNotEmpty()) {

                Spacer(modifier = Modifier.height(AppDimens.textSpacing))

                Text(
                    text = AppUtil.timeFormatAlign(contentTxt),
                    modifier = Modifier.fillMaxWidth(),
                    color = ColorPalette.error,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = Typography.textStyle40,
                )
            }

            // As with the content, an empty link removes both the spacer and the text, and
            // onLinkClick can then never fire.
            if (link.isNotEmpty()) {
                Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))

                StandardText(
                    text = link,
                    modifier = Modifier
                        .composed {
                            // This timestamp is separate from the close icon's, so a tap on one
                            // does not block the other.
                            val lastClickTime = remember { mutableLongStateOf(0L) }
                            val interactionSource = remember { MutableInteractionSource() }
                            this.clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = ThrottledClickLink(lastClickTime, onLinkClick),
                            )
                        },
                    color = ColorPalette.surfaceHover,
                    textAlign = TextAlign.Center,
                    style = Typography.textStyle70,
                )
            }
        }
    }
}
