/*
 * Fills the manager field of UserStateListActivity through Dagger. create or the constructor keeps
 * a Provider, injectMembers asks it for a value when an activity is injected, and the static
 * helper writes that value to the field, which must not be private because it is set from this
 * class.
 */
package com.welvidor.natives.ivp.ralsania;

import app.crypto.RealPersonStatusManager;
import com.welvidor.natives.ivp.ralsania.UserStateListActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets the single realCertStatusManager field on UserStateListActivity and nothing else.
 */
@DaggerGenerated
@QualifierMetadata
public final class UserStateListActivity_MembersInjector implements MembersInjector<UserStateListActivity> {
  /**
   * Held for the injector's lifetime; no manager is built until injectMembers runs.
   */
  public final Provider<RealPersonStatusManager> realCertStatusManagerProvider;

  public UserStateListActivity_MembersInjector(
      Provider<RealPersonStatusManager> realCertStatusManagerProvider) {
    this.realCertStatusManagerProvider = realCertStatusManagerProvider;
  }

  /**
   * Same as calling the constructor, but returns the MembersInjector interface type.
   */
  public static MembersInjector<UserStateListActivity> create(
      Provider<RealPersonStatusManager> realCertStatusManagerProvider) {
    return new UserStateListActivity_MembersInjector(realCertStatusManagerProvider);
  }

  @Override
  public void injectMembers(UserStateListActivity instance) {
    // A new get() on each call; whether instances are shared depends on how the binding is scoped.
    injectRealCertStatusManager(instance, realCertStatusManagerProvider.get());
  }

  /**
   * The annotation records the fully qualified name of the field this helper writes.
   */
  @InjectedFieldSignature("com.welvidor.natives.ivp.ralsania.UserStateListActivity.realCertStatusManager")
  public static void injectRealCertStatusManager(UserStateListActivity instance,
      RealPersonStatusManager realCertStatusManager) {
    // No null check is made, and any value already in the field is overwritten.
    instance.realCertStatusManager = realCertStatusManager;
  }
}
