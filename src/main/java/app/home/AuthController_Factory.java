package app.home;

import ax.e_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import jz.a_2;

import app.chat.CallModeStore;

/**
 * The scope is only recorded here; this factory does not cache, so every get() constructs a new
 * LoginStateHolder.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AuthController_Factory implements e_2<LoginStateHolder> {
  /**
   * Despite the name, this supplies the CallModeStore passed to LoginStateHolder.
   */
  public final a_2<CallModeStore> authControllerProvider;

  public AuthController_Factory(a_2<CallModeStore> authControllerProvider) {
    this.authControllerProvider = authControllerProvider;
  }

  @Override
  public LoginStateHolder get() {
    return newInstance(authControllerProvider.get());
  }

  public static AuthController_Factory create(a_2<CallModeStore> authControllerProvider) {
    return new AuthController_Factory(authControllerProvider);
  }

  public static LoginStateHolder newInstance(CallModeStore authController) {
    return new LoginStateHolder(authController);
  }
}
