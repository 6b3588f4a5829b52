/*
 * Shows a bottom sheet in which the user picks or edits a name from the view model's friendly-name
 * list, then passes a success route that carries the chosen name to onDone. Render stores the view
 * model in this singleton object, refreshes the screen when it enters composition, calls onStop
 * when it leaves, and hands the header image, the name list, the Done button and a scroll-state
 * callback to ScrollableBottomSheet. The object keeps mutable state that these functions share:
 * the selected index, the captured ScrollState and two Compose flags that edit events set to
 * trigger an auto-scroll. Render must run before any name change, and onScrollChanged must deliver
 * a ScrollState before an auto-scroll runs, because both fields are lateinit.
 */
package xtend

import com.zentano.cma.R
import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import app.navigation.NavRoute
import app.theme.ColorPalette.screenBackground as ScreenBackground
import app.theme.Typography
import app.ui.components.bottomSheetHeader
import app.ui.components.RenameItem
import app.ui.components.ScrollableBottomSheet
import app.ui.components.StandardImage
import app.ui.components.StandardText
import app.ui.components.standardButton
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay

object RenameXtendScreen {
    /**
     * Reassigned on every Render; onNameChanged reads it, so a name change before the first Render
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ExtendViewModel
    /**
     * Object-level copy of the selection, kept apart from the remembered state in
     * CustomRenameContent; onSelectionChanged writes it and onDoneClicked reads it.
     */
    private var selectedIndex = 0
    /**
     * Filled only through the sheet's onScrollChanged callback; scrollToEndEffect needs it
     * whenever auto-scroll is enabled.
     */
    private lateinit var scrollState: ScrollState
    private val autoScrollEnabled = mutableStateOf(false)
    /**
     * Compose state, so reading it in Render makes the LaunchedEffect key follow its changes.
     */
    private val scrollRequested = mutableStateOf(false)


    @Composable
    fun Render(
        onDone: (String) -> Unit = {},
        viewModel: ExtendViewModel = hiltViewModel(),
    ) {
        val vm = viewModel
        val lifecycleOwner = LocalLifecycleOwner.current
        RenameXtendScreen.viewModel = vm
        // Keyed on the lifecycle owner, so the refresh runs on entry and again if the owner
        // changes, each time after the previous result is disposed.
        DisposableEffect(lifecycleOwner) { registerScreen(vm, lifecycleOwner) }
        val height = LocalContext.current.resources.displayMetrics.heightPixels
        // Runs at first composition and on each flip of the request flag, including the flip back
        // to false that scrollToEndEffect itself makes.
        LaunchedEffect(isScrollRequested()) { scrollToEndEffect(height) }

        ScrollableBottomSheet(
            topContent = { renderHeaderImage(vm) },
            bottomSheetContent = { renderContent(vm) },
            closeButton = { renderDoneButton(vm, onDone) },
            onScrollChanged = { setScrollState(it) },
        )
    }

