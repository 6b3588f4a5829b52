package spotlight

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens.spacing
import app.theme.AppDimens.verticalSpacing
import app.theme.AppTypography
import app.ui.components.buttonBorderWithIcon
import com.zentano.cma.core.util.spotlightCardHeightLarge
import com.zentano.cma.core.util.spotlightCardWidthLarge
import com.zentano.cma.feature_home.R
import spotlight.components.StandardSpotlightImage

/**
 * The large layout of spotlight template two: the image centred on top, then the title and the
 * subtitle, and the same 70 dp bottom bar as the small layout (button text, footnote button that
 * fires the secondary callback). The close icon shows while loading and not selected.
 */
@Composable
fun SpotLightImageCardContent(
    isActive: Boolean,
    title: String,
    subtitle: String,
    buttonText: String,
    footnote: String,
    isLoading: Boolean,
    isSelected: Boolean,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    backgroundColor: Color,
    contentColor: Color,
    image: String,
) {
    Card(
        modifier = Modifier
            .width(spotlightCardWidthLarge)
            .height(spotlightCardHeightLarge),
        shape = RoundedCornerShape(10.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(start = spacing, end = spacing),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (isActive) {
                    StandardSpotlightImage(Modifier, image)
                    Spacer(modifier = Modifier.height(verticalSpacing))
                }
                Text(text = title, textAlign = TextAlign.Center, style = AppTypography.textStyle1)
                if (subtitle.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(verticalSpacing))
                    Text(text = subtitle, textAlign = TextAlign.Center, style = AppTypography.textStyle3)
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(70.dp)
                    .background(contentColor)
                    .padding(start = spacing, end = spacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = buttonText, textAlign = TextAlign.Left, style = AppTypography.textStyle1)
                Spacer(modifier = Modifier.weight(1f))
                buttonBorderWithIcon(
                    text = footnote,
                    modifier = Modifier.height(30.dp),
                    onClick = { onSecondaryClick() }
                )
            }
        }
        if (isLoading && !isSelected) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp, end = 20.dp)
                    .singleClick { onPrimaryClick() },
                contentAlignment = Alignment.TopEnd
            ) {
                Image(
                    painter = painterResource(R.drawable.baseline_close_24),
                    contentDescription = "",
                    modifier = Modifier.size(14.dp)
                )
            }
        }
    }
}
