/*
 * Defines the closed set of actions the login flow can receive, some of which carry entered text
 * or a target route.
 */
package app.login

sealed class LoginAction {

    object Idle : LoginAction()
    object Back : LoginAction()
    data class EnteredUsername(val username: String) : LoginAction()

    data class EnteredPassword(val password: String) : LoginAction()
    object Submitting : LoginAction()
    object Submit : LoginAction()
    data class NavigateTo(val route: String) : LoginAction()
    object Retry : LoginAction()
    object Cancel : LoginAction()
    object Close : LoginAction()
    object Refresh : LoginAction()


}