    private fun registerScreen(
        viewModel: ExtendViewModel,
        lifecycleOwner: LifecycleOwner,
    ): DisposableEffectResult {
        viewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.RENAME_XTEND)
        return RenameScreenDisposable(viewModel, lifecycleOwner)
    }

    @Composable
    private fun renderHeaderImage(viewModel: ExtendViewModel) {
        StandardImage(painter = painterResource(viewModel.screenState.dynamicImage))
    }

    @Composable
    private fun renderContent(viewModel: ExtendViewModel) {
        CustomRenameContent(viewModel.getFriendlyNames())
    }

    @Composable
    fun CustomRenameContent(renameList: List<String>) {
        val context = LocalContext.current
        val density = context.resources.displayMetrics.density
        // The remember block runs once per entry into composition and resets the object's
        // selectedIndex to 0 together with the local state.
        var selectedIndex by remember { onSelectionChanged(0); mutableStateOf(0) }
        Column(modifier = Modifier.padding(top = 20.dp).background(ScreenBackground)) {
            Row {
                bottomSheetHeader(stringResource(R.string.rename_xtend_title), Typography.textStyle24, false, true) {
                    renderTitle(density)
                }
            }
            if (renameList.isNotEmpty()) {
                renameList.forEachIndexed { index, name ->
                    RenameItem.render(
                        name = name,
                        index = index,
                        count = renameList.size,
                        onTextChange = { rename -> onNameChanged(rename) },
                        editing = (index == selectedIndex),
                        focused = (index == (selectedIndex-1)),
                        onSelect = { newIndex ->
                            selectedIndex = newIndex
                            onSelectionChanged(selectedIndex)
                        },
                        onToggleEditMode = { editing -> onEditingChanged(editing) },
                    )
                }
            } else {
                // Fixed 500.dp filler keeps the sheet's height when there are no names.
                Box(modifier = Modifier.fillMaxWidth().height(500.dp).background(ScreenBackground))
            }
        }
    }

    @Composable
    private fun renderTitle(density: Float) {
        val text = stringResource(R.string.rename_xtend_title)
        StandardText(
            modifier = Modifier.padding(start = (23 / density).dp, top = (19 / density).dp, bottom = (23 / density).dp),
            text = text,
            style = Typography.textStyle24,
        )
    }

    private fun onNameChanged(it: String) {
        viewModel.updateCustomName(it)
    }

    private fun onSelectionChanged(value: Int) {
        selectedIndex = value
    }

    private fun onEditingChanged(value: Boolean) {
        // Any edit event requests a scroll; when editing is false the effect only logs, clears
        // the request and returns.
        autoScrollEnabled.value = value
        scrollRequested.value = true
    }

    private fun setScrollState(it: ScrollState) {
        scrollState = it
    }

    private suspend fun scrollToEndEffect(height: Int) {
        // Logged on every run of the effect, whether or not it scrolls.
        CMAAnalytics.logScreen("rename_xtend_screen")
        // A disabled request is cleared at once, so a later edit event can change the key again.
        if (!isAutoScrollEnabled()) {
            setScrollRequested(false)
            return
        }
        // Waits half a second before scrolling.
        delay(500)
        // Scrolls to half the screen height in pixels; a 2400 px display scrolls to 1200.
        scrollState.animateScrollTo(height / 2)
        setScrollRequested(false)
    }

    @Composable
    private fun renderDoneButton(viewModel: ExtendViewModel, onDone: (String) -> Unit) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RectangleShape,
                elevation = 10.dp,
            ) {
                Column(modifier = Modifier.padding(25.dp)) {
                    standardButton(
                        text = "Done",
                        onClick = {
                            onDoneClicked(viewModel, onDone)
                        }
                    )
                }
            }
        }
    }

    private fun onDoneClicked(viewModel: ExtendViewModel, onDone: (String) -> Unit) {
        CMAAnalytics.logAction("rename_xtend_screen","onclick-Done")
        // Selections 0 to 5 take that entry from getFriendlyNames(); for example, 2 gives the
        // third name, while 6 or more uses viewModel.roomOptions instead.
        if(selectedIndex<6){
            viewModel.updateFriendlyName(viewModel.getFriendlyNames()[selectedIndex])
            // Uri.encode escapes the name so that spaces or slashes stay in one route segment;
            // "Living Room" becomes "Living%20Room".
            onDone("${NavRoute.RenameXtendScreenToXtendSuccessScreen.route}/${Uri.encode(viewModel.getFriendlyNames()[selectedIndex])}")
        }
        else{
            viewModel.updateFriendlyName(viewModel.roomOptions)
            onDone("${NavRoute.RenameXtendScreenToXtendSuccessScreen.route}/${Uri.encode(viewModel.roomOptions)}")
        }
    }

    fun isAutoScrollEnabled(): Boolean {
        return autoScrollEnabled.value
    }

    /**
     * Read inside Render's composition, so it also registers the Compose read that the effect key
     * depends on.
     */
    fun isScrollRequested(): Boolean {
        return scrollRequested.value
    }

    fun setAutoScrollEnabled(enabled: Boolean) {
        autoScrollEnabled.value = enabled
    }

    fun setScrollRequested(requested: Boolean) {
        scrollRequested.value = requested
    }

    class RenameScreenDisposable(
        private val viewModel: ExtendViewModel,
        private val lifecycleOwner: LifecycleOwner
    ) : DisposableEffectResult {
        /**
         * Called when Render leaves composition or when the lifecycle owner changes; it logs the
         * event, then calls the view model's onStop with the same owner.
         */
        override fun dispose() {
            CMAAnalytics.logEvent("rename_xtend_screen", "OnDispose")
            viewModel.onStop(lifecycleOwner)
        }
    }
}
