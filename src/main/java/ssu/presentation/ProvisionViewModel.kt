/*
 * Looks up the provisioning state for an activation code through ProvisioningService and reports
 * the outcome to the UI as an ApiResult on a one-shot event flow. checkActivation runs on the IO
 * dispatcher. If an "OV" service is present, its phone data is persisted through savePhoneInfo.
 * The first "CM" equipment must then be "PROV COMPLETE" before a second CPE status call decides
 * between Cancelled and Empty. Every other path, including Error and Loading results, sends Empty.
 * A separate Compose boolean tracks loading and is changed only through setLoading.
 */
package ssu.presentation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.usecase.ProvisioningService
import app.ui.ApiResult
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.logging.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ProvisionViewModel @Inject constructor(
    private val orderLookUpUseCase: ProvisioningService,
    private val preferenceStorage: PreferenceStorage,
) : ViewModel() {

    /**
     * Rendezvous channel: send suspends the IO coroutine until a collector takes the event, and
     * receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<ApiResult>()
    val eventFlow = eventChannel.receiveAsFlow()
    /**
     * Compose state, so composables reading isLoading recompose when it changes; checkActivation
     * never touches it.
     */
    private val loadingState = mutableStateOf(false)

    fun checkActivation(activationCode: String) {

        viewModelScope.launch(Dispatchers.IO) {
            when (val result =
                orderLookUpUseCase.checkProvisioningStatus(
                    activationCode,
                    "ProblemWithProvisionActivationViewModel.getCheckProvisioningStatus"
                )
            ) {
                is Resource.Success -> {
                    val data = result.data

                    // Null data or services yield an empty list here, which ends in Empty below.
                    val equipment =
                        data?.equipment?.filter { it.type == "CM" } ?: emptyList()

                    // The phone line state is stored from the "OV" service, if present
                    val ovService =
                        data?.services?.firstOrNull { it.serviceName == "OV" }
                    // Phone data is saved before the equipment checks, so it is stored even when
                    // the final event is Empty. savePhoneInfo launches its own coroutine that is
                    // not awaited, so its writes may finish after the event is sent.
                    if (ovService != null) {
                        val _phoneStatus =
                            if (ovService.activationStatus == "PROV COMPLETE") {
                                "provisioning_successful"
                            } else {
                                "provisioning_fail"
                            }
                        // A missing phone number becomes "", which makes savePhoneInfo clear the
                        // stored number.
                        savePhoneInfo(ovService.phoneNumber ?: "", _phoneStatus)
                    }

                    if (equipment.isEmpty()) {
                        eventChannel.send(ApiResult.Empty)
                        return@launch
                    }
                    // Only the first "CM" entry decides the outcome; later ones are ignored.
                    val e = equipment[0]

                    Logger.instance.tag("Provision").debug("cpeStatus - activationStatus:${e.activationStatus}")
                    // Any value other than exactly "PROV COMPLETE", including null, ends with
                    // Empty, and no firmware check is made.
                    if (e.activationStatus.isNullOrEmpty() || e.activationStatus != "PROV COMPLETE") {
                        eventChannel.send(
                            ApiResult.Empty
                        )
                        return@launch
                    }
                    when (
                        val now =
                            orderLookUpUseCase.getCpeStatus(
                                activationCode,
                                "PreProvisionFailureViewModel.getFwStatus"
                            )
                    ) {
                        is Resource.Success -> {
                            val status = now.data?.firmware?.status ?: ""
                            val uptime = now.data?.device?.uptime ?: ""

                            // Example: uptime "120" with status "applied" sends Cancelled, while
                            // uptime "0" or status "pending" sends Empty. Missing fields default
                            // to "", which is not "0", so a missing uptime with status "failed"
                            // still sends Cancelled.
                            if (uptime != "0" && (status == "applied" || status == "failed")) {
                                eventChannel.send(
                                    ApiResult.Cancelled
                                )
                            } else {
                                eventChannel.send(
                                    ApiResult.Empty
                                )
                            }
                            return@launch
                        }

                        is Resource.Error, is Resource.Loading -> {
                            eventChannel.send(
                                ApiResult.Empty
                            )
                            return@launch
                        }
                    }
                }

                is Resource.Error, is Resource.Loading -> {
                    eventChannel.send(ApiResult.Empty)
                    return@launch
                }
            }
        }
    }

    val isLoading get() = loadingState.value
    /**
     * Same value as isLoading.
     */
    val isBusy get() = isLoading

    fun setLoading(status: Boolean) {
        updateLoadingState(status)
    }

    private fun updateLoadingState(value: Boolean) {
        loadingState.value = value
    }


    /**
     * The number and the status are handled independently. A non-empty value is saved and an empty
     * one clears its stored preference, so passing "" never leaves an old value behind.
     */
    fun savePhoneInfo(phoneNumber: String, phoneStatus: String) {
        viewModelScope.launch(Dispatchers.IO) {
            when {
                phoneNumber.isNotEmpty() -> {
                    Logger.instance.tag("ProvisionFailure").debug("Saving phoneNumber to Pref: $phoneNumber")
                    preferenceStorage.savePhoneNumber(phoneNumber)
                }

                else -> {
                    Logger.instance.tag("ProvisionFailure")
                        .debug("phoneNumber is empty, clearing stored value")
                    preferenceStorage.clearPhoneNumber()
                }
            }
            when {
                phoneStatus.isNotEmpty() -> {
                    Logger.instance.tag("ProvisionFailure").debug("Saving PhoneStatus to Pref:$phoneStatus")
                    preferenceStorage.savePhoneStatus(phoneStatus)
                }

                else -> {
                    Logger.instance.tag("ProvisionFailure").debug("PhoneStatus is empty, clearing stored value")
                    preferenceStorage.clearPhoneStatus()
                }
            }
        }
    }

}
