/*
 * Builds a MainViewModel from a CoroutineScope, a SocialGiftRepository, SharedPreferences and a
 * FateInfoRepository. create() stores the four providers. get() asks each provider in parameter
 * order and passes the results to newInstance(), which calls the MainViewModel constructor.
 */
package com.welvidor.natives.ivp.mainpage;

import android.content.SharedPreferences;

import fate.FateInfoRepository;

import dagger.internal.Factory;

import com.welvidor.natives.ivp.mainpage.MainViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

import gift.SocialGiftRepository;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * The scope is handed in rather than created here, so this factory neither owns nor cancels it.
   */
  public final Provider<CoroutineScope> appScopeProvider;

  public final Provider<SocialGiftRepository> giftRepoProvider;

  public final Provider<SharedPreferences> spProvider;

  public final Provider<FateInfoRepository> fateInfoRepositoryProvider;

  /**
   * Parameter order matches create() and newInstance(); keep all three in step with the
   * MainViewModel constructor.
   */
  public MainViewModel_Factory(Provider<CoroutineScope> appScopeProvider,
      Provider<SocialGiftRepository> giftRepoProvider, Provider<SharedPreferences> spProvider,
      Provider<FateInfoRepository> fateInfoRepositoryProvider) {
    this.appScopeProvider = appScopeProvider;
    this.giftRepoProvider = giftRepoProvider;
    this.spProvider = spProvider;
    this.fateInfoRepositoryProvider = fateInfoRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Each get() call returns a new MainViewModel. The four providers are asked left to right, so
    // an exception from giftRepoProvider leaves spProvider and fateInfoRepositoryProvider unasked.
    return newInstance(appScopeProvider.get(), giftRepoProvider.get(), spProvider.get(), fateInfoRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(Provider<CoroutineScope> appScopeProvider,
      Provider<SocialGiftRepository> giftRepoProvider, Provider<SharedPreferences> spProvider,
      Provider<FateInfoRepository> fateInfoRepositoryProvider) {
    return new MainViewModel_Factory(appScopeProvider, giftRepoProvider, spProvider, fateInfoRepositoryProvider);
  }

  /**
   * Arguments go to the constructor positionally, so swapping two of the same type would compile
   * silently.
   */
  public static MainViewModel newInstance(CoroutineScope appScope, SocialGiftRepository giftRepo,
      SharedPreferences sp, FateInfoRepository fateInfoRepository) {
    // Because this method is static, callers that already hold the four values can build a
    // MainViewModel without any providers.
    return new MainViewModel(appScope, giftRepo, sp, fateInfoRepository);
  }
}
