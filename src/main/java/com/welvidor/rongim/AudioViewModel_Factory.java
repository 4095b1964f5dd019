package com.welvidor.rongim;

import android.content.SharedPreferences;

import com.welvidor.rongim.AudioViewModel;

import dagger.internal.Factory;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import app.chat.RongConnectionManager;

/**
 * Builds an AudioViewModel with its no-argument constructor, then fills sp and imConnectManager
 * from the two providers.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AudioViewModel_Factory implements Factory<AudioViewModel> {
  public final Provider<SharedPreferences> sharedPreferencesProvider;

  public final Provider<RongConnectionManager> imConnectManagerProvider;

  public AudioViewModel_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RongConnectionManager> imConnectManagerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.imConnectManagerProvider = imConnectManagerProvider;
  }

  @Override
  public AudioViewModel get() {
    // The constructor runs before either field is set, so sp and imConnectManager are still null
    // inside it.
    AudioViewModel instance = newInstance();
    AudioViewModel_MembersInjector.injectSp(instance, sharedPreferencesProvider.get());
    AudioViewModel_MembersInjector.injectImConnectManager(instance, imConnectManagerProvider.get());
    return instance;
  }

  public static AudioViewModel_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RongConnectionManager> imConnectManagerProvider) {
    return new AudioViewModel_Factory(sharedPreferencesProvider, imConnectManagerProvider);
  }

  /**
   * Returns an instance with sp and imConnectManager unset; a direct caller must inject them
   * itself.
   */
  public static AudioViewModel newInstance() {
    return new AudioViewModel();
  }
}
