/*
 * Declares a ConstraintLayout's inline content: a one-line centred caption above an 18×15 dp icon,
 * each placed by the Button*Constraint helpers against the other. It writes `ready` on every
 * composition so that measuring code reading it is invalidated. It also compares the scope's
 * helpersHashCode before and after declaring refs, and reports any change through onChanged.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.theme.Typography
/**
 * @param ready 内容追踪状态，每次组合时写入
 * @param scope 布局作用域
 * @param onChanged 辅助元素变化时的回调
 * @param description 描述文本
 * @param color 文本颜色
 * @param iconRes 图标资源
 */
@Composable
fun ConstraintLayoutContent(
    ready: MutableState<Unit>,
    scope: ConstraintLayoutScope,
    onChanged: () -> Unit,
    description: String,
    color: Color,
    @DrawableRes iconRes: Int,
) {
    // 标记内容已重新组合
    ready.value = Unit
    // Taken before reset so that a change in helper structure during this pass can be detected at
    // the end.
    val hash = scope.helpersHashCode
    // Clears what the previous composition declared, so the refs below are created anew each pass.
    scope.reset()
    val (text, icon) = scope.createRefs()
    val textConstraint = with(scope) {
        // Text top links to the parent top and text bottom to the icon top, while the icon runs
        // from the text bottom to the parent bottom, so the pair stacks vertically.
        Modifier
            .fillMaxWidth()
            .constrainAs(text) { ButtonTopConstraint(icon).applyConstraints(this) }
            .padding(top = 5.dp, end = 5.dp)
    }
    Text(
        text = description,
        modifier = textConstraint,
        color = color,
        textAlign = TextAlign.Center,
        maxLines = 1,
        style = Typography.textStyle51
    )
    val iconConstraint = with(scope) {
        // The icon's start and end link to the text's, and the text fills the width, so the icon
        // is centred under it.
        Modifier
            .constrainAs(icon) { ButtonBottomConstraint(text).applyConstraints(this) }
            .width(18.dp)
            .height(15.dp)
    }
    Image(
        painter = painterResource(iconRes),
        contentDescription = "chat-button",
        modifier = iconConstraint,
    )
    val structuralChange = scope.helpersHashCode
    // SideEffect delays onChanged until composition commits, so the state writes it makes don't
    // happen mid-composition.
    if (structuralChange != hash) {
        // 辅助元素有变化时通知重新测量
        SideEffect(onChanged)
    }
}
