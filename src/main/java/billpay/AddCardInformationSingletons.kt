package billpay

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.Typography
import androidx.compose.material3.Text

// Label shown inside the outlined button of the add-card form.
val outlinedButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(2131952188),
        modifier = Modifier
            .padding(top = 12.dp, bottom = 12.dp)
            .wrapContentWidth(Alignment.CenterHorizontally),
        style = Typography.buttonLabel
    )
}
