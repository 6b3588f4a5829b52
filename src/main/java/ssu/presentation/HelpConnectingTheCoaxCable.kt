/*
 * Shows a help screen for connecting a coax cable inside the shared base container: a title, a
 * body paragraph and three bulleted steps, all from string resources. It logs a screen-view
 * analytics event when it first enters composition.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.Typography
import app.ui.components.BaseContainer
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun HelpConnectingTheCoaxCable() {
    // Keyed on Unit, so the event is logged once each time the screen enters composition and not
    // on every recomposition.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_trouble_connecting_coax")
    }
    BaseContainer(
        content = {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(R.string.self_install_title_help_connecting_coax_cable),
                    style = Typography.textStyle11,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                Text(
                    text = stringResource(R.string.help_body),
                    style = Typography.textStyle18
                )
                // The three bullet strings are resolved during composition, so the list follows
                // the current resources; the bottom padding leaves space below the last bullet.
                OptimumBulletedList(
                    itemList = listOf(
                        stringResource(R.string.help_cable_bullet_1),
                        stringResource(R.string.help_cable_bullet_2),
                        stringResource(R.string.help_cable_bullet_3)
                    ),
                    modifier = Modifier.padding(bottom = 32.dp)
                )
            }
        }
    )
}
