/*
 * Draws one labelled entry: a title text, a 5 dp gap, then a value text, each styled from the
 * shared typography.
 */
package accounthome

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.Typography
import com.zentano.cma.feature_myaccount.R

@Composable
fun showAboutItem(itemTitle: String, itemValue: String, expandedValue: Boolean = false) {
    Text(
        text = itemTitle,
        style = Typography.itemTitle
    )
    Spacer(modifier = Modifier.height(5.dp))
    // When expandedValue is true, itemValue is ignored and the cable_settop_header string resource
    // is shown instead. The default false shows itemValue.
    val value = if (expandedValue) stringResource(R.string.cable_settop_header) else itemValue
    Text(
        text = value,
        style = Typography.itemValue
    )
}
