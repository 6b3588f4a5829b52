/*
 * Renders a scrollable preparation-help screen whose title, video caption and sections come from
 * PrepScreenViewModel, loaded once when the page enters composition. NetworkOfflineScreen receives
 * the current network state from NetworkViewModel and wraps everything, and SSURefreshHandler sits
 * inside it with the shared order lookup view model. The gateway model string from
 * OrderLookUpViewModel travels down through Section and Subsection, where IconUtil combines it
 * with each image URL to choose a drawable. A tap on the video link tries the YouTube app first,
 * and an optional close button at the bottom triggers the activity's back press.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.ImageWithTitle
import app.theme.ColorPalette
import app.theme.Typography
import app.theme.AppDimens
import ssu.presentation.NetworkViewModel
import ssu.presentation.OrderLookUpViewModel
import ssu.presentation.PrepScreenViewModel
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.IconUtil
import com.zentano.cma.feature_ssu.data.local.ScreenSection
import com.zentano.cma.feature_ssu.data.local.Subsection
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * onStringChange is handed to SSURefreshHandler as its navigation callback, and prepViewModel
 * defaults to a Hilt-provided instance scoped to the current navigation entry.
 */
@Composable
internal fun HelpMePrepPage(
    onStringChange: (String) -> Unit = {},
    networkViewModel: NetworkViewModel,
    orderLookupSharedViewModel: OrderLookUpViewModel,
    prepViewModel: PrepScreenViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val networkState = networkViewModel.networkState.collectAsStateWithLifecycle()
    // The gateway model is read directly on each recomposition rather than collected, and it is
    // only used to pick section images.
    val phoneFlowState = orderLookupSharedViewModel.getGatewayModel()
    // A constant key makes this run once per entry into composition, so recompositions do not
    // reload the content, but leaving and re-entering the page does.
    LaunchedEffect(true) {
        prepViewModel.loadPrepContent()
    }
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_orderlookup_help_me_prep")
    }
    NetworkOfflineScreen(networkState.value) {
        SSURefreshHandler(
            sharedViewModel = orderLookupSharedViewModel,
            onNavigateTo = onStringChange,
            onSaveProgress = { }) {
            BaseContainer(edgeColor = ColorPalette.onTertiary, backgroundColor = ColorPalette.onTertiary) {
                Column(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .background(ColorPalette.onTertiary)
                            .padding(horizontal = 32.dp)
                            .verticalScroll(rememberScrollState())
                    ) {
                        // The title shows as empty text until the prep content is available.
                        Text(
                            text = prepViewModel.prepContentState.value?.title ?: "",
                            modifier = Modifier.padding(top = 30.dp),
                            style = Typography.pageTitle
                        )

                        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                        // Falls back to the bundled string when either the content or its
                        // ssuVideoTitle is null.
                        val videoTitle =
                            prepViewModel.prepContentState.value?.ssuVideoTitle ?: stringResource(
                                R.string
                                    .vCMA_watch_this_video_tutorial
                            )

                        ImageWithTitle(
                            iconRes = R.drawable.icon_play_video,
                            title = videoTitle,
                            onClick = {
                                CMAAnalytics.logClick(
                                    "link_text",
                                    "ssu_orderlookup_help_me_prep_watch_video"
                                )
                                val videoUrl = Uri.parse(
                                    ConfigState.getConfigItemByKey("ssu_instructional_video_url")
                                )
                                val videoId = if (videoUrl.host == "youtu.be") {
                                    // Short links carry the id in the path, so for youtu.be/abc123
                                    // the path is "/abc123" and substring(1) drops the slash to
                                    // give abc123.
                                    videoUrl.path?.substring(1)
                                } else {
                                    // Full watch links carry the id in the query, so
                                    // youtube.com/watch?v=abc123 yields abc123 from the v
                                    // parameter.
                                    videoUrl.getQueryParameter("v")
                                }

                                val youtubeIntent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("vnd.youtube:$videoId")
                                )
                                youtubeIntent.putExtra("force_fullscreen", true)

                                // Open in the YouTube app, falling back to the original link
                                try {
                                    // startActivity throws ActivityNotFoundException when no
                                    // installed app handles the vnd.youtube scheme.
                                    context.startActivity(youtubeIntent)
                                } catch (ex: ActivityNotFoundException) {

                                    // The unmodified config URL is used here, so a browser or any
                                    // other app that handles the link can open it.
                                    val webIntent = Intent(Intent.ACTION_VIEW, videoUrl)
                                    context.startActivity(webIntent)
                                }
                            },
                            textStyle = { Typography.textStyle1 },
                            color = ColorPalette.surfaceMuted
                        )
                        Spacer(modifier = Modifier.height(32.dp))

                        // A null content or null section list renders no sections.
                        prepViewModel.prepContentState.value?.sections?.forEach { section ->
                            Section(section, phoneFlowState)
                        }
                    }


                    // The elvis default makes the button show when the footer or its closeButton
                    // flag is missing, so it is hidden only when the flag is explicitly false.
                    if (prepViewModel.prepContentState.value?.footer?.closeButton ?: true) {
                        // The dispatcher comes from the composition locals and may be null, in
                        // which case tapping the button does nothing.
                        val dispatcher =
                            LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
                        CloseButton(
                            iconType = "blue",
                            animationEnable = true,
                            onClick = { dispatcher?.onBackPressed() })
                    }
                }
            }
        }
    }

}


/**
 * Draws one section as a title, an optional image, a description that defaults to empty, and then
 * its subsections, each followed by a 32dp gap.
 */
@Composable
private fun ColumnScope.Section(
    section: ScreenSection,
    phoneFlowState: String

) {

    Text(
        text = section.title,
        style = Typography.textStyle4
    )
    val imageURL = section.imageURL
    // The image is skipped for both null and empty URLs, so sections without artwork show only
    // text.
    if (!imageURL.isNullOrEmpty()) {
        // ContentScale.Fit keeps the whole picture visible within the full width, unlike the
        // cropped subsection images.
        Image(
            painter = painterResource(
                IconUtil().getSSUImage(
                    imageURL,
                    phoneFlowState
                )
            ),
            contentDescription = "temporary image",
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp)
                .clip(RoundedCornerShape(20.dp)),
            contentScale = ContentScale.Fit
        )
    }

    Text(text = section.description ?: "",
        style = Typography.textStyle8)


    section.subsections?.forEach { subsection ->
        Subsection(subsection = subsection, phoneFlowState)
        Spacer(modifier = Modifier.height(32.dp))
    }
    // When there are no subsections this adds the single 32dp gap the loop would otherwise supply,
    // so every section ends with the same spacing.
    if (section.subsections.isNullOrEmpty()) Spacer(modifier = Modifier.height(32.dp))

}


@Composable
private fun ColumnScope.Subsection(subsection: Subsection, phoneFlowState: String) {
    // Unlike Section, this always draws an image and passes an empty string to IconUtil when
    // imageURL is null. Crop fills the width.
    Image(
        painter = painterResource(
            IconUtil().getSSUImage(
                subsection.imageURL ?: "",
                phoneFlowState
            )
        ),
        contentDescription = "temporary image",
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .clip(RoundedCornerShape(20.dp)),
        contentScale = ContentScale.Crop
    )
    Text(
        text = subsection.title,
        style = Typography.textStyle5
    )
    // Separates the subsection title from its description.
    Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
    Text(
        text = subsection.description, style = Typography.textStyle8
    )
}
