/*
 * Holds Compose state for a troubleshooting screen that also shows device-based texts and may
 * trigger an app rating prompt. A DeviceInfo set through setRatingState is reduced by
 * normalizeTexts into two short texts, so setRatingState must come before normalizeTexts for the
 * texts to match it. loadScreen picks the troubleshoot image and subtitle from a screen name.
 * observeRatingPrompt pushes a Logout event into a channel that the UI reads through getEvents.
 */
package troubleshoot

import com.zentano.cma.R
import android.app.Application
import androidx.compose.runtime.mutableStateOf
import app.auth.usecase.AppRatingManager
import app.restart2.DeviceInfo
import app.ui.DeviceScreens
import app.ui.UiEvent
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.StringResourcesProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AppRatingViewModel @Inject constructor(
    application: Application,
    private val appRatingUseCase: AppRatingManager,
    private val stringResourceProvider: StringResourcesProvider
): ScopedViewModel(application) {

    /**
     * Only stored and returned through setInitialized and isInitialized; nothing in this class
     * reads it.
     */
    private var initialized = false
    private val ratingState = mutableStateOf(DeviceInfo())
    private val troubleShootState = mutableStateOf(TroubleshootExtenderSuccessState())
    private val firstText = mutableStateOf("")
    private val secondText = mutableStateOf("")
    /**
     * A rendezvous channel by default, so each send suspends until a collector takes the event.
     */
    private val eventChannel = Channel<UiEvent>()
    /**
     * receiveAsFlow hands each event to just one collector, so an event is consumed once rather
     * than replayed.
     */
    private val events = eventChannel.receiveAsFlow()


    // Keeps only the trimmed part before the first comma of each rating text.
    fun normalizeTexts() {
        ratingState.value.let { data ->
            data.let {
                // For example, "Kitchen Hub, Floor 2" becomes "Kitchen Hub" and "  Hub  " becomes
                // "Hub". A text that starts with a comma gives an empty string.
                firstText.value =
                    if (it.deviceName.contains(","))
                        it.deviceName.split(",")[0].trim()
                    else
                        it.deviceName.trim()

                secondText.value =
                    if (it.deviceModel.contains(","))
                        it.deviceModel.split(",")[0].trim()
                    else
                        it.deviceModel.trim()

            }
        }
    }


   fun observeRatingPrompt() {
            getUiScope().launch {
                appRatingUseCase.showRatingIfNeeded { isDialogPresented ->
                    if (isDialogPresented) {
                        // send is a suspending call, so a new coroutine in the UI scope is started
                        // from inside the callback to deliver the event.
                        getUiScope().launch {
                            eventChannel.send(UiEvent.Logout)
                        }
                    }
                }
            }
    }

    fun loadScreen(screenType: String) {
        // Locale.ROOT keeps uppercasing the same on every device locale, so
        // "trouble_shoot_extender_offline" maps to TROUBLE_SHOOT_EXTENDER_OFFLINE. A name matching
        // no constant makes valueOf throw IllegalArgumentException.
        when (DeviceScreens.valueOf(screenType.uppercase(Locale.ROOT))) {
            // This screen gets an empty subtitle. The third argument is false in all three
            // branches.
            DeviceScreens.TROUBLE_SHOOT_ALTICE_REPORTED_PROBLEM -> {
                setTroubleShootState(
                    TroubleshootExtenderSuccessState(
                        stringResourceProvider.getString(R.string.reasons_why_img),
                        "", false
                    )
                )
            }
            DeviceScreens.TROUBLE_SHOOT_ALTICE_HEALTH_CHECK -> {

                setTroubleShootState(
                    TroubleshootExtenderSuccessState(
                        stringResourceProvider.getString(R.string.where_to_place_img),
                        stringResourceProvider.getString(R.string.alticeHealthSubtitle),
                        false
                    )
                )
            }
            DeviceScreens.TROUBLE_SHOOT_EXTENDER_OFFLINE -> {
                setTroubleShootState(
                    TroubleshootExtenderSuccessState(
                        stringResourceProvider.getString(R.string.try_on_different_device_img),
                        stringResourceProvider.getString(R.string.same_network_description),
                        false
                    )
                )
            }
            else -> {
            }
        }
    }

    fun getEvents(): Flow<UiEvent> {
        return events
    }

     fun getSecondText() : String {
        return secondText.value
     }

    fun setSecondText(str: String){
        secondText.value = str
    }

    fun getFirstText() : String{
        return firstText.value
    }

    fun setFirstText(str: String) {
        firstText.value = str
    }

    fun setInitialized(init: Boolean){
        initialized = init
    }
    fun isInitialized() : Boolean{
        return initialized
    }

    fun getRatingState() : DeviceInfo{
        return ratingState.value
    }
    fun setRatingState(ratingInfo: DeviceInfo){
        ratingState.value = ratingInfo
    }

    fun getTroubleShootState() : TroubleshootExtenderSuccessState{
        return troubleShootState.value
    }
   fun setTroubleShootState(troubleShootInfo: TroubleshootExtenderSuccessState){
        troubleShootState.value = troubleShootInfo
    }

}
