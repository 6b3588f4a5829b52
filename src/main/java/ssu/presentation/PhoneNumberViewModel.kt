/*
 * Reads the stored phone number and phone status and turns them into UI state: a formatted number,
 * a non-empty flag, the raw status and a derived setup state. Missing stored values become empty
 * strings, so every check below only tests emptiness. Both StateFlows are shared in viewModelScope
 * and keep their upstream alive for 5 seconds after the last collector leaves.
 */
package ssu.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.AppUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PhoneNumberViewModel @Inject constructor(
    private val preferenceStorage: PreferenceStorage,
) : ViewModel() {

    private val phoneNumber: Flow<String> = preferenceStorage.phoneNumber.map { it.orEmpty() }

    val phoneNumberState: StateFlow<String> = phoneNumber
        .toPhoneFormat() // domain mapping
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = ""
        )

    /**
     * A cold flow that is not shared, so each collector subscribes to preference storage
     * separately.
     */
    val isPhoneNumberValid: Flow<Boolean> = phoneNumber
        .map { it.isNotEmpty() }

    val phoneStatus: Flow<String> = preferenceStorage.phoneStatus.map { it.orEmpty() }

    val provisioningState: StateFlow<PhoneSetupState?> =
        combine(
            phoneNumber,
            phoneStatus
        ) { number, status ->

            when {
                number.isEmpty() ->
                    PhoneSetupState.NoPhone

                status == "provisioning_successful" ->
                    PhoneSetupState.PhoneSuccess

                status.isNotEmpty() ->
                    PhoneSetupState.PhoneFailure

                else ->
                    PhoneSetupState.Loading
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = PhoneSetupState.Loading
        )

    /**
     * Applies AppUtil.toPhoneFormat to each emitted value, including the empty string.
     */
    private fun Flow<String>.toPhoneFormat(): Flow<String> =
        map { value ->
            AppUtil.toPhoneFormat(value)
        }
}
