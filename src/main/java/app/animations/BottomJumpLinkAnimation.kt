package app.animations

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.spotlight.CardType
import app.spotlight.HomeScreen
import app.theme.ColorPalette
import app.ui.components.isEdgeToEdgeSupported
import kotlinx.coroutines.delay

/**
 * Animates a card-shaped Surface between a small tile over one slot of a bottom feature row and a
 * full-screen rectangle. With showLink false it starts as the tile and grows to full screen, and
 * with showLink true it starts full screen and shrinks back to the tile. The six animated values
 * each pick their target from isVisible, so they all move together over 400 ms.
 */
@Composable
fun BottomJumpLinkAnimation(
    color: Color = ColorPalette.surfaceContainerLow,
    showLink: Boolean = false,
    startPadding: Float = 20f,
    cardType: CardType = CardType.WifiCard,
    features: List<HomeScreen.BottomFeature>,
){
    // screenWidthDp and screenHeightDp are Int dp values and serve as the full-screen targets once
    // converted with .dp below.
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    val screenHeight = configuration.screenHeightDp

    // Set once after the first frame: "expanded" drives the opening animation, "collapsed" the closing one
    var expanded by remember { mutableStateOf(false) }
    var collapsed by remember { mutableStateOf(false) }

    // Tiles are narrower when four features share the row.
    val smallWidth = if(features.size == 4) 75.dp else 90.dp
    val smallHeight = 120.dp

    // startPadding is taken as pixels and converted to dp with the current density.
    val startPaddingX = with(LocalDensity.current){startPadding.toDp()}
    var finalPadding = startPaddingX
    // One slot pitch is a tile width plus a 10 dp gap, for example 75 + 10 = 85 dp with four
    // features.
    val between = 10.dp + smallWidth

    // finalPadding chooses the slot the tile lands on: startPaddingX plus a number of slot pitches
    // set by card type and feature count. Any other feature count leaves it at startPaddingX.
    if(features.size == 2){
        when(cardType){
            is CardType.AccountCard -> finalPadding += between
            is CardType.WifiCard -> finalPadding
            is CardType.TVStreamCard -> finalPadding
            is CardType.QuickPayCard -> finalPadding
        }
    } else if(features.size == 3) {
        // With three features, TVStreamCard takes the first slot when features[0] is STREAM and
        // the second otherwise, while WifiCard stays in the first slot.
        when (cardType) {
            is CardType.AccountCard -> finalPadding = startPaddingX + 2 * between
            is CardType.QuickPayCard -> finalPadding = startPaddingX + between
            is CardType.TVStreamCard -> finalPadding = startPaddingX +
                    if(features[0] == HomeScreen.BottomFeature.STREAM) 0.dp else between

            is CardType.WifiCard -> finalPadding

        }
    } else if(features.size == 4){
        // For example, with four features QuickPayCard lands at startPaddingX + 2 × 85 dp, that is
        // startPaddingX + 170 dp.
        finalPadding = when(cardType){
            is CardType.AccountCard -> startPaddingX + 3 * between
            is CardType.QuickPayCard -> startPaddingX + 2 * between
            is CardType.TVStreamCard -> startPaddingX + between
            is CardType.WifiCard -> startPaddingX
        }
    }

    // Account and QuickPay cards use onTertiary, and the other card types use the caller's color.
    val cardColor = when(cardType){
        is CardType.AccountCard -> ColorPalette.onTertiary
        is CardType.QuickPayCard -> ColorPalette.onTertiary
        is CardType.TVStreamCard -> color
        is CardType.WifiCard -> color
    }

    // With showLink true this starts true and turns false once collapsed is set. With showLink
    // false it starts false and turns true once expanded is set.
    val isVisible = if(showLink){!collapsed}else{expanded}

    val width by animateDpAsState(
        targetValue = if (isVisible) screenWidth.dp else smallWidth,
        animationSpec = tween(durationMillis = 400),
        label = "width_animation"
    )

    val height by animateDpAsState(
        targetValue = if (isVisible) screenHeight.dp else smallHeight,
        animationSpec = tween(durationMillis = 400),
        label = "height_animation"
    )

    val paddingStart by animateDpAsState(
        targetValue = if (isVisible) 0.dp else finalPadding,
        animationSpec = tween(durationMillis = 400),
        label = "padding_start_animation"
    )

    // In the tile state the bottom gap is 78 dp when isEdgeToEdgeSupported() returns true and 30
    // dp otherwise.
    val paddingBottom by animateDpAsState(
        targetValue = if (isVisible) 0.dp else (if(isEdgeToEdgeSupported()) 78.dp else 30.dp),
        animationSpec = tween(durationMillis = 400),
        label = "padding_bottom_animation"
    )

    val elevation by animateDpAsState(
        targetValue = if (isVisible) 0.dp else 5.dp,
        animationSpec = tween(durationMillis = 400),
        label = "elevation_animation"
    )

    val cornerRadius by animateDpAsState(
        targetValue = if (isVisible) 0.dp else 12.dp,
        animationSpec = tween(durationMillis = 400),
        label = "rounded_corner_animation"
    )

    // The constant key means this runs once per entry into composition. The short delay lets a
    // frame draw at the starting values, so flipping the flag changes every target and animates
    // from there.
    LaunchedEffect(true) {
        delay(10)
        if(showLink){collapsed = true} else expanded = true
    }

    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The Row fills the available height and centres the Surface vertically.
            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This Spacer shifts the Surface horizontally, shrinking from finalPadding to 0 as
                // it opens.
                Spacer(modifier = Modifier.width(paddingStart))
                Surface(
                    modifier = Modifier
                        .width(width)
                        .height(height),
                    shape = RoundedCornerShape(cornerRadius),
                    color = cardColor,
                    elevation = elevation
                ) {}
            }
            // The Spacer below the Row lifts the tile above the bottom edge by paddingBottom.
            Spacer(modifier = Modifier.height(paddingBottom))
        }
    }
}
