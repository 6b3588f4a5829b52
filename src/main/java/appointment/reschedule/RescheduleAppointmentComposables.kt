/*
 * Holds composable content shown when no time slot can be offered while rescheduling. It logs an
 * analytics screen once, then draws a bordered full-width row with a device icon beside the
 * slots_not_available text. The row takes taps without a ripple. Each tap goes to DebouncedClick,
 * which only records when the last accepted tap happened, so a tap has no other effect.
 */
package appointment.reschedule

import com.zentano.cma.feature_appoinment.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.Typography
import com.zentano.cma.core.util.CMAAnalytics

/**
 * FilterErrorContent is a property holding a composable lambda, not a composable function. Callers
 * invoke it as FilterErrorContent() inside their own composition.
 */
object RescheduleAppointmentComposables {

  val FilterErrorContent: @Composable () -> Unit =
    @Composable {
        // Logged once when this content enters the composition, not on every recomposition.
        LaunchedEffect(Unit) {
          CMAAnalytics.logScreen("reschedule_appointment_error_choose_time")
        }
        Row(
          modifier =
          Modifier
            .fillMaxWidth()
            .height(50.dp)
            .border(width = 1.dp, color = ColorPalette.surfaceContainerHighest, shape = RoundedCornerShape(20.dp))
            .composed {
              // Click without ripple, accepting at most one click per second
              val lastClickMillis = remember { mutableLongStateOf(0L) }
              val interactionSource = remember { MutableInteractionSource() }
              // A new DebouncedClick is bound on each recomposition. The remembered
              // lastClickMillis outlives it, so the one-second window carries over.
              clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = DebouncedClick(lastClickMillis)::throttleClick,
              )
            },

          verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon takes 15 percent of the row width and the message takes the remaining 85
            // percent.
            Box(modifier = Modifier.weight(0.15f)) {
              Image(
                painter = painterResource(id = R.drawable.ic_reschedule_device_type),
                contentDescription = "Device Type",
                modifier = Modifier
                  .padding(top = 8.dp)
                  .width(30.dp)
                  .height(30.dp)
                  .align(Alignment.Center),
                contentScale = ContentScale.FillWidth,
              )
            }
            Box(modifier = Modifier.weight(0.85f)) {
              Text(
                text = stringResource(R.string.slots_not_available),
                modifier = Modifier
                  .fillMaxWidth(),
                textAlign = TextAlign.Left,
                style = Typography.bodyTextStyle,
              )
            }

        }

    }

}
