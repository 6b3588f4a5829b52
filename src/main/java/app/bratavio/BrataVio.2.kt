package app.bratavio

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
/**
 * Bordered row showing an icon and a prompt, followed by a fixed gap below it.
 */
@Composable
fun SelectOneDevice() {
    Row(
        Modifier
            .border(1.dp, ColorPalette.borderColor, RoundedCornerShape(AppDimens.contentPadding))
            .fillMaxWidth()
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_attach_legacy_device),
            contentDescription = "",
            modifier = Modifier.padding(start = AppDimens.contentPadding,
                top = AppDimens.contentPadding,
                bottom = AppDimens.contentPadding)
        )
        Spacer(
            modifier = Modifier
                .width(AppDimens.iconTextSpacing)
        )
        Text(
            text = stringResource(R.string.select_one_device),
            modifier = Modifier.padding(
                top = AppDimens.contentPadding,
                bottom = AppDimens.contentPadding),
            color = ColorPalette.surfaceVariant,
            style = Typography.textStyle2
        )
    }
    // This sits outside the Row, so it only adds space below it when the caller stacks vertically.
    Spacer(
        modifier = Modifier
            .height(AppDimens.rowBottomSpacing)
    )
}
