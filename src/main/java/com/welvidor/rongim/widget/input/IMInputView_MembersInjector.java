package com.welvidor.rongim.widget.input;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;
import com.welvidor.rongim.widget.input.IMInputView;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.chat.CallModeStore;

/**
 * Fills authController and userData on an IMInputView that already exists; nothing here constructs
 * the view.
 */
@QualifierMetadata
@DaggerGenerated
public final class IMInputView_MembersInjector implements MembersInjector<IMInputView> {
  public final Provider<CallModeStore> authControllerProvider;

  public final Provider<UserInMemoryDatasource> userDataProvider;

  public IMInputView_MembersInjector(Provider<CallModeStore> authControllerProvider,
      Provider<UserInMemoryDatasource> userDataProvider) {
    this.authControllerProvider = authControllerProvider;
    this.userDataProvider = userDataProvider;
  }

  public static MembersInjector<IMInputView> create(
      Provider<CallModeStore> authControllerProvider,
      Provider<UserInMemoryDatasource> userDataProvider) {
    return new IMInputView_MembersInjector(authControllerProvider, userDataProvider);
  }

  @Override
  public void injectMembers(IMInputView instance) {
    // authController is set before userData, each from a fresh provider call per injection.
    injectAuthController(instance, authControllerProvider.get());
    injectUserData(instance, userDataProvider.get());
  }

  /**
   * IMInputView.authController holds a CallModeStore and is written from this package, so it must
   * stay public under that name.
   */
  @InjectedFieldSignature("com.welvidor.rongim.widget.input.IMInputView.authController")
  public static void injectAuthController(IMInputView instance, CallModeStore authController) {
    instance.authController = authController;
  }

  /**
   * userData follows the same rule: public in IMInputView, with this exact name.
   */
  @InjectedFieldSignature("com.welvidor.rongim.widget.input.IMInputView.userData")
  public static void injectUserData(IMInputView instance, UserInMemoryDatasource userData) {
    instance.userData = userData;
  }
}
