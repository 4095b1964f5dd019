/*
 * Builds a SocialRechargeManager from two providers, an application coroutine scope and a
 * CallModeStore; get keeps no instance and builds a new manager on each call.
 */
package app.hilt.pay;

import app.chat.CallModeStore;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SocialRechargeManager_Factory implements Factory<SocialRechargeManager> {
  public final Provider<CoroutineScope> appScopeProvider;

  /**
   * Supplies the CallModeStore that newInstance passes as the manager's second argument.
   */
  public final Provider<CallModeStore> authControllerProvider;

  public SocialRechargeManager_Factory(Provider<CoroutineScope> appScopeProvider,
      Provider<CallModeStore> authControllerProvider) {
    this.appScopeProvider = appScopeProvider;
    this.authControllerProvider = authControllerProvider;
  }

  @Override
  public SocialRechargeManager get() {
    // Both providers are read at call time, scope first, so each call receives whatever objects
    // the providers hand out then.
    return newInstance(appScopeProvider.get(), authControllerProvider.get());
  }

  public static SocialRechargeManager_Factory create(Provider<CoroutineScope> appScopeProvider,
      Provider<CallModeStore> authControllerProvider) {
    return new SocialRechargeManager_Factory(appScopeProvider, authControllerProvider);
  }

  /**
   * Constructs directly, skipping the providers, for callers that already hold the scope and
   * store.
   */
  public static SocialRechargeManager newInstance(CoroutineScope appScope,
      CallModeStore authController) {
    return new SocialRechargeManager(appScope, authController);
  }
}
