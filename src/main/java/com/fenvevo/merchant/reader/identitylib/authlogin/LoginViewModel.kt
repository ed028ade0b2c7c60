/*
 * Runs the login flow for an auth screen and reports its outcome as one-shot actions on a LiveData
 * stream. login builds a request config from an optional hint, collects the provider's result flow
 * in viewModelScope and posts a success action. Any exception thrown along the way is caught by a
 * shared handler and turned into a failure action. Observers read onLoginAction, and sendAction is
 * the one place in this class where actions are posted. The isLoginCompleted flag is set by
 * callers and lets handleReturningToLoginAfterLogout raise the welcome-screen event once per
 * completed login.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin

import autherror.AuthCancelledException
import autherror.InvalidAuthStateError
import autherror.LoginFlowError
import autherror.LoginFlowException
import autherror.NullDataException
import autherror.UnhandledAuthError
import authresult.AuthResultEmpty
import authresult.AuthResultSuccess
import auth.AuthProvider
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fenvevo.base.analytics.observability.FirebaseWrapper
import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.SingleLiveEvent
import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.AppAuthRequestConfigProvider
import analytics.OptimizelyAnalyticsClient
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class LoginViewModel(
    private val firebaseWrapper: FirebaseWrapper,
    private val optimizelyAnalytics: OptimizelyAnalyticsClient,
    private val appAuthRequestConfigProvider: AppAuthRequestConfigProvider,
    private val authRequestProvider: AuthProvider,
    private val identityObservabilityLogger: IdentityObservabilityLogger,
    ) : ViewModel() {

    /**
     * A getter rather than an initializer, so it can refer to mutableOnLoginAction, which is
     * declared further down, without reading it before it is set.
     */
    val onLoginAction: LiveData<OnAuthLoginAction>
        get() = mutableOnLoginAction

    private val mutableShouldShowWelcomeScreen = MutableLiveData<Event<Boolean>>()
    val shouldShowWelcomeScreen: LiveData<Event<Boolean>> = mutableShouldShowWelcomeScreen
    /**
     * Set by callers, not in this class; handleReturningToLoginAfterLogout reads it and resets it
     * to false.
     */
    var isLoginCompleted = false
    var isAutoLogin = false
    private val mutableOnLoginAction = SingleLiveEvent<OnAuthLoginAction>()

    /**
     * Maps a login-flow exception to an action: null data and cancellation each post their own
     * action, while UnhandledAuthError and InvalidAuthStateError are rethrown instead of becoming
     * an action.
     */
    private fun handleLoginException(authRequestException: LoginFlowException) {
        when (authRequestException) {
            NullDataException -> sendAction(OnAuthLoginAction.NullDataFailure)
            AuthCancelledException -> sendAction(OnAuthLoginAction.AuthCancelled)
            UnhandledAuthError, InvalidAuthStateError -> throw authRequestException
            else -> authRequestException.toString()
        }
    }

    fun login(loginHint: String? = null): Job {
        // Failures from the config lookup or the login flow go to showAuthHandler; cancelled and
        // null-data failures post their own actions, others an unknown login-flow error.
        // Cancelling the returned Job posts nothing, since cancellation never reaches the handler.
        return viewModelScope.launch(showAuthHandler) {
            // An exception thrown while building the config goes straight to showAuthHandler,
            // before the login flow is ever collected.
            val authRequestConfig = appAuthRequestConfigProvider.getAuthRequestConfig(loginHint)
            // collectLatest cancels work on an earlier result when a newer one arrives, and only
            // success results post an action.
            authRequestProvider.login(authRequestConfig).collectLatest { result ->
                when (result) {
                    is AuthResultSuccess -> {
                        sendAction(OnAuthLoginAction.Succeeded(""))
                    }

                    AuthResultEmpty -> {
                        // An empty result sends no action
                    }
                }
            }
        }
    }

    @VisibleForTesting
    internal fun sendAction(action: OnAuthLoginAction) {
        mutableOnLoginAction.postValue(action)
    }

    fun userUpdated(userIdentifier: String) {
        // Passes the same identifier to both the Firebase wrapper and the Optimizely client.
        firebaseWrapper.setUserIdentifier(userIdentifier)
        optimizelyAnalytics.setUserID(userIdentifier)
    }

    fun handleReturningToLoginAfterLogout() {
        if (isLoginCompleted) {
            // Assigning value directly must happen on the main thread. Clearing the flag
            // afterwards means a second call with no new completed login shows nothing.
            mutableShouldShowWelcomeScreen.value = Event(true)
            isLoginCompleted = false
        }
    }

    /**
     * A property initialised at construction, so it exists before any login call. The two
     * exception values are matched by equality, and both are LoginFlowException values, so the
     * cast below holds.
     */
    private val showAuthHandler =
        CoroutineExceptionHandler { _, throwable ->
            when (throwable) {
                NullDataException, AuthCancelledException ->
                    handleLoginException(throwable as LoginFlowException)
                else ->
                    sendAction(OnAuthLoginAction.AuthRequestError(LoginFlowError.UnknownLoginFlowError))
            }
        }

    /**
     * Builds a LoginViewModel from the injected dependencies whatever modelClass is requested,
     * which is why the cast to T is unchecked.
     */
    class Factory
        @Inject
        constructor(
            private val firebaseWrapper: FirebaseWrapper,
            private val optimizelyAnalytics: OptimizelyAnalyticsClient,
            private val appAuthRequestConfigProvider: AppAuthRequestConfigProvider,
            private val authRequestProvider: AuthProvider,
            private val identityObservabilityLogger: IdentityObservabilityLogger,
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LoginViewModel(
                    firebaseWrapper,
                    optimizelyAnalytics,
                    appAuthRequestConfigProvider,
                    authRequestProvider,
                    identityObservabilityLogger,
                ) as T
            }
        }
}
