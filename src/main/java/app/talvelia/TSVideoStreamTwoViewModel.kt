/*
 * Turns a step name into screen content for a remote troubleshooting flow. configureScreen parses
 * the name as a RemoteFlowConstants value and builds a complete StreamTwoState of localized texts,
 * an animation resource and a route string for each button. logRemoteAction sends click analytics
 * for three of the steps. Steps chain together because most primary and secondary links append the
 * next step's constant to the screen-two route. Both methods finish by writing the cancel route
 * into the state, and configureScreen must run before any field of uiState is used.
 */
package app.talvelia

import android.app.Application
import android.content.res.Resources
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.restart2.ScreenRoute
import app.ui.DeviceScreens
import com.zentano.cma.CMAApplication
import com.zentano.cma.R
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics

class TSVideoStreamTwoViewModel(application: Application) : ScopedViewModel(application) {
    /**
     * Strings come from the application's resources rather than an activity; the cast throws
     * ClassCastException if the application is not a CMAApplication.
     */
    private val resources: Resources =
        (getApplication<Application>() as CMAApplication).resources

    /**
     * Backed by Compose snapshot state, so every reassignment, including the whole-object
     * replacements in configureScreen, makes composables that read it recompose.
     */
    var uiState by mutableStateOf(StreamTwoState())

    /**
     * Called on a primary-button click before navigation; only ADD_STREAM_REMOTE_1,
     * STREAM_END_SCREEN and VOICE_STREAM_END_SCREEN send events, each as one action under
     * screenName plus one click tagged "link_text", while every other step logs nothing.
     */
    fun logRemoteAction(screenName: String, streamTSTwoType: String) {
        // valueOf throws IllegalArgumentException when the string is not exactly a constant name,
        // so callers must pass a name in the form the routes below produce.
        val remoteType = RemoteFlowConstants.valueOf(streamTSTwoType)
        when (remoteType) {
            RemoteFlowConstants.PAIR_REMOTE_1 -> {}
            RemoteFlowConstants.PAIR_REMOTE_2 -> {}
            RemoteFlowConstants.ADD_STREAM_REMOTE_1 -> {
                CMAAnalytics.logAction(screenName, "paired_my_remote")
                CMAAnalytics.logClick("link_text", "paired_my_remote")
            }
            RemoteFlowConstants.ADD_STREAM_REMOTE_2 -> {}
            RemoteFlowConstants.STREAM_END_SCREEN -> {
                CMAAnalytics.logAction(screenName, "remote_controls_tv")
                CMAAnalytics.logClick("link_text", "remote_controls_tv")
            }
            RemoteFlowConstants.SEE_THE_REMOTE -> {}
            RemoteFlowConstants.VOICE_PAIR_REMOTE_1 -> {}
            RemoteFlowConstants.VOICE_ADD_STREAM_REMOTE_1 -> {}
            RemoteFlowConstants.VOICE_STREAM_END_SCREEN -> {
                CMAAnalytics.logAction(screenName, "remote_works_now")
                CMAAnalytics.logClick("link_text", "remote_works_now")
            }
        }
        // copy replaces only cancelButtonLink and keeps every other field of the current state
        // unchanged.
        uiState = uiState.copy(cancelButtonLink = ScreenRoute.cancelRoute())
    }

    /**
     * Pass-through so the screen view is logged via the view model; the composable calls it only
     * when googleAnalyticsTxt is non-empty.
     */
    fun logScreen(googleAnalyticsTxt: String) {
        CMAAnalytics.logScreen(googleAnalyticsTxt)
    }

