/*
 * Builds two Compose layouts for a screen template. HeaderWithTwoBodyTexts emits a top spacer and
 * three left-aligned texts with fixed gaps. TemplateFour frames caller content in a padded,
 * scrollable column that opens with LogoTemplate and closes with bottomContentTemplate's vertical
 * buttons. Its three strings and three optional actions map in order to the primary button, the
 * secondary button and the link.
 */
package app.ui.template

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.ui.components.BaseContainer
import app.ui.components.StandardText
import app.ui.template2.bottomContentTemplate
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import androidx.compose.ui.text.style.TextAlign

/**
 * Wraps its children in no layout of its own, so they stack only when it is called inside a
 * Column; the first text uses textStyle2 and the other two use textStyle66.
 */
@Composable
fun HeaderWithTwoBodyTexts(
  firstText:String="",secondText:String="",thirdText:String=""
) {
  Spacer(
    modifier = Modifier.height(AppDimens.headerSpacing),
  )
  StandardText(
    text = firstText
      , textAlign = TextAlign.Left,
      style = Typography.textStyle2
  )
  Spacer(
    modifier = Modifier.height(15.dp),
  )
  StandardText(
    text = secondText,
    textAlign = TextAlign.Left,
    style = Typography.textStyle66
  )
  Spacer(
    modifier = Modifier.height(15.dp),
  )
  StandardText(
    text = thirdText,
    textAlign = TextAlign.Left,
    style = Typography.textStyle66
  )
}
/**
 * A null action still yields a handler, because each one is wrapped in a lambda that calls it with
 * ?.invoke, so tapping that button does nothing.
 */
@Composable
fun TemplateFour(
  content: @Composable () -> Unit = {},
  firstText:String="",secondText:String="",thirdText:String="",
  firstAction:(() -> Unit)?=null, secondAction:(() -> Unit)?=null, thirdAction:(() -> Unit)?=null,
) {
  val windowInfo = LocalConfiguration.current
  val scroll = rememberScrollState()
  val Background= Modifier.background(ColorPalette.white )
  BaseContainer(Background) {
    // The height is fixed at screenHeightDp before verticalScroll, so that height is the visible
    // viewport and taller content scrolls. The padding comes before the onTertiary background, so
    // it stays outside that color.
    Column(
      modifier = Modifier
        .padding(AppDimens.contentSpacing)
        .background(ColorPalette.onTertiary)
        .height(windowInfo.screenHeightDp.dp)
        .verticalScroll(scroll)
        .heightIn(min = windowInfo.screenHeightDp.dp)
        .fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start

    ) {
      LogoTemplate()

      content()
      // Only this spacer is weighted, so any leftover column height goes here and pushes the
      // buttons below it.
      Spacer(modifier = Modifier.weight(1f))
      Spacer(modifier = Modifier.height(AppDimens.contentSpacing))
      // horizontalPadding is 0.dp because the Column's padding(contentSpacing) already insets the
      // buttons.
      bottomContentTemplate(
        showVerticalButtons = true,
        primaryTitle =firstText,
        onPrimaryClick = {firstAction?.invoke() },
        secondaryTitle =secondText,
        onSecondaryClick = {secondAction?.invoke()},
        linkTitle=thirdText,
        onLinkClick={thirdAction?.invoke()},horizontalPadding = 0.dp
      )
    }
  }
}
