/*
 * Builds a scrollable help screen: a heading, three tips that each open with a bold title, then
 * two bulleted lists of five and four items under their own headings, with a close button below
 * the scrolling area. The screen is reachable only through helpFindingLambda, which wraps the
 * private composable so callers can hold it as a value. The outer column holds two children. The
 * inner, weighted column scrolls, and the close button sits after it and does not scroll. Closing
 * goes through the back dispatcher, not through a callback passed in by the caller.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import app.ui.components.renderStandardText
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.Typography
import app.ui.components.PromoBullets
import app.ui.components.StandardText
import app.ui.components.CloseButton

internal object HelpFindingPlaceComposables {
    /**
     * Stored as a composable value so it can be handed to any slot that takes one. Each call
     * composes the content through HelpFindingPlaceContent.
     */
    val helpFindingLambda: @Composable () -> Unit = {
        HelpFindingPlaceContent()
    }

    @Composable
    private fun HelpFindingPlaceContent() {
        // The scroll state is remembered across recompositions and passed to verticalScroll on the
        // inner column, so the position survives redraws.
        val scrollState = androidx.compose.foundation.rememberScrollState()

        androidx.compose.foundation.layout.Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this column the height left after the close button is measured.
            // verticalScroll then lets its content grow taller than that height and scroll within
            // it.
            androidx.compose.foundation.layout.Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = AppDimens.horizontalPadding)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This gap sits inside the scrolling column, so it scrolls away with the title
                // rather than staying fixed.
                androidx.compose.foundation.layout.Spacer(
                    modifier = Modifier.height(84.dp)
                )

                renderStandardText(
                    text = stringResource(R.string.help_finding_place_title),
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle16
                )

                androidx.compose.foundation.layout.Spacer(
                    modifier = Modifier.height(24.dp)
                )

                // One Text holds two runs. The title is appended inside withStyle and gets bold
                // weight. The body is appended after that block, so it keeps the plain textStyle66
                // weight. No separator is added between them, so any space must come from the
                // string resources.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(fontWeight = FontWeight.Bold)
                        ) {
                            append(stringResource(R.string.help_finding_place_tip_1_title))
                        }
                        append(stringResource(R.string.help_finding_place_tip_1_body))
                    },
                    style = Typography.textStyle66
                )

                androidx.compose.foundation.layout.Spacer(
                    modifier = Modifier.height(16.dp)
                )

                // The second tip uses the same bold-title and plain-body pattern as the first.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(fontWeight = FontWeight.Bold)
                        ) {
                            append(stringResource(R.string.help_finding_place_tip_2_title))
                        }
                        append(stringResource(R.string.help_finding_place_tip_2_body))
                    },
                    style = Typography.textStyle66
                )

                androidx.compose.foundation.layout.Spacer(
                    modifier = Modifier.height(16.dp)
                )

                // The third tip follows the same pattern. The 16 dp spacer after it separates the
                // tips from the first list heading.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(fontWeight = FontWeight.Bold)
                        ) {
                            append(stringResource(R.string.help_finding_place_tip_3_title))
                        }
                        append(stringResource(R.string.help_finding_place_tip_3_body))
                    },
                    style = Typography.textStyle66
                )

                androidx.compose.foundation.layout.Spacer(
                    modifier = Modifier.height(16.dp)
                )

                renderStandardText(
                    text = stringResource(R.string.help_finding_place_section_a_title),
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle52
                )

                // The array order here is the order the bullets are drawn in. stringResource is
                // composable, so the array is rebuilt whenever this scope recomposes.
                val sectionsA = arrayOf(
                    stringResource(R.string.help_finding_place_good_1),
                    stringResource(R.string.help_finding_place_good_2),
                    stringResource(R.string.help_finding_place_good_3),
                    stringResource(R.string.help_finding_place_good_4),
                    stringResource(R.string.help_finding_place_good_5)
                )

                // The bullets are wrapped in their own column so they can be indented by
                // startPadding and pushed down by topSpacing below the heading.
                androidx.compose.foundation.layout.Column(
                    modifier = Modifier.padding(
                        start = AppDimens.startPadding,
                        top = AppDimens.topSpacing
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    PromoBullets(
                        bulletList = sectionsA,
                        spacing = 8.dp
                    )
                }

                androidx.compose.foundation.layout.Spacer(
                    modifier = Modifier.height(16.dp)
                )

                renderStandardText(
                    text = stringResource(R.string.help_finding_place_section_b_title),
                    textAlign = TextAlign.Start,
                    style = Typography.textStyle52
                )

                val sectionsB = arrayOf(
                    stringResource(R.string.help_finding_place_avoid_1),
                    stringResource(R.string.help_finding_place_avoid_2),
                    stringResource(R.string.help_finding_place_avoid_3),
                    stringResource(R.string.help_finding_place_avoid_4)
                )

                // This matches the first list's wrapper but adds bottomSpacing, so the last bullet
                // does not sit flush against the end of the scrolling area.
                androidx.compose.foundation.layout.Column(
                    modifier = Modifier.padding(
                        start = AppDimens.startPadding,
                        top = AppDimens.topSpacing,
                        bottom = AppDimens.bottomSpacing
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    PromoBullets(
                        bulletList = sectionsB,
                        spacing = 8.dp
                    )
                }
            }

            // Closing the screen goes through the system back dispatcher, if there is one
            val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
            // Keyed on the dispatcher, remember keeps one lambda until the dispatcher changes,
            // which hands CloseButton a stable onClick. With no owner, the dispatcher is null and
            // a click does nothing.
            val onBackPressed = remember<() -> Unit>(dispatcher) {
                { dispatcher?.onBackPressed() }
            }

            // The button is placed outside the scrolling column, so it stays in view while the
            // help text scrolls above it.
            CloseButton(
                isCustomEnter = true,
                animationEnable = true,
                onClick = onBackPressed
            )
        }
    }
}
