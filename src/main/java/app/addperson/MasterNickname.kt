/*
 * Renders the first-use screen where the master profile's nickname is entered, then hands it to
 * the next screen through the onNavigate callback. On first composition it logs the screen and
 * asks HouseholdViewModel to initialize and refresh. After that, each edit and each Next tap sends
 * a NicknameChanged event and reads householdStatus straight back. A HouseholdFailure puts its
 * message under the field and, for Next, stops navigation; any other result lets Next build the
 * route from the view model's current nickname.
 */
package app.addperson

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.StandardText
import app.ui.components.StandardTextField
import app.ui.components.standardButton
import app.household.HouseholdEvent
import app.household.HouseholdResult
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_myaccount.R
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.ImeAction

object MasterNickname {
    @Composable
    fun Render(
        viewModel: HouseholdViewModel = viewModel(),
        onNavigate: (String) -> Unit = {}
    ) {
        // This is read from the view model on every recomposition, so the field shows the view
        // model's nickname rather than a value this composable keeps; assigning it inside
        // onValueChange only changes the local copy used in the event below.
        var nickname = viewModel.currentNickname()
        // Remembered so the error survives recomposition; an empty string means no error is shown.
        var nicknameErrorMsg by remember { mutableStateOf("") }

        // The key is a constant, so this runs once when the screen enters composition and not on
        // later recompositions; initialize is called before refresh.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("profiles_firstuse_masterprofile_nickname")
            viewModel.initialize()
            viewModel.refresh()
        }

        BaseContainer(
            modifier = Modifier.background(ColorPalette.containerBackground),
            colorMode = ColorMode.COLOR_LIGHT
        ) {

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.containerBackground)
                    .padding(horizontal = 18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Spacer(modifier = Modifier.height(65.dp))

                StandardText(
                    modifier = Modifier,
                    text = stringResource(R.string.master_nickname_display_text),
                    style = ThemeDefaults.typography.h5
                )

                Spacer(modifier = Modifier.height(35.dp))

                StandardText(
                    text = stringResource(R.string.protect_your_safety_and_privacy),
                    style = ThemeDefaults.typography.subtitle1
                )

                Spacer(modifier = Modifier.height(30.dp))

                StandardTextField(
                    modifier = Modifier,
                    text = nickname,
                    label = stringResource(id = R.string.master_profile_nickname),
                    maxLength = 12,
                    errorText = nicknameErrorMsg,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Go,
                    onValueChange = {
                        nickname = it
                        viewModel.onEvent(HouseholdEvent.NicknameChanged(nickname))
                        when(val result = viewModel.householdStatus.value) {
                            is HouseholdResult.HouseholdFailure -> {
                                // The status is read right after onEvent, so the message reflects
                                // whatever result the view model holds at that moment; results
                                // other than failure or success leave the previous message in
                                // place.
                                nicknameErrorMsg=result.message
                            }
                            is HouseholdResult.HouseholdSuccess -> {
                                nicknameErrorMsg=""
                            }
                            else -> {}
                        }
                    })

                // A weight of 1 takes all the leftover height in the column, which pushes the Next
                // button toward the bottom.
                Spacer(modifier = Modifier.weight(1f))

                standardButton(text = stringResource(id = R.string.next),
                    onClick = {
                        CMAAnalytics.logAction("profiles_firstuse_masterprofile_nickname", "Next Clicked")

                        viewModel.onEvent(HouseholdEvent.NicknameChanged(nickname))
                        val result = viewModel.householdStatus.value
                        if (result is HouseholdResult.HouseholdFailure) {
                            nicknameErrorMsg = result.message
                        } else {
                            // The destination is the fixed route, a slash, then the encoded
                            // nickname; with route R and encoded name E it is "R/E". The nickname
                            // is read again from the view model, not from the local copy.
                            onNavigate(NavRoute.MasterNicknameToMasterProfileAvatar.route + "/" + viewModel.currentNickname().encodeProfileName())
                        }
                    })
                Spacer(modifier = Modifier.height(30.dp))
            }
        }
    }
}
