/*
 * Provides the loading screen's subtitle text and large top-centred icon as composables. Each one
 * also has a lambda wrapper whose receiver is an AnimatedVisibilityScope, so it can be passed
 * directly as animated-visibility content. Each wrapper hands its receiver scope on to the plain
 * function.
 */
package apploading

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.AppTypography
import com.zentano.cma.R
import app.theme.AppDimens.horizontalPadding
object AppLoadingScreenComposables {

    /**
     * This lambda is stored as a value so callers reuse one instance, and `this` is the scope
     * supplied by whichever animation host runs it.
     */
    val appLoadingTextLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        loadingText(this)
    }

    val appLoadingIconLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
       loadingIcon(this)
    }

    @Composable
    fun loadingText(animatedVisibilityScope: AnimatedVisibilityScope){
        // Padding and text style come from the shared app theme, not local values.
        Text(
            text = stringResource(id = R.string.appLoading_subtext),
            modifier =  Modifier.padding(horizontal = horizontalPadding),
            style = AppTypography.bodyStyle
        )
    }
    @Composable
    fun loadingIcon(animatedVisibilityScope: AnimatedVisibilityScope){
        // The column fills all available space and pins the image to the top, centred
        // horizontally.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_signinguy_large),
                contentDescription = "signinguy")
        }

    }
}
