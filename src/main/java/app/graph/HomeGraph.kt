package app.graph

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.spotlight.HomeScreen
import com.google.gson.Gson
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import cylatra.MasterProfileAvatar
import java.net.URLDecoder
import t8.PromoMoreInfoScreen

/** Key under which home hands the tapped spotlight card to its promo page (Card.toJson: "/" written as "@"). */
private const val SPOT_LIGHT_CARD_DATA = "spot_light_card_data"

/** The troubleshoot state that home shares with the troubleshoot flows: one per activity. */
@Composable
private fun activityTroubleShoot(): TroubleShootSharedViewModel =
    viewModel(viewModelStoreOwner = LocalActivity.current as ComponentActivity)

/** The spotlight card the previous screen (home) saved, or an empty card when it saved none. */
private fun spotlightCard(nav: NavHostController): Card =
    nav.previousBackStackEntry?.savedStateHandle?.get<String>(SPOT_LIGHT_CARD_DATA)
        ?.let { Gson().fromJson(it.replace("@", "/"), Card::class.java) } ?: Card()

/**
 * Home (every route that leads back to it), the promo "more info" page of a spotlight card and the
 * first-use master profile avatar.
 */
fun NavGraphBuilder.homeGraph(nav: NavHostController, navigate: (String) -> Unit) {
    val saveData: (String, String, Boolean) -> Unit = { key, data, _ ->
        nav.currentBackStackEntry?.savedStateHandle?.set(key, data)
    }
    listOf(
        NavRoute.GreetingToHomeScreen, NavRoute.GreetingToHomeScreenAutoLogin, NavRoute.AppLoadingToHomeScreen,
        NavRoute.AppLoadingToHomeScreenAutoLogin, NavRoute.PopToHomeScreen, NavRoute.ChatLandingScreenToHomeScreen,
        NavRoute.MasterProfileAvatarToHomeScreen, NavRoute.ProfileCancelToHome,
        NavRoute.AutoPaymentFailureYouAreAllSetToHomeScreen, NavRoute.SheduePayYouAreAllSetScreenToHomeScreen,
        NavRoute.CancelAddingScreenToHomeScreen, NavRoute.SaveFailureScreenToHomeScreen,
        NavRoute.AutoPayYouAreAllSetToHomeScreen, NavRoute.PaymentScheduleFailureScreenToHomeScreen,
        NavRoute.BillingHomeScreenToHomeScreen, NavRoute.MyBillHomeScreenToHomeScreen,
        NavRoute.OpenYourStreamBoxScreenToHomeScreen, NavRoute.LookingServiceStreamScreenToHomeScreen,
        NavRoute.TalveLiaScreenToHome, NavRoute.TroubleshootScreenToHome, NavRoute.ToDashboardScreen,
        NavRoute.ThankYouTurnOnAutoPayScreenToHomeScreen, NavRoute.SuccessfullyTurnedOffAutoPayToHomeScreen,
        NavRoute.BillingSystemUnavailableScreenToHomeScreen, NavRoute.PaymentFailureScreenToHomeScreen,
        NavRoute.ProfileAddDeviceToHome, NavRoute.WifiListingScreenToHome,
    ).forEach { route ->
        composable(route.route) {
            HomeScreen.render(
                getView = navigate,
                troubleShootSharedViewModel = activityTroubleShoot(),
                registerMyAccountHomeAnimationCall = saveData,
            )
        }
    }
    composable(NavRoute.SpotlightToSpotlightPromoScreen.route) {
        PromoMoreInfoScreen(onOpenUrl = navigate, viewModel = hiltViewModel(), chatViewModel = hiltViewModel(), card = spotlightCard(nav))
    }
    composable(NavRoute.MasterNicknameToMasterProfileAvatar.route + "/{name}") { entry ->
        MasterProfileAvatar.Render(
            name = URLDecoder.decode(entry.arguments?.getString("name").orEmpty(), "UTF-8"),
            viewModel = hiltViewModel(),
            onNavigate = navigate,
        )
    }
}
