/*
 * Lists the outcomes LoginViewModel posts after a login attempt: success, missing data,
 * cancellation or a login-flow error.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin

import autherror.LoginFlowError

sealed interface OnAuthLoginAction {

    data class Succeeded(val token: String) : OnAuthLoginAction

    object NullDataFailure : OnAuthLoginAction

    object AuthCancelled : OnAuthLoginAction

    data class AuthRequestError(val loginFlowError: LoginFlowError) : OnAuthLoginAction
}
