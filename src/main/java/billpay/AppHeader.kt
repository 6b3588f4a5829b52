package billpay

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.CloseButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R

/** Progress of the request a screen's header reports: running, then completed or saved. */
class HeaderState {
    var inProgress by mutableStateOf(false)
        private set
    @set:JvmName("updateCompleted")
    var isCompleted by mutableStateOf(false)
        private set

    fun setProgress(value: Boolean) {
        inProgress = value
    }

    fun setCompleted(value: Boolean) {
        isCompleted = value
        if (value) inProgress = false
    }

    fun setSaveSuccess(value: Boolean) = setCompleted(value)
}

/**
 * The result header at the foot of a bill-pay request screen: the loading animation while the
 * request runs, the check mark and a close control once it is done. Nothing shows before.
 */
@Composable
fun AppHeader(
    headerState: HeaderState,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    onHelpClick: () -> Unit
) {
    if (!headerState.inProgress && !headerState.isCompleted) return
    Column(modifier = Modifier.fillMaxWidth()) {
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(if (headerState.isCompleted) R.raw.checkanimation else R.raw.cms_loading_animation)
        )
        val progress by animateLottieCompositionAsState(
            composition,
            iterations = if (headerState.isCompleted) 1 else LottieConstants.IterateForever
        )
        LottieAnimation(composition, progress = { progress }, modifier = Modifier.height(80.dp).fillMaxWidth())
        if (headerState.isCompleted) {
            CloseButton(onClick = onCloseClick)
        }
    }
}
