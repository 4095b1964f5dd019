package app.home;

import android.content.SharedPreferences;

import fate.FateInfoRepository;

import ax.e_2;

import com.welvidor.natives.ivp.mainpage.MainViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import f10.t0_2;

import gift.SocialGiftRepository;

import jz.a_2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainViewModel_Factory implements e_2<MainViewModel> {
  public final a_2<t0_2> appScopeProvider;

  public final a_2<SocialGiftRepository> giftRepoProvider;

  public final a_2<SharedPreferences> spProvider;

  public final a_2<FateInfoRepository> fateInfoRepositoryProvider;

  /**
   * Parameter order matches create() and newInstance(); keep all three in step with the
   * MainViewModel constructor.
   */
  public MainViewModel_Factory(a_2<t0_2> appScopeProvider,
      a_2<SocialGiftRepository> giftRepoProvider, a_2<SharedPreferences> spProvider,
      a_2<FateInfoRepository> fateInfoRepositoryProvider) {
    this.appScopeProvider = appScopeProvider;
    this.giftRepoProvider = giftRepoProvider;
    this.spProvider = spProvider;
    this.fateInfoRepositoryProvider = fateInfoRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(appScopeProvider.get(), giftRepoProvider.get(), spProvider.get(), fateInfoRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(a_2<t0_2> appScopeProvider,
      a_2<SocialGiftRepository> giftRepoProvider, a_2<SharedPreferences> spProvider,
      a_2<FateInfoRepository> fateInfoRepositoryProvider) {
    return new MainViewModel_Factory(appScopeProvider, giftRepoProvider, spProvider, fateInfoRepositoryProvider);
  }

  /**
   * Arguments go to the constructor positionally, so swapping two of the same type would compile
   * silently.
   */
  public static MainViewModel newInstance(t0_2 appScope, SocialGiftRepository giftRepo,
      SharedPreferences sp, FateInfoRepository fateInfoRepository) {
    return new MainViewModel(appScope, giftRepo, sp, fateInfoRepository);
  }
}
