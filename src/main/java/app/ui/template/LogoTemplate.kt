/*
 * Shows one drawable image centred in a box that fills all available space, using the home logo
 * resource unless another drawable is passed.
 */
package app.ui.template

import com.zentano.cma.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

@Composable
fun LogoTemplate(logRes: Int = R.drawable.ic_home_logo) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The content description stays the same whichever drawable logRes points to.
        Image(
            painter = painterResource(id = logRes), contentDescription = "BRAND_LOGO"
        )
    }
}
