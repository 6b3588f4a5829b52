package billpay

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import spotlight.components.SpotlightCardLoader

/**
 * This file contains the Singletons for the DisplaySpotlightCard composables.
 */

object DisplaySpotlightCardSingletons {
  // Content shown inside the spotlight card's AnimatedVisibility while loading
  val loaderRow: @Composable AnimatedVisibilityScope.() -> Unit = {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.Center
    ) {
      // The loader sits centered across the full width; this lambda lives in an object, so every
      // caller shares one instance.
      SpotlightCardLoader()
    }
  }
}
