/*
 * Stores an autopay-failed flag and the saved nickname in the current back stack entry's saved
 * state.
 */
package billpay

class ShowSaveResultCoroutine(private val addCardInfoViewModel: AddCardInfoViewModel,private val nickname:String) {
    suspend fun run(){
        // With no current entry, both writes are skipped.
        addCardInfoViewModel.navController.currentBackStackEntry?.savedStateHandle?.set(
            "add card or checking account saved but autopay failed",
            true
        )

        addCardInfoViewModel.navController.currentBackStackEntry?.savedStateHandle?.set(
            "add card or checking account saved nickname",
            nickname
        )
    }


}
