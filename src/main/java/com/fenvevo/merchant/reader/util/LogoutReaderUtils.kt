/*
 * Tears down a reader session in two independent calls. logout() clears credentials by one of two
 * paths picked by IdentityAuthLoginToggle, then wipes the stored country, last merchant code and
 * activation code. clearState() resets the affiliate, order pad, reader core and RPC listener
 * state. logout() does not call clearState(), so callers that need both must call each one.
 */
package com.fenvevo.merchant.reader.util

import auth.AuthProvider
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.identitylib.network.rpcActions.rpcActionLogout
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.AffiliateModel
import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.network.rpcReaderManager
import java.util.Objects
import javax.inject.Inject

class LogoutReaderUtils @Inject constructor(
    private val identityModel: IdentityModel,
    private val identityAuthLoginToggle: IdentityAuthLoginToggle,
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val identityPreferencesManager: IdentityPreferencesManager,
    private val authRequestProvider: AuthProvider,
    private val affiliateModel: AffiliateModel,
    private val rpcReaderManager: rpcReaderManager,
    private val readerCoreManager: ReaderCoreManager,
) {

    /**
     * Runs when the auth-login toggle is on: it marks the identity as not logged in with auth and
     * clears the AuthProvider. The access token and stored password are left untouched on this
     * path.
     */
    private fun clearAuthLoginCredentials(identityModel: IdentityModel) {
        Objects.toString(identityModel)
        identityModel.setIsLoggedInWithAuth(false)
        authRequestProvider.clear()
    }

    /**
     * Runs when the toggle is off: if an access token is present, the logout RPC is posted before
     * the token is cleared. The stored password is set to null whether or not a token existed.
     */
    private fun clearOldLoginCredentials(identityModel: IdentityModel) {
        Objects.toString(identityModel)
        if (identityModel.accessToken != null) {
            val action = rpcActionLogout()
            rpcReaderManager.postAction(action)
            identityModel.clearAccessToken()
        }
        identityPreferencesManager.setPassword(null)
    }

    /**
     * Resets in-memory session state only; no stored preference is changed here.
     */
    fun clearState() {
        affiliateModel.reset()
        OrderModel.Instance().clearOrderPad()
        readerCoreManager.reset()
        // remove all listeners
        rpcReaderManager.clearResponseListeners()
    }

    fun logout() {
        // The toggle is read at the moment of logout, so exactly one of the two credential paths
        // runs per call.
        if (identityAuthLoginToggle.isEnabled) {
            clearAuthLoginCredentials(identityModel)
        } else {
            clearOldLoginCredentials(identityModel)
        }


        // These three preference resets run after either credential path.
        identityPreferencesManager.setCountry(null)
        identityPreferencesManager.setLastLoggedInMerchantCode(null)
        readerPreferencesManager.setActivationCode(null)

    }
}
