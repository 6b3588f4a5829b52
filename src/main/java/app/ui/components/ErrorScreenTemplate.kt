/*
 * Shows a full-screen error layout with a header, a description and, optionally, one action at the
 * bottom. The public composable passes every argument unchanged to a private one, which builds the
 * layout inside BaseContainer. The action is either a standard button or a CloseButton. Tapping
 * either one runs onAction first and then calls onDismiss with true. The default callbacks are
 * empty lambdas from small private factories.
 */
package app.ui.components

import com.zentano.cma.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
/**
 * The default buttonText is read from the reload string resource during composition, so callers
 * need to pass it only when the label should differ.
 */
@Composable
fun showErrorScreenTemplate(
    onAction: () -> Unit = returnUnitThunk(),
    headerText: String,
    descriptionText: String,
    showActions: Boolean = true,
    useStandardButton: Boolean = true,
    buttonText: String = stringResource(R.string.reload),
    onDismiss: (Boolean) -> Unit = emptyBooleanAction(),
) {

    showTemplateErrorScreen(
        onAction = onAction,
        headerText = headerText,
        descriptionText = descriptionText,
        showActions = showActions,
        useStandardButton = useStandardButton,
        buttonText = buttonText,
        onDismiss = onDismiss,
    )
}

/**
 * useStandardButton and buttonText have no defaults here, so the public wrapper always supplies
 * them.
 */
@Composable
private fun showTemplateErrorScreen(
    onAction: () -> Unit = returnUnitAction(),
    headerText: String,
    descriptionText: String,
    showActions: Boolean = true,
    useStandardButton: Boolean,
    buttonText: String,
    onDismiss: (Boolean) -> Unit = noopBooleanAction(),
) {

    BaseContainer(modifier = Modifier.background(ColorPalette.white)) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.white)
                .verticalScroll(rememberScrollState()),
        ) {

            // A fixed 150dp gap places the header well below the top edge, whatever the screen
            // height.
            Spacer(modifier = Modifier.height(150.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = AppDimens.horizontalPadding, end = AppDimens.horizontalPadding)
            ) {
                StandardText(
                    text = headerText,
                    textAlign = TextAlign.Left,
                    style = Typography.headerTextStyle
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // The description row ends with edgePadding rather than horizontalPadding, so its
            // right inset can differ from the header's.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = AppDimens.horizontalPadding, end = AppDimens.edgePadding)
            ) {
                Text(
                    text = descriptionText,
                    modifier = Modifier.padding(top = AppDimens.textTopPadding),
                    style = Typography.descriptionTextStyle
                )
            }

            // Pushes the actions to the bottom of the screen
            Spacer(modifier = Modifier.weight(1f))

            // When showActions is false, nothing is drawn below the spacer, and neither callback
            // can be triggered from this screen.
            if (showActions) {

                if (useStandardButton) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = AppDimens.horizontalPadding,
                                end = AppDimens.horizontalPadding,
                                bottom = AppDimens.edgePadding
                            )
                    ) {
                        // This is the only weighted child in the row, so the button takes the
                        // row's width between its paddings.
                        standardButton(
                            modifier = Modifier.width(160.dp).weight(1f),
                            text = buttonText,
                            onClick = { invokeAndConfirm(onAction, onDismiss) }
                        )
                    }
                } else {
                    // The close button takes no label, so buttonText is ignored on this path.
                    CloseButton(onClick = { invokeAndDismiss(onAction, onDismiss) })
                }

            }
        }
    }
}

/**
 * Each of these factories returns a lambda that does nothing and serves as a parameter default.
 */
private fun returnUnitThunk(): () -> Unit = { }

private fun returnUnitAction(): () -> Unit = { }

private fun emptyBooleanAction(): (Boolean) -> Unit = { }

private fun noopBooleanAction(): (Boolean) -> Unit = { }

/**
 * onAction runs before onDismiss, so any work it starts is already under way when the screen is
 * told to dismiss.
 */
private fun invokeAndConfirm(onAction: () -> Unit, onDismiss: (Boolean) -> Unit) {
    onAction.invoke()
    onDismiss.invoke(true)
}

/**
 * This has the same body as invokeAndConfirm and also passes true, so onDismiss cannot tell which
 * kind of button was tapped.
 */
private fun invokeAndDismiss(onAction: () -> Unit, onDismiss: (Boolean) -> Unit) {
    onAction.invoke()
    onDismiss.invoke(true)
}
