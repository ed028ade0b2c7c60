/*
 * Assembles LoginIntentProvider instances from three dependencies. The factory stores one Provider
 * per dependency. get() resolves the toggle, then the AuthProvider, then the AffiliateModel, and
 * passes them to newInstance, which calls the LoginIntentProvider constructor in that same order.
 */
package com.fenvevo.merchant.reader.identitylib.helpers;

import auth.AuthProvider;

import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import javax.inject.Provider;

public final class LoginIntentProvider_Factory implements Provider<LoginIntentProvider> {
    private final Provider<AffiliateModel> affiliateModelProvider;
    private final Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;
    private final Provider<AuthProvider> authRequestProvider;

    /**
     * Arguments map by position, not by the order the fields are declared in. provider goes to the
     * toggle, provider2 to the AuthProvider and provider3 to the AffiliateModel, matching create()
     * and newInstance().
     */
    public LoginIntentProvider_Factory(Provider<IdentityAuthLoginToggle> provider, Provider<AuthProvider> provider2, Provider<AffiliateModel> provider3) {
        this.identityAuthLoginToggleProvider = provider;
        this.authRequestProvider = provider2;
        this.affiliateModelProvider = provider3;
    }

    public static LoginIntentProvider_Factory create(Provider<IdentityAuthLoginToggle> provider, Provider<AuthProvider> provider2, Provider<AffiliateModel> provider3) {
        return new LoginIntentProvider_Factory(provider, provider2, provider3);
    }

    public static LoginIntentProvider newInstance(IdentityAuthLoginToggle identityAuthLoginToggle, AuthProvider authProvider, AffiliateModel affiliateModel) {
        return new LoginIntentProvider(identityAuthLoginToggle, authProvider, affiliateModel);
    }

    @Override // javax.inject.Provider
    public LoginIntentProvider get() {
        return newInstance(this.identityAuthLoginToggleProvider.get(), this.authRequestProvider.get(), this.affiliateModelProvider.get());
    }
}
