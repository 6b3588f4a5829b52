package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.Typography

/**
 * The info block that CustomTextField opens under a field from its info icon: a title and description, an
 * optional note, then an optional second title/description and note. Blank parts are left out; [isError] draws
 * the titles in the error colour, as the field's label is.
 */
@Composable
fun FieldHint(
    isError: Boolean,
    title: String,
    description: String,
    showNote: Boolean,
    note: String,
    secondTitle: String,
    secondDescription: String,
    showSecondNote: Boolean,
    secondNote: String,
) {
    val titleColor = if (isError) ColorPalette.alert else ColorPalette.textColor
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .background(ColorPalette.cardBackground, RoundedCornerShape(8.dp))
            .padding(16.dp)
    ) {
        HintPart(title, description, showNote, note, titleColor)
        if (secondTitle.isNotEmpty() || secondDescription.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            HintPart(secondTitle, secondDescription, showSecondNote, secondNote, titleColor)
        }
    }
}

@Composable
private fun HintPart(title: String, description: String, showNote: Boolean, note: String, titleColor: androidx.compose.ui.graphics.Color) {
    if (title.isNotEmpty()) {
        Text(text = title, color = titleColor, style = Typography.bodyBold)
    }
    if (description.isNotEmpty()) {
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = description, style = Typography.body)
    }
    if (showNote && note.isNotEmpty()) {
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = note, style = Typography.caption)
    }
}
