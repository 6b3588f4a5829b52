package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppDimens
import app.theme.Typography
import com.zentano.cma.R

/** A full-screen message: [title], [message] under it, and a button that calls [onAction]. */
@Composable
fun MessageScreen(onAction: () -> Unit, title: String, message: String) {
    Column(
        modifier = Modifier.fillMaxSize().padding(AppDimens.horizontalPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        StandardText(text = title, textAlign = TextAlign.Center, style = Typography.screenTitle)
        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
        StandardText(text = message, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
        PrimaryButton(modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.common_continue), onClick = onAction)
    }
}
