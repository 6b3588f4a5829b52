/*
 * Turns a troubleshooting action name into the header text, button link and analytics label for
 * the first stream troubleshooting screen. The UI calls selectStreamType, which replaces uiState
 * with a new StreamOneState and then adds the cancel link. uiState is observable Compose state
 * that the screen reads, and trackScreen forwards a screen label to CMAAnalytics.
 */
package app.talvelia

import com.zentano.cma.R
import android.app.Application
import android.content.res.Resources
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.navigation.NavRoute
import app.restart2.ScreenRoute
import com.zentano.cma.CMAApplication
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TroubleshootVideoViewModel @Inject constructor(application: Application) :
    ScopedViewModel(application) {

    private val resources: Resources = getApplication<CMAApplication>().resources
    /**
     * Backed by mutableStateOf, so each reassignment in selectStreamType recomposes whatever reads
     * it.
     */
    var uiState by mutableStateOf(StreamOneState())

    fun trackScreen(googleAnalyticsTxt: String) =
        CMAAnalytics.logScreen(googleAnalyticsTxt)

    fun selectStreamType(streamTSOneType: String) {
        // valueOf needs the exact enum constant name, so any other string, including one in a
        // different case, throws IllegalArgumentException before uiState changes.
        when (TSRetryAction.valueOf(streamTSOneType)) {
            TSRetryAction.STREAM_PROGRAM_START -> {
                val headerTxt = resources.getString(R.string.streams_ts_one_header)
                val primBtnTxt = resources.getString(R.string.go_to_pair_screen_btn)
                // The link is the screen-two route, a slash, then the pairing flow constant, so
                // the next screen gets the flow as a path segment.
                val primBtnLnk = "${NavRoute.ToStreamTsScreenTwo.route}/${RemoteFlowConstants.PAIR_REMOTE_1}"
                uiState = StreamOneState(
                    headerText = headerTxt,
                    primaryBtnTxt = primBtnTxt,
                    primaryBtnLink = primBtnLnk,
                    googleAnalyticsTxt = "tv_program_remote_start",
                )
            }

            TSRetryAction.CANT_USE_VOICE -> {
                val headerTxt = resources.getString(R.string.streams_ts_one_no_voice)
                val primBtnTxt = resources.getString(R.string.go_to_pair_screen_btn)
                val primBtnLnk = "${NavRoute.ToStreamTsScreenTwo.route}/${RemoteFlowConstants.VOICE_PAIR_REMOTE_1}"
                // No googleAnalyticsTxt is passed here, so this branch keeps whatever the
                // StreamOneState constructor supplies.
                uiState = StreamOneState(
                    headerText = headerTxt,
                    primaryBtnTxt = primBtnTxt,
                    primaryBtnLink = primBtnLnk,
                )
            }

            TSRetryAction.TRY_AGAIN -> {
                val headerTxt = resources.getString(R.string.streams_ts_try_again)
                val primBtnTxt = resources.getString(R.string.go_to_pair_screen_btn)
                val primBtnLnk = "${NavRoute.ToStreamTsScreenTwo.route}/${RemoteFlowConstants.PAIR_REMOTE_1}"
                uiState = StreamOneState(
                    headerText = headerTxt,
                    primaryBtnTxt = primBtnTxt,
                    primaryBtnLink = primBtnLnk,
                    googleAnalyticsTxt = "tv_program_remote_retry",
                )
            }
        }
        // Runs after the when because every branch builds a fresh StreamOneState, so one copy here
        // gives all three branches the same cancel link.
        uiState = uiState.copy(cancelButtonLink = ScreenRoute.restartRoute())
    }
}
