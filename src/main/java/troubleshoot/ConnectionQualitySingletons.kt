/*
 * Provides a shared 100 dp wide image from a drawable resource, as content to run inside an
 * animated visibility block.
 */
package troubleshoot

import com.zentano.cma.R
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.components.StandardImage

object ConnectionQualitySingletons {
    /**
     * As a lambda with receiver, it can be passed directly as content to AnimatedVisibility.
     */
    val iconContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        StandardImage(
            modifier = Modifier.width(100.dp),
            painter = painterResource(id = R.drawable.ateliga_ic_8)
        )
    }
}
