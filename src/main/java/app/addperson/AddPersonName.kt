package app.addperson

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.household.HouseholdEvent
import app.household.HouseholdResult
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.StandardImage
import app.ui.components.StandardText
import app.ui.components.StandardTextField
import app.ui.components.standardButton
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Constants
import com.zentano.cma.feature_myaccount.R
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName

/**
 * The first step of adding a person to the household (or renaming one): the name, checked against the profile name
 * rules like the master nickname, then on to the avatar ([NavRoute.AddPersonNameToCylaTra]) with the profile, the
 * name, its avatar and where the flow started from.
 *
 * The name shown is the one kept in AppState.personNameForDisplay (empty for a new person, the profile's name when
 * editing one); Constants.CLEAR_NAME, set when the household list starts a new person, clears it.
 */
object AddPersonName {
    private const val SCREEN = "profiles_addperson_name"

    @Composable
    fun Render(
        profileId: Int = 0,
        avatarId: Int = 0,
        source: String = "",
        viewModel: HouseholdViewModel = viewModel(),
        onNavigate: (String) -> Unit = {}
    ) {
        var name = viewModel.currentNickname()
        var nameErrorMsg by remember { mutableStateOf("") }
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // Runs each time the screen comes back into composition, so a name kept through the cancel page
        // ("No, continue") is shown again.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(SCREEN)
            if (Constants.CLEAR_NAME) {
                Constants.CLEAR_NAME = false
                AppState.personNameForDisplay = ""
            }
            viewModel.initialize()
            if (AppState.personNameForDisplay.isNotEmpty()) {
                viewModel.onEvent(HouseholdEvent.NicknameChanged(AppState.personNameForDisplay))
            }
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
                Spacer(modifier = Modifier.height(20.dp))
                Row(modifier = Modifier.fillMaxWidth()) {
                    StandardImage(
                        modifier = Modifier.clickable {
                            CMAAnalytics.logAction(SCREEN, "Close Clicked")
                            // Adding a new person asks before dropping it; renaming one just goes back.
                            if (profileId == 0) {
                                onNavigate(NavRoute.AddPersonNameToCancelAddName.route)
                            } else {
                                backDispatcher?.onBackPressed()
                            }
                        },
                        painter = painterResource(R.drawable.close_white_bg), contentDescription = "close"
                    )
                    Spacer(modifier = Modifier.weight(1f))
                }

                Spacer(modifier = Modifier.height(25.dp))

                StandardText(
                    modifier = Modifier,
                    text = stringResource(R.string.add_person_name_display_text),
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
                    text = name,
                    label = stringResource(id = R.string.add_person_name_label),
                    maxLength = 12,
                    errorText = nameErrorMsg,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Go,
                    onValueChange = {
                        name = it
                        AppState.personNameForDisplay = it
                        viewModel.onEvent(HouseholdEvent.NicknameChanged(name))
                        when (val result = viewModel.householdStatus.value) {
                            is HouseholdResult.HouseholdFailure -> nameErrorMsg = result.message
                            is HouseholdResult.HouseholdSuccess -> nameErrorMsg = ""
                            else -> {}
                        }
                    })

                Spacer(modifier = Modifier.weight(1f))

                standardButton(text = stringResource(id = R.string.next),
                    onClick = {
                        CMAAnalytics.logAction(SCREEN, "Next Clicked")
                        viewModel.onEvent(HouseholdEvent.NicknameChanged(name))
                        val result = viewModel.householdStatus.value
                        if (result is HouseholdResult.HouseholdFailure) {
                            nameErrorMsg = result.message
                        } else {
                            AppState.personNameForDisplay = viewModel.currentNickname()
                            onNavigate(
                                NavRoute.AddPersonNameToCylaTra.route + "/" + profileId + "/" +
                                    viewModel.currentNickname().encodeProfileName() + "/" + avatarId + "/" + source
                            )
                        }
                    })
                Spacer(modifier = Modifier.height(30.dp))
            }
        }
    }
}
