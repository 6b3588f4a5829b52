package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.theme.Typography

/** The list of names a network point can be renamed to. */
object RenameOptions {

    /**
     * One name of the list, [index] of [count]: a tap calls [onClick] with the index; the selected one shows a
     * check mark. The last one is the custom name: while selected it opens a field whose text goes to
     * [onNameChange] ([onEditingChange] is told that typing started), with "Enter a name." under it while
     * [dropdownExpanded] (the view model found the name blank). A dotted line separates the names, none under the
     * last one nor over the selected one. [isStream]: a Stream device's names.
     */
    @Composable
    fun Item(
        name: String,
        index: Int,
        count: Int,
        onNameChange: (String) -> Unit,
        isSelected: Boolean,
        isAboveSelected: Boolean,
        onClick: (Int) -> Unit,
        isStream: Boolean,
        onEditingChange: (Boolean) -> Unit,
        dropdownExpanded: Boolean = false,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                        onClick(index)
                    }
                    .padding(start = 23.dp, top = 16.dp, end = 23.dp, bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                StandardText(
                    modifier = Modifier.weight(1f),
                    text = name,
                    textAlign = TextAlign.Start,
                    style = if (isStream) Typography.caption else Typography.body
                )
                if (isSelected) {
                    Image(
                        painter = painterResource(R.drawable.ic_rename_item_selected),
                        contentDescription = "selected",
                        modifier = Modifier.size(24.dp)
                    )
                }
            }
            if (isSelected && index == count - 1) {
                var customName by remember { mutableStateOf("") }
                StandardTextField(
                    modifier = Modifier.fillMaxWidth().padding(start = 23.dp, end = 23.dp, bottom = 16.dp),
                    text = customName,
                    label = name,
                    maxLength = 32,
                    errorText = if (dropdownExpanded) stringResource(R.string.text_field_name_error) else "",
                    onValueChange = {
                        customName = it
                        onNameChange(it)
                        onEditingChange(true)
                    }
                )
            }
            if (index < count - 1 && !isAboveSelected) {
                DottedLineSeparator(modifier = Modifier.padding(start = 23.dp, end = 23.dp))
            }
        }
    }
}
