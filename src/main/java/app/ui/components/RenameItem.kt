package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.Typography
import app.theme.AppDimens
import app.mywifi.components.EditWiFiTextField
import app.validation.NameRules
import com.zentano.cma.R

/**
 * A list item that displays a name and, for the last item in edit mode, a text field to rename it.
 *
 * `RenameItem` supports two modes:
 * - **Display mode** (default): Shows the name in a clickable row,
 *   preceded by a divider unless [index] equals [count].
 * - **Edit mode**: Activated when [editing] is `true` and [index] == [count] - 1.
 *   In this mode, the name is shown above an [EditWiFiTextField] for renaming.
 *
 * The text is validated when the text field's focus changes, and the last item
 * gets extra bottom space.
 *
 * Example usage:
 * ```
 * RenameItem.render(
 *     name = "My WiFi Network",
 *     index = 0,
 *     count = 1,
 *     onTextChange = { newName ->  },
 *     editing = true,
 *     focused = false,
 *     onSelect = { idx -> }
 * )
 * ```
 *
 * @param name The name to display.
 * @param index The position of this item in the list.
 * @param count The total number of items in the list.
 * @param onTextChange Callback invoked with the current text whenever it changes,
 *   and when item 6 is clicked outside edit mode.
 * @param editing Whether edit mode is active; an icon is shown next to the name.
 * @param focused Whether this item is currently focused.
 * @param onSelect Callback invoked with [index] when the row is clicked or the text changes.
 * @param editMode Edit mode flag passed to the text field.
 * @param onToggleEditMode Callback invoked with `false` while the edit row is shown.
 * @param placeholderLabel Placeholder passed to the text field.
 * @param showPlaceholder Flag passed to the text field.
 */
object RenameItem {

    /**
     * Callback invoked with the new editable name.
     */
    lateinit var onNameChange: (String) -> Unit

    /**
     * Callback invoked when a list item is selected.
     */
    lateinit var onSelect: (Int) -> Unit

    /**
     * Whether edit mode is active.
     */
    private var editing = false

    /**
     * Whether this item is focused.
     */
    private var focused = true

    /**
     * Bottom padding applied to the item based on its index.
     */
    private val highlightOffset = mutableStateOf(0.dp)

