/*
 * Creates a LoginStateHolder from a CallModeStore provider, reading the provider anew on each get
 * and keeping no instance of its own.
 */
package app.home;

import dagger.internal.Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.chat.CallModeStore;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class LoginStateHolder_Factory implements Factory<LoginStateHolder> {
  public final Provider<CallModeStore> authControllerProvider;

  public LoginStateHolder_Factory(Provider<CallModeStore> authControllerProvider) {
    this.authControllerProvider = authControllerProvider;
  }

  @Override
  public LoginStateHolder get() {
    // The store is obtained here, at call time, not in the constructor, so building the factory
    // does not yet obtain it.
    return newInstance(authControllerProvider.get());
  }

  public static LoginStateHolder_Factory create(Provider<CallModeStore> authControllerProvider) {
    return new LoginStateHolder_Factory(authControllerProvider);
  }

  /**
   * Direct construction for callers that already hold a CallModeStore.
   */
  public static LoginStateHolder newInstance(CallModeStore authController) {
    return new LoginStateHolder(authController);
  }
}
