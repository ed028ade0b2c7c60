/*
 * Builds LogoutReaderUtils objects for dependency injection from eight providers: identity model,
 * login toggle, reader and identity preferences, authentication, affiliate model, the
 * rpcReaderManager and the reader core manager. A factory made through create() or the constructor
 * keeps the providers and resolves them only when get() runs. The static newInstance lets callers
 * that already hold the dependencies build the object directly. Both routes end in the same
 * constructor call, with the arguments in a fixed order.
 */
package com.fenvevo.merchant.reader.util;

import auth.AuthProvider;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.network.rpcReaderManager;

import javax.inject.Provider;

public final class LogoutReaderUtils_Factory implements Provider {
  private final Provider<IdentityModel> identityModelProvider;

  private final Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

  private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

  private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

  /**
   * Supplies the AuthProvider that goes to the constructor's authRequest parameter; the field is
   * named after that parameter, not after its type.
   */
  private final Provider<AuthProvider> authRequestProvider;

  private final Provider<AffiliateModel> affiliateModelProvider;

  private final Provider<rpcReaderManager> rpcReaderManagerProvider;

  private final Provider<ReaderCoreManager> readerCoreManagerProvider;

  /**
   * Only stores the providers without calling them, so no dependency is created until get() runs.
   */
  public LogoutReaderUtils_Factory(Provider<IdentityModel> identityModelProvider,
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider,
      Provider<AuthProvider> authRequestProvider, Provider<AffiliateModel> affiliateModelProvider,
      Provider<rpcReaderManager> rpcReaderManagerProvider,
      Provider<ReaderCoreManager> readerCoreManagerProvider) {
    this.identityModelProvider = identityModelProvider;
    this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
    this.authRequestProvider = authRequestProvider;
    this.affiliateModelProvider = affiliateModelProvider;
    this.rpcReaderManagerProvider = rpcReaderManagerProvider;
    this.readerCoreManagerProvider = readerCoreManagerProvider;
  }

  @Override
  public LogoutReaderUtils get() {
    // Calls each provider exactly once per get(), in the constructor's parameter order, so a
    // provider that throws stops the build before any later provider is asked. Nothing is cached
    // here, and whether dependencies are shared between calls depends on how each provider is
    // scoped.
    return newInstance(identityModelProvider.get(), identityAuthLoginToggleProvider.get(), readerPreferencesManagerProvider.get(), identityPreferencesManagerProvider.get(), authRequestProvider.get(), affiliateModelProvider.get(), rpcReaderManagerProvider.get(), readerCoreManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the public constructor, taking the same eight providers in
   * the same order.
   */
  public static LogoutReaderUtils_Factory create(Provider<IdentityModel> identityModelProvider,
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider,
      Provider<AuthProvider> authRequestProvider, Provider<AffiliateModel> affiliateModelProvider,
      Provider<rpcReaderManager> rpcReaderManagerProvider,
      Provider<ReaderCoreManager> readerCoreManagerProvider) {
    return new LogoutReaderUtils_Factory(identityModelProvider, identityAuthLoginToggleProvider, readerPreferencesManagerProvider, identityPreferencesManagerProvider, authRequestProvider, affiliateModelProvider, rpcReaderManagerProvider, readerCoreManagerProvider);
  }

  public static LogoutReaderUtils newInstance(IdentityModel identityModel,
      IdentityAuthLoginToggle identityAuthLoginToggle,
      ReaderPreferencesManager readerPreferencesManager,
      IdentityPreferencesManager identityPreferencesManager, AuthProvider authRequest,
      AffiliateModel affiliateModel, rpcReaderManager rpcReaderManager,
      ReaderCoreManager readerCoreManager) {
    // Forwards every argument unchanged to the LogoutReaderUtils constructor. All eight parameter
    // types differ, so a reordered argument list fails to compile instead of mixing up
    // dependencies.
    return new LogoutReaderUtils(identityModel, identityAuthLoginToggle, readerPreferencesManager, identityPreferencesManager, authRequest, affiliateModel, rpcReaderManager, readerCoreManager);
  }
}