    @Composable
    fun render(
        name: String,
        index: Int,
        count: Int,
        onTextChange: (String) -> Unit = {},
        editing: Boolean = false,
        focused: Boolean = true,
        onSelect: (Int) -> Unit = {},
        editMode: Boolean = false,
        onToggleEditMode: (Boolean) -> Unit = {},
        placeholderLabel: String = "Custom Location",
        showPlaceholder: Boolean = false
    ) {
        // These fields live on a singleton object, so every render call overwrites them; after a
        // list renders they hold the values of whichever item rendered last.
        this.onNameChange = onTextChange
        this.onSelect = onSelect
        this.editing = editing
        this.focused = focused

        val editIndex = count - 1

        // Only the item at count - 1 gets 300.dp. With count = 0, editIndex is -1, so no
        // non-negative index receives it.
        val rowOffset =
            if (index == editIndex) 300.dp else 0.dp

        val density = LocalDensity.current.density

        // The text starts empty rather than from name and survives recreation through
        // rememberSaveable; it is kept per call site, so each item has its own copy.
        var nameText by rememberSaveable { createNameState() }

        Column(modifier = createContainerModifier()) {

            // For the last item in edit mode the padding drops to 0.dp and the Spacer after the
            // column adds the 300.dp instead, so the extra space falls outside the highlighted
            // background.
            Column(
                modifier = Modifier
                    .padding(bottom = if (index == editIndex && editing) 0.dp else rowOffset)
                    .background(if (editing) ColorPalette.highlight else ColorPalette.surfaceVariant)
                    .createClickModifier {
                        onSelect(index)
                        // Beyond selecting, only index 6 also reports the current text, which is
                        // the saved field text and not name.
                        if (index == 6) onTextChange(nameText)
                    }
            ) {
                if (index == editIndex && editing) {

                    // This runs during composition, so the callback fires again on every
                    // recomposition of the edit row, not just once on entry.
                    onToggleEditMode(false)

                    Spacer(modifier = Modifier.height(16.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(end = 20.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        if (editing) {
                            StandardText(
                                modifier = Modifier
                                    .createClickModifier { onSelect(index) }
                                    .padding(start = 10.dp),
                                text = name,
                                style = Typography.listItem
                            )
                            Image(painter = painterResource(id = R.drawable.ic_rename_item_selected), contentDescription = "")
                        } else {
                            StandardText(
                                modifier = Modifier.padding(start = 10.dp),
                                text = name,
                                style = Typography.listItem
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(AppDimens.spacing))

                    // validationState is recomputed from nameText on each recomposition, so it
                    // always matches the latest typed value.
                    EditWiFiTextField(
                        modifier = Modifier
                            .padding(start = (23 / density).dp, end = (23 / density).dp)
                            .onFocusChanged { NameRules.validate(nameText) },
                        value = nameText,
                        label = placeholderLabel,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done,
                        showHint = showPlaceholder,
                        onValueChange = { newValue ->
                            nameText = newValue
                            onSelect(index)
                            onTextChange(nameText)
                        },
                        fieldStatus = NameRules.validate(nameText),
                        singleLine = true,
                        backgroundColor = ColorPalette.highlight,
                        fieldHeight = 62.dp
                    )

                    Spacer(modifier = Modifier.height(AppDimens.largeSpacing))

                } else {

                    Column(modifier = Modifier.height(60.dp)) {

                        // For any index from 0 to count - 1 this holds, so every display row draws
                        // a divider above its name.
                        if (index != count)
                            Divider(
                                modifier = Modifier.padding(start = (5 / density).dp),
                                color = ColorPalette.divider,
                                thickness = 1.dp
                            )

                        Spacer(modifier = Modifier.height(16.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .padding(end = 20.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            if (editing) {
                                StandardText(
                                    modifier = Modifier
                                        .createClickModifier { onSelect(index) }
                                        .padding(start = 10.dp),
                                    text = name,
                                    style = Typography.listItem
                                )
                                Image(painter = painterResource(id = R.drawable.ic_rename_item_selected), contentDescription = "")
                            } else {
                                StandardText(
                                    modifier = Modifier
                                        .createClickModifier {
                                            onSelect(index)
                                            // Same rule as the row click above: index 6 also
                                            // reports the saved text, and a debounced click here
                                            // is timed separately from the row.
                                            if (index == 6) onTextChange(nameText)
                                        }
                                        .padding(start = 10.dp),
                                    text = name,
                                    style = Typography.listItem
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(AppDimens.spacing))
                    }
                }
            }

            if (index == editIndex && editing) {
                Spacer(modifier = Modifier.height(300.dp))
            }
        }
    }

    /**
     * Click modifier without indication that ignores clicks within
     * one second of the last accepted click.
     */
    private fun Modifier.createClickModifier(onClick: () -> Unit): Modifier = composed {
        // The timer and interaction source are remembered per modifier instance, so the outer
        // column and each inner text keep separate debounce timers.
        var lastClickTime by remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        clickable(interactionSource = interactionSource, indication = null) {
            val currentTime = System.currentTimeMillis()
            // A click is accepted only if more than 1000 ms have passed since the last accepted
            // one; lastClickTime starts at 0, so the first click always passes. For example, after
            // a click accepted at t=5000, a click at 5800 or exactly 6000 is dropped and one at
            // 6001 runs.
            if (currentTime - lastClickTime > 1000L) {
                lastClickTime = currentTime
                onClick()
            }
        }
    }

    /**
     * Creates mutable state for storing the text input.
     */
    private fun createNameState() = mutableStateOf("")

    /**
     * Container modifier.
     */
    private fun createContainerModifier(): Modifier {
        return Modifier.background(ColorPalette.surfaceVariant)
    }
}
