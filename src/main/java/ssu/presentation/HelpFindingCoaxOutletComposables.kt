/*
 * Holds a single composable lambda that lays out a help page about finding the coax outlet. The
 * page is a scrolling column of heading, body text, two instruction lines that each start with a
 * bold label, a further note, a cropped image and a final line of text. A close button is fixed
 * below the scroll area. Because content is a property rather than a function, callers render it
 * by invoking it inside their own composition. It reads no parameters or view model state, and
 * every string comes from resources. The close button sends a back press through the activity's
 * dispatcher, so any back callbacks registered there decide what closing does.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppDimens
import app.theme.Typography
import app.ui.components.CloseButton
import app.ui.components.StandardText

object HelpFindingCoaxOutletComposables {

    /**
     * The outer column stacks the scrolling area and the close button, and the close button stays
     * visible however long the text grows.
     */
    val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // weight(1f) gives this column the outer column's leftover height, and verticalScroll
            // lets content taller than that scroll inside it.
            Column(modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppDimens.horizontalPadding)
                .verticalScroll(rememberScrollState())
            ) {
                // This fixed 70 dp top gap does not come from AppDimens, so theme spacing changes
                // leave it as it is.
                Spacer(modifier = Modifier.height(70.dp))

                StandardText(
                    text = stringResource(R.string.connect_install_basebox),
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle16)

                Spacer(modifier = Modifier.height(AppDimens.spacingLarge))

                StandardText(
                    text = stringResource(R.string.install_setup_screen_1_body),
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle66) // body

                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))

                // The bold label and the plain text are joined with no separator, so any space
                // between them must be inside the string resources.
                Text(
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(stringResource(R.string.bold_indent))
                        }
                        append(stringResource(R.string.install_setup_screen_1_indent_free))
                    },
                    style = Typography.textStyle66
                )

                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))

                // This line is built the same way as the one above: a bold label followed directly
                // by unstyled text, both taken from resources.
                Text(
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(stringResource(R.string.coax_indent))
                        }
                        append(stringResource(R.string.install_setup_screen_1_indent_coax))
                    },
                    style = Typography.textStyle66
                )

                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))

                StandardText(
                    text = stringResource(R.string.install_setup_screen_1_beensaved),
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle70) // body

                Spacer(modifier = Modifier.height(AppDimens.spacingLarge))

                // The box centres the image, which is clipped to 20 dp rounded corners and cropped
                // so that it fills its bounds.
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    Image(painter = painterResource(id = R.drawable.router_lock_image),
                        contentDescription = stringResource(R.string.image_to_help_connecting_wifi_acces),
                        modifier = Modifier
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(20.dp)),
                        contentScale = ContentScale.Crop
                    )
                }
                Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
                // This copies the shared body style with only the font size changed to 17 sp, and
                // the 10 dp bottom padding keeps the text off the close button.
                StandardText(
                    text =  stringResource(id = R.string.enter_the),
                    modifier = Modifier.padding(bottom = 10.dp),
                    textAlign = TextAlign.Start,
                    style = Typography.body.copy(fontSize = 17.sp))

            }
            // This is read inside the composable lambda so that it resolves against the caller's
            // composition; when it is null, the close tap is ignored.
            val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
            CloseButton(
                isCustomEnter = true,
                animationEnable = true,
                onClick = {
                    dispatcher?.onBackPressed()
                })
        }
    }



}