    /**
     * Each branch assigns a brand-new StreamTwoState, so any field a branch does not name falls
     * back to the class default rather than keeping the previous step's value.
     */
    fun configureScreen(streamTSTwoType: String) {
        // Same parsing rule as logRemoteAction: an unknown name throws before uiState changes.
        val type = RemoteFlowConstants.valueOf(streamTSTwoType)

        when (type) {
            // First step of the standard pairing flow; it has only a primary button and sets no
            // header or googleAnalyticsTxt, so those keep their defaults.
            RemoteFlowConstants.PAIR_REMOTE_1 -> {
                val contentTxt = resources.getString(R.string.remote_program_stream_5)
                val descTxt = resources.getString(R.string.remote_program_stream_6)
                val primaryTxt = resources.getString(R.string.common_next_Label)
                // Example: the link is the screen-two route, a slash and the string form of
                // PAIR_REMOTE_2, which is the step handled by the next branch.
                val primaryLink =
                    NavRoute.ToStreamTsScreenTwo.route + "/" + RemoteFlowConstants.PAIR_REMOTE_2
                uiState = StreamTwoState(
                    contentText = contentTxt,
                    descriptionText = descTxt,
                    primaryBtnTxt = primaryTxt,
                    primaryBtnLink = primaryLink,
                    animatedImageId = R.raw.programming_directv_sequence,
                )
            }
            // From here the primary button skips to SEE_THE_REMOTE, while the secondary button
            // sends the user into the add-remote steps at ADD_STREAM_REMOTE_1.
            RemoteFlowConstants.PAIR_REMOTE_2 -> {
                val headerTxt = resources.getString(R.string.tv_remote_streamtwo_header1)
                val contentTxt = resources.getString(R.string.tv_remote_pair_content)
                val primaryTxt = resources.getString(R.string.tv_remote_primary_paired)
                val secondaryTxt = resources.getString(R.string.tv_remote_secondary_help)
                val primaryLink =
                    NavRoute.ToStreamTsScreenTwo.route + "/" + RemoteFlowConstants.SEE_THE_REMOTE
                val secondaryLink =
                    NavRoute.ToStreamTsScreenTwo.route + "/" + RemoteFlowConstants.ADD_STREAM_REMOTE_1
                uiState = StreamTwoState(
                    headerText = headerTxt,
                    contentText = contentTxt,
                    primaryBtnTxt = primaryTxt,
                    primaryBtnLink = primaryLink,
                    secondaryBtnTxt = secondaryTxt,
                    secondaryBtnLink = secondaryLink,
                    animatedImageId = R.raw.screen_troubleshoot_remote,
                    googleAnalyticsTxt = "tv_pair_remote"
                )
            }
            // Add-remote path: primary goes on to ADD_STREAM_REMOTE_2, secondary leaves the flow
            // for the contact-support screen.
            RemoteFlowConstants.ADD_STREAM_REMOTE_1 -> {
                val titleTxt = resources.getString(R.string.ts_video_add_remote_title)
                val contentTxt = resources.getString(R.string.tv_remote_step_content)
                val descTxt = resources.getString(R.string.remote_program_stream_2)
                val primaryTxt = resources.getString(R.string.tv_remote_primary_next)
                val secondaryTxt = resources.getString(R.string.tv_remote_secondary_not_working)
                val primaryLink =
                    NavRoute.ToStreamTsScreenTwo.route + "/" + RemoteFlowConstants.ADD_STREAM_REMOTE_2
                // Contact-support route made of the support route, the video troubleshooting
                // screen and the fixed OPTAPP_TSREMOTE segment; the same string is rebuilt in five
                // branches, so a change to it has to be made in each.
                val secondaryLink =
                    NavRoute.TroubleShootFlowToContactSupportGlobalScreen.route + "/" +
                        DeviceScreens.VIDEO_TROUBLE_SHOOT_SCREEN + "/OPTAPP_TSREMOTE"
                uiState = StreamTwoState(
                    headerText = titleTxt,
                    contentText = contentTxt,
                    descriptionText = descTxt,
                    primaryBtnTxt = primaryTxt,
                    secondaryBtnTxt = secondaryTxt,
                    primaryBtnLink = primaryLink,
                    secondaryBtnLink = secondaryLink,
                    animatedImageId = R.raw.add_remote_to_stream,
                    googleAnalyticsTxt = "tv_add_remote"
                )
            }
            // Rejoins the standard flow: the primary button goes to SEE_THE_REMOTE, the same
            // target as in PAIR_REMOTE_2.
            RemoteFlowConstants.ADD_STREAM_REMOTE_2 -> {
                val headerTxt = resources.getString(R.string.remote_program_stream_header)
                val contentTxt = resources.getString(R.string.tv_remote_add_content)
                val primaryTxt = resources.getString(R.string.tv_remote_primary_done)
                val secondaryTxt = resources.getString(R.string.tv_remote_secondary_help)
                val primaryLink =
                    NavRoute.ToStreamTsScreenTwo.route + "/" + RemoteFlowConstants.SEE_THE_REMOTE
                // The secondary button leaves screen two for screen one with TRY_AGAIN appended,
                // the only branch that links there.
                val secondaryLink =
                    NavRoute.ToStreamTsScreenOne.route + "/" + TSRetryAction.TRY_AGAIN
                uiState = StreamTwoState(
                    headerText = headerTxt,
                    contentText = contentTxt,
                    primaryBtnTxt = primaryTxt,
                    secondaryBtnTxt = secondaryTxt,
                    primaryBtnLink = primaryLink,
                    secondaryBtnLink = secondaryLink,
                    animatedImageId = R.raw.screen_troubleshoot_remote,
                    googleAnalyticsTxt = "tv_program_remote"
                )
            }
            // Confirmation step; primary moves to STREAM_END_SCREEN, secondary to contact support.
            RemoteFlowConstants.SEE_THE_REMOTE -> {
                val headerTxt = resources.getString(R.string.remote_program_stream_7)
                val contentText = resources.getString(R.string.remote_program_stream_10)
                val descTxt = resources.getString(R.string.remote_program_stream_programmed)
                val primaryTxt = resources.getString(R.string.common_open_Label)
                val secondaryTxt = resources.getString(R.string.tv_remote_secondary_not_working)
                val primaryLink =
                    NavRoute.ToStreamTsScreenTwo.route + "/" + RemoteFlowConstants.STREAM_END_SCREEN
                val secondaryLink =
                    NavRoute.TroubleShootFlowToContactSupportGlobalScreen.route + "/" +
                        DeviceScreens.VIDEO_TROUBLE_SHOOT_SCREEN + "/OPTAPP_TSREMOTE"
                uiState = StreamTwoState(
                    headerText = headerTxt,
                    contentText = contentText,
                    descriptionText = descTxt,
                    primaryBtnTxt = primaryTxt,
                    secondaryBtnTxt = secondaryTxt,
                    primaryBtnLink = primaryLink,
                    secondaryBtnLink = secondaryLink,
                    animatedImageId = R.raw.see_the_remote_on,
                    googleAnalyticsTxt = "tv_see_remote"
                )
            }
            // End of the standard flow: clicking primary here also makes logRemoteAction log
            // "remote_controls_tv".
            RemoteFlowConstants.STREAM_END_SCREEN -> {
                val headerTxt =
                    resources.getString(R.string.tv_remote_paired_header)
                val contentTxt = resources.getString(R.string.pair_remote_its_paired_television)
                val primaryTxt =
                    resources.getString(R.string.pair_remote_picture_and_sound_are_now)
                val secondaryTxt = resources.getString(R.string.tv_remote_secondary_done)
                // The home route carries no step suffix, so the chain of screen-two links stops
                // here; a full trace is PAIR_REMOTE_1, PAIR_REMOTE_2, SEE_THE_REMOTE,
                // STREAM_END_SCREEN, then home.
                val primaryLink = NavRoute.TalveLiaScreenToHome.route
                val secondaryLink =
                    NavRoute.TroubleShootFlowToContactSupportGlobalScreen.route + "/" +
                        DeviceScreens.VIDEO_TROUBLE_SHOOT_SCREEN + "/OPTAPP_TSREMOTE"
                uiState = StreamTwoState(
                    headerText = headerTxt,
                    primaryBtnTxt = primaryTxt,
                    secondaryBtnTxt = secondaryTxt,
                    primaryBtnLink = primaryLink,
                    secondaryBtnLink = secondaryLink,
                    contentText = contentTxt,
                    animatedImageId = R.raw.tv_works_now,
                    googleAnalyticsTxt = "tv_remote_troubleshoot_end"
                )
            }

            // Start of the voice-remote path; texts and animation match PAIR_REMOTE_1, but the
            // primary link goes to VOICE_ADD_STREAM_REMOTE_1 and a non-empty googleAnalyticsTxt is
            // set, so this step does log a screen view.
            RemoteFlowConstants.VOICE_PAIR_REMOTE_1 -> {
                val contentTxt = resources.getString(R.string.remote_program_stream_5)
                val descTxt = resources.getString(R.string.remote_program_stream_6)
                val primaryTxt = resources.getString(R.string.common_next_Label)
                val primaryLink = NavRoute.ToStreamTsScreenTwo.route + "/" +
                    RemoteFlowConstants.VOICE_ADD_STREAM_REMOTE_1
                uiState = StreamTwoState(
                    contentText = contentTxt,
                    descriptionText = descTxt,
                    primaryBtnTxt = primaryTxt,
                    primaryBtnLink = primaryLink,
                    animatedImageId = R.raw.programming_directv_sequence,
                    googleAnalyticsTxt = "tv_pair_remote_settings"
                )
            }
            // Primary goes straight to VOICE_STREAM_END_SCREEN, so the voice path has three
            // screen-two steps with no separate see-the-remote step.
            RemoteFlowConstants.VOICE_ADD_STREAM_REMOTE_1 -> {
                val headerTxt =
                    resources.getString(R.string.opttvrmtstream_p2_hdr_voice_remote_works)
                val contentTxt = resources.getString(R.string.tv_remote_step_content)
                val descTxt = resources.getString(R.string.stream_two_retry_question_info)
                val primaryTxt = resources.getString(R.string.tv_remote_primary_next)
                val secondaryTxt = resources.getString(R.string.tv_remote_secondary_not_working)
                val primaryLink =
                    NavRoute.ToStreamTsScreenTwo.route + "/" +
                        RemoteFlowConstants.VOICE_STREAM_END_SCREEN
                val secondaryLink =
                    NavRoute.TroubleShootFlowToContactSupportGlobalScreen.route + "/" +
                        DeviceScreens.VIDEO_TROUBLE_SHOOT_SCREEN + "/OPTAPP_TSREMOTE"
                uiState = StreamTwoState(
                    headerText = headerTxt,
                    contentText = contentTxt,
                    descriptionText = descTxt,
                    primaryBtnTxt = primaryTxt,
                    secondaryBtnTxt = secondaryTxt,
                    primaryBtnLink = primaryLink,
                    secondaryBtnLink = secondaryLink,
                    animatedImageId = R.raw.add_remote_to_stream,
                    googleAnalyticsTxt = "tv_remote_addstreamremote"
                )
            }
            // End of the voice path; clicking the primary button here makes logRemoteAction log
            // "remote_works_now" before the home route is handed to onAction.
            RemoteFlowConstants.VOICE_STREAM_END_SCREEN -> {
                val headerTxt =
                    resources.getString(R.string.tv_voice_remote_paired_header)
                val contentTxt = resources.getString(R.string.pair_remote_its_paired_television)
                val primaryTxt =
                    resources.getString(R.string.stream_voice_remote_complete_exit_button)
                val secondaryTxt = resources.getString(R.string.tv_remote_secondary_done)
                val primaryLink = NavRoute.TalveLiaScreenToHome.route
                val secondaryLink =
                    NavRoute.TroubleShootFlowToContactSupportGlobalScreen.route + "/" +
                        DeviceScreens.VIDEO_TROUBLE_SHOOT_SCREEN + "/OPTAPP_TSREMOTE"
                uiState = StreamTwoState(
                    headerText = headerTxt,
                    primaryBtnTxt = primaryTxt,
                    secondaryBtnTxt = secondaryTxt,
                    primaryBtnLink = primaryLink,
                    secondaryBtnLink = secondaryLink,
                    contentText = contentTxt,
                    animatedImageId = R.raw.tv_works_now,
                    googleAnalyticsTxt = "tv_remote_voice_troubleshoot_end"
                )
            }
        }
        // Runs after whichever branch ran, because every branch built a fresh state without a
        // cancelButtonLink; the composable's onRetryClick navigates to this value.
        uiState = uiState.copy(cancelButtonLink = ScreenRoute.cancelRoute())
    }
}
