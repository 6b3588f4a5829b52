package billpay

import androidx.compose.runtime.MutableState

class ScreenDisabler(private val viewModel: AddCheckingAccountViewModel, private val savedFlag: MutableState<Boolean>) {
    suspend fun run() {
        viewModel.loadData()
        // Runs only after loadData returns. If loadData throws, the flag stays unchanged.
        AddCheckingAccountScreen.setSavedFlagStatic(io = savedFlag, value = true)
    }
}
