package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.R

/**
 * The inline content of AddContent's link, built once so that every call shares it: the link icon drawn in the
 * "imageId" placeholder after the link text.
 */
class HelpWithBillContentSingletons private constructor() {
    val helpWithBillLambda: @Composable (String) -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_link_icon),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }

    companion object {
        val instance = HelpWithBillContentSingletons()
    }
}
