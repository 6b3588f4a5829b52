/*
 * Shows a scrollable tip sheet about internet speed: a title, an illustration, three
 * heading-and-body sections from string resources, and a closing sentence whose tail is a tappable
 * link. Navigation goes back to the caller through onNavigate, which receives route strings, and
 * the link always sends the route to the optimise-WiFi tip sheet. The isMaybeLater flag decides
 * how the sheet is left. When it is true, both the close button and system back send the route to
 * the WiFi home screen. When it is false, the close button pops back through the back dispatcher
 * and system back keeps its default handling. A screen-view analytics event is logged once each
 * time the sheet enters composition.
 */
package feature.mywifi.tipsheets

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.Typography
import app.theme.ThemeDefaults.buttonStyles as appFontFamily
import app.ui.components.BaseContainer
import app.ui.components.StandardText
import app.ui.components.CloseButton
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.R
import kotlinx.coroutines.delay

/**
 * Holds no state of its own; the only remembered value inside Render is the scroll position.
 */
object LearnMoreAboutInternetSpeedTipSheet {

    /**
     * Both parameters have defaults, so Render() with no arguments still closes through the back
     * dispatcher, but the link and maybe-later navigation do nothing because onNavigate defaults
     * to an empty lambda.
     */
    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        isMaybeLater: Boolean = false
    ) {

        // The key true never changes, so this runs once per entry into composition rather than on
        // every recomposition; leaving the sheet and coming back logs the screen again.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("speedtest_factors_influencing_your_internet_speed")
            delay(200)
        }
        // Taken from the nearest owner during composition; it is null when no owner is provided,
        // and then the close button does nothing unless isMaybeLater is true.
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        BaseContainer(
            modifier = Modifier.background(color = ColorPalette.onTertiary)
        ) {
            // The Box stacks its children: the scrolling column fills it, and the close-button
            // column is drawn over its bottom edge.
            Box(
                modifier = Modifier.fillMaxSize().background(color = ColorPalette.onTertiary),
                contentAlignment = Alignment.TopStart
            ) {
                // Padding comes after verticalScroll, so it sits inside the scrolled content; the
                // 92dp bottom padding lets the last lines scroll up out of the strip that the
                // bottom-aligned close button covers.
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()).fillMaxSize().padding(horizontal = 20.dp).padding(bottom = 92.dp).background(color = ColorPalette.onTertiary),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(modifier = Modifier.height(30.dp))
                    StandardText(
                        text = stringResource(R.string.lmsng_learn_more_about_internet_speed),
                        style = Typography.title,
                        textAlign = TextAlign.Left
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    Image(
                        painter = painterResource(R.drawable.ic_statistics),
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.height(20.dp))

                    StandardText(
                        text = stringResource(R.string.how_fast_internet_speed_do_you_need),
                        style = Typography.heading,
                        textAlign = TextAlign.Left
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    StandardText(
                        text = stringResource(R.string.depending_on_how_many_devices_you_have),
                        style = Typography.body,
                        textAlign = TextAlign.Left
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    StandardText(
                        text = stringResource(R.string.how_did_the_test_determine_your_internet_speed),
                        style = Typography.heading,
                        textAlign = TextAlign.Left
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    StandardText(
                        text = stringResource(R.string.with_a_success_connection_test_the_internet_service_provider),
                        style = Typography.body,
                        textAlign = TextAlign.Left
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    StandardText(
                        text = stringResource(R.string.what_can_influence_the_internet_speed),
                        style = Typography.heading,
                        textAlign = TextAlign.Left
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    StandardText(
                        text = stringResource(R.string.your_internet_speed_can_be_influenced_by_several_aspects),
                        style = Typography.body,
                        textAlign = TextAlign.Left
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    StandardText(
                        text = stringResource(R.string.how_can_i_improve_the_internet_speed),
                        style = Typography.heading,
                        textAlign = TextAlign.Left
                    )

                    // The closing sentence is built from two styled spans that share font family,
                    // weight and 18sp size: the lead-in uses the palette's error colour and the
                    // link text is blue.
                    val annotatedString = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                fontFamily = appFontFamily,
                                fontWeight = FontWeight.Medium,
                                fontSize = 18.sp,
                                color = ColorPalette.error
                            )
                        ) {
                            append("If you are getting good speed on your gateway but not on your device, then you should try to ")
                        }

                        // Tags the link text so a click on it can be recognised below
                        pushStringAnnotation("URL", "https://developer.android.com")
                        // No pop follows the annotation push, so the annotation runs from here to
                        // the end of the string, which is exactly the link text.
                        withStyle(
                            style = SpanStyle(
                                color = Color.Blue,
                                fontFamily = appFontFamily,
                                fontWeight = FontWeight.Medium,
                                fontSize = 18.sp
                            )
                        ) {
                            append("optimize the WiFi in your home.")
                        }
                    }
                    // onClick receives the character offset of the tap, and the one-character
                    // range [offset, offset] returns only annotations covering it. A tap inside
                    // the lead-in text finds none and does nothing, while a tap on "optimize"
                    // finds the URL annotation and navigates. The annotation's URL value is never
                    // read; only its presence matters.
                    ClickableText(
                        text = annotatedString,
                        modifier = Modifier.padding(top = 10.dp),
                        onClick = { offset: Int ->
                            annotatedString.getStringAnnotations(
                                "URL",
                                offset,
                                offset
                            ).firstOrNull()?.let {

                            onNavigate(NavRoute.InternetSpeedTipSheetToOptimizeWifiTipSheet.route)
                        }
                        }
                    )
                }

                // Declared after the scroll column and aligned to the Box's bottom, so it draws on
                // top of the scrolling content.
                Column(
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The sheet's background colour is painted behind the button, over whatever
                    // content has scrolled beneath it.
                    CloseButton(modifier = Modifier.background(color = ColorPalette.onTertiary), onClick = {
                        if (isMaybeLater) {
                            // Uses the same route as the BackHandler below, so closing and system
                            // back lead to the same place in maybe-later mode.
                            onNavigate(NavRoute.MaybeLaterScreenToWifiHomeScreen.route)
                        } else {
                            // Acts like a system back press; when no dispatcher owner was found,
                            // the ?. call skips it.
                            onBackPressedDispatcher?.onBackPressed()
                        }
                    })
                }

                // Enabled only in maybe-later mode. Otherwise this handler is inactive and back is
                // handled by whatever else is registered with the dispatcher.
                BackHandler(enabled = isMaybeLater) {
                    onNavigate(NavRoute.MaybeLaterScreenToWifiHomeScreen.route)
                }
            }
        }
    }
}
