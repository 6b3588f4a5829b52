package ssu.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.PromoBullets

/**
 * A dotted list of the given lines, in order, in the app's bullet style.
 */
@Composable
fun OptimumBulletedList(
    itemList: List<String>,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        PromoBullets(bulletList = itemList.toTypedArray())
    }
}
