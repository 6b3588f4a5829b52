package billpay

import androidx.compose.runtime.MutableState

class ScreenDisabler(private val viewModel: AddCheckingAccountViewModel, private val savedFlag: MutableState<Boolean>) {
    suspend fun run() {
        viewModel.loadBillAccountFromDb()
        // Runs only after the load has started. If it throws, the flag stays unchanged.
        savedFlag.value = true
    }
}
