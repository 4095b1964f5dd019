package app.greet.factory;

import ax.Factory;

import com.welvidor.ivp.core.data.dao.AliasGreetDao;
import com.welvidor.natives.ivp.audio.greet.GreetingViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import is.UserStateRepository;
import jz.Provider;

/**
 * Dagger factory for GreetingViewModel. Each get() asks both providers again, so every call builds
 * a new view model from whatever instances the providers hand out.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GreetingViewModelFactory implements Factory<GreetingViewModel> {
  public final Provider<UserStateRepository> aliasSendGreetUseCaseProvider;

  public final Provider<AliasGreetDao> aliasGreetDaoProvider;

  public GreetingViewModelFactory(Provider<UserStateRepository> aliasSendGreetUseCaseProvider,
      Provider<AliasGreetDao> aliasGreetDaoProvider) {
    this.aliasSendGreetUseCaseProvider = aliasSendGreetUseCaseProvider;
    this.aliasGreetDaoProvider = aliasGreetDaoProvider;
  }

  @Override
  public GreetingViewModel get() {
    return newInstance(aliasSendGreetUseCaseProvider.get(), aliasGreetDaoProvider.get());
  }

  public static GreetingViewModelFactory create(
      Provider<UserStateRepository> aliasSendGreetUseCaseProvider,
      Provider<AliasGreetDao> aliasGreetDaoProvider) {
    return new GreetingViewModelFactory(aliasSendGreetUseCaseProvider, aliasGreetDaoProvider);
  }

  /**
   * Argument order must match the GreetingViewModel constructor: the UserStateRepository first,
   * then the AliasGreetDao.
   */
  public static GreetingViewModel newInstance(UserStateRepository aliasSendGreetUseCase,
      AliasGreetDao aliasGreetDao) {
    return new GreetingViewModel(aliasSendGreetUseCase, aliasGreetDao);
  }
}
