package accounthome

import android.app.Application
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppReviewManager
import app.auth.usecase.LogoutUseCase
import app.navigation.NavRoute
import app.ui.UiEvent
import billing.BillPayUseCase
import billpay.CardType
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.maui.listbillpay.AccountsItem
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillPayAccounts
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ConfigConstants
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * My Account home, About my service and More Wi-Fi options: the account's name and service
 * details, the bill account number, the account spotlight banner, the review prompt timer, and
 * sign out (back to the login screen).
 */
@HiltViewModel
class AccountHomeViewModel @Inject constructor(
    application: Application,
    private val logoutUseCase: LogoutUseCase,
    private val billPayUseCase: BillPayUseCase,
    private val preferenceStorage: PreferenceStorage,
    private val db: DbDataStore,
    private val appReviewManager: AppReviewManager,
) : ScopedViewModel(application) {

    /** Name, plan, group name and who handles the service, as shown by My Account and About. */
    data class AccountUiState(
        val accountName: String = "",
        val title: String = "",
        val subtitle: String = "",
        val footer: String = "",
    )

    private val tag = "AccountHomeViewModel"

    private val _accountUiState = MutableStateFlow(AccountUiState())
    val accountUiState: StateFlow<AccountUiState> = _accountUiState.asStateFlow()

    private val _billAccountsState = MutableStateFlow<List<AccountsItem>>(emptyList())
    val billAccountsState: StateFlow<List<AccountsItem>> = _billAccountsState.asStateFlow()

    private val _spotlightCards = mutableStateOf<List<Card>>(emptyList())
    val spotlightCards: State<List<Card>> = _spotlightCards

    private val _feedbackUrl = mutableStateOf("")
    val feedbackUrl: State<String> = _feedbackUrl

    private val eventChannel = Channel<UiEvent>()
    val eventFlow: Flow<UiEvent> = eventChannel.receiveAsFlow()

    /** Turns true when the review prompt's wait for the current screen has run out. */
    val timerCompleted: StateFlow<Boolean> = appReviewManager.getRatingCondition()

    var screenTag: String = ""
        private set

    fun setScreenName(name: String) {
        screenTag = name
    }

    // The About screen reads the account without registering a lifecycle owner.
    init {
        loadAccount()
    }

    fun registerLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        CMAAnalytics.logEvent(tag, "onStart")
        loadAccount()
    }

    private fun loadAccount() {
        viewModelScope.launch(Dispatchers.IO) {
            val account = db.getAccount() ?: MyAccountModel()
            _accountUiState.value = AccountUiState(
                accountName = listOfNotNull(account.firstName, account.lastName)
                    .filter { it.isNotEmpty() }.joinToString(" "),
                title = "${account.bwDown ?: 0}/${account.bwUp ?: 0} Mbps",
                subtitle = account.homeId ?: "",
                footer = account.region ?: "",
            )
            _feedbackUrl.value = ConfigState.getConfigItemByKey(ConfigConstants.FEEDBACK_TEXT)
            _spotlightCards.value = db.getAllSpotLightCardsByType(CardType.PROMO).filter { it.banner != null }
            val accounts = billPayUseCase.fetchBillAccounts(tag)
            if (accounts is Resource.Success<*>) {
                _billAccountsState.value =
                    (accounts.data as? BillPayAccounts)?.accounts?.filterNotNull() ?: emptyList()
            }
        }
    }

    /** Stops the review prompt's timer for the screen being left. */
    fun dismissReview() {
        appReviewManager.cancelTimer()
    }

    fun enableAppRestart(enable: Boolean) {
        viewModelScope.launch {
            preferenceStorage.enableAppRestart(enable)
        }
    }

    /** Starts the review prompt's timer for a screen. */
    fun recordScreen(screenName: String) {
        viewModelScope.launch {
            appReviewManager.startTimerForScreen(screenName)
        }
    }

    /** The timer ran out on this screen: let the review prompt decide whether to show. */
    fun recordScreen(context: Context, screenName: String) {
        viewModelScope.launch {
            appReviewManager.evaluateScreen(context, screenName)
        }
    }

    /** The household profile the profile pager shows, so Manage household opens on it. */
    fun listIndex(): Int = AppState.profilePagerState

    /** Signs out on the server and locally, then goes back to the login screen. */
    fun logout(context: Context) {
        CMAAnalytics.logEvent(tag, "logout ${context.packageName}")
        viewModelScope.launch {
            logoutUseCase.logout()
            eventChannel.send(UiEvent.NavigateTo(NavRoute.AccountHomeScreenToLoginScreen.route))
        }
    }
}
