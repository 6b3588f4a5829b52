package billpay

import androidx.compose.runtime.MutableState

class ScreenEnabler(private val viewModel: AddCheckingAccountViewModel, private val savedFlag: MutableState<Boolean>) {
    suspend fun run() {
        viewModel.loadData()
        // Runs only after loadData returns. If loadData throws, the flag stays unchanged.
        AddCheckingAccountScreen.setFlagStatic(io = savedFlag, value = true)
    }
}
