package app.addperson

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.extender.HouseholdUseCase
import app.household.HouseholdEvent
import app.household.HouseholdResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The first-use master profile nickname: holds the typed nickname and the result of checking it
 * against the profile name rules (HouseholdUseCase.validateProfileName).
 */
@HiltViewModel
class HouseholdViewModel @Inject constructor(
    private val householdUseCase: HouseholdUseCase
) : ViewModel() {

    private val nickname = mutableStateOf("")

    private val _householdStatus = mutableStateOf<HouseholdResult?>(null)
    val householdStatus: State<HouseholdResult?> = _householdStatus

    fun currentNickname(): String = nickname.value

    /** Starts with an empty nickname and no check result. */
    fun initialize() {
        nickname.value = ""
        _householdStatus.value = null
    }

    /** Offers the account holder's first name (cut to the field's 12 characters) while none is typed. */
    fun refresh() {
        viewModelScope.launch {
            val firstName = householdUseCase.getUserAccount().data?.firstName.orEmpty()
            if (nickname.value.isEmpty() && firstName.isNotEmpty()) {
                nickname.value = firstName.take(MAX_NICKNAME_LENGTH)
            }
        }
    }

    fun onEvent(event: HouseholdEvent) {
        when (event) {
            is HouseholdEvent.NicknameChanged -> {
                nickname.value = event.nickname
                _householdStatus.value = householdUseCase.validateProfileName(event.nickname)
            }
        }
    }

    private companion object {
        const val MAX_NICKNAME_LENGTH = 12
    }
}
