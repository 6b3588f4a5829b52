package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object ThemeShapes {
    /**
     * Built once, so every read returns the same Shapes instance.
     */
    val shapes = Shapes(RoundedCornerShape(4.dp), RoundedCornerShape(10.dp), RoundedCornerShape(16.dp))
}
