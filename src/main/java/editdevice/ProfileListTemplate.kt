package editdevice

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.Typography
import app.ui.components.DottedLineSeparator
import app.ui.components.StandardText
import com.zentano.cma.R
import com.zentano.cma.core.util.IconUtil

/**
 * One row of a household's profile list: the profile's avatar and name ([isNoOwner]: the "No owner" row instead),
 * "Primary" for the master profile, a check mark while [isSelected]. A tap on a [selectable] row calls [onSelect];
 * [showEdit] and [showDelete] add the edit and delete actions ([onEdit], [onDelete]). A dotted line separates the
 * row from the next one, none follows the last of [count] rows.
 */
@Composable
fun ProfileListTemplate(
    avatarId: Int,
    name: String,
    pid: Int,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    masterBit: Boolean,
    showEdit: Boolean,
    showDelete: Boolean,
    selectable: Boolean,
    isSelected: Boolean,
    onSelect: () -> Unit,
    isNoOwner: Boolean,
    isChanged: Boolean,
    hasProfile: Boolean,
    count: Int,
    index: Int,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = selectable,
                    onClick = onSelect
                )
                .padding(start = 15.dp, top = 12.dp, end = 15.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!isNoOwner) {
                Image(
                    painter = painterResource(IconUtil().getAvatarImage(avatarId)),
                    contentDescription = "profile_$pid",
                    modifier = Modifier.size(AppDimens.avatarSize)
                )
                Spacer(modifier = Modifier.width(12.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                StandardText(
                    text = if (isNoOwner) stringResource(R.string.change_owner_no_owner) else name,
                    textAlign = TextAlign.Start,
                    style = Typography.profileName
                )
                if (masterBit) {
                    StandardText(
                        text = stringResource(R.string.change_owner_master),
                        textAlign = TextAlign.Start,
                        style = Typography.caption
                    )
                }
            }
            if (showEdit) {
                Image(
                    painter = painterResource(R.drawable.ic_edit_pencil),
                    contentDescription = "edit",
                    modifier = Modifier.clickable(onClick = onEdit).padding(8.dp)
                )
            }
            if (showDelete) {
                StandardText(
                    modifier = Modifier.clickable(onClick = onDelete).padding(8.dp),
                    text = stringResource(R.string.delete),
                    style = Typography.caption
                )
            }
            if (selectable && isSelected) {
                Image(
                    painter = painterResource(R.drawable.ic_check_circle),
                    contentDescription = "selected",
                    modifier = Modifier.size(24.dp)
                )
            }
        }
        if (index < count - 1) {
            DottedLineSeparator(modifier = Modifier.padding(start = 15.dp, end = 15.dp))
        }
    }
}
