/*
 * Builds GreetingViewModel objects from two providers, one giving a UserStateRepository and one an
 * AliasGreetDao. get asks both providers and passes their values to newInstance, which calls the
 * constructor. newInstance can also be called directly with values already at hand.
 */
package com.welvidor.natives.ivp.audio.greet;

import dagger.internal.Factory;

import com.welvidor.ivp.core.data.dao.AliasGreetDao;
import com.welvidor.natives.ivp.audio.greet.GreetingViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import is.UserStateRepository;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GreetingViewModel_Factory implements Factory<GreetingViewModel> {
  public final Provider<UserStateRepository> aliasSendGreetUseCaseProvider;

  public final Provider<AliasGreetDao> aliasGreetDaoProvider;

  public GreetingViewModel_Factory(Provider<UserStateRepository> aliasSendGreetUseCaseProvider,
      Provider<AliasGreetDao> aliasGreetDaoProvider) {
    this.aliasSendGreetUseCaseProvider = aliasSendGreetUseCaseProvider;
    this.aliasGreetDaoProvider = aliasGreetDaoProvider;
  }

  /**
   * Fetches the UserStateRepository first, then the AliasGreetDao, and builds a new view model on
   * every call.
   */
  @Override
  public GreetingViewModel get() {
    return newInstance(aliasSendGreetUseCaseProvider.get(), aliasGreetDaoProvider.get());
  }

  public static GreetingViewModel_Factory create(
      Provider<UserStateRepository> aliasSendGreetUseCaseProvider,
      Provider<AliasGreetDao> aliasGreetDaoProvider) {
    return new GreetingViewModel_Factory(aliasSendGreetUseCaseProvider, aliasGreetDaoProvider);
  }

  /**
   * The UserStateRepository goes in as the first constructor argument and the AliasGreetDao as the
   * second.
   */
  public static GreetingViewModel newInstance(UserStateRepository aliasSendGreetUseCase,
      AliasGreetDao aliasGreetDao) {
    return new GreetingViewModel(aliasSendGreetUseCase, aliasGreetDao);
  }
}
