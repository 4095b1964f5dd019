package com.welvidor.rongim;

import android.content.SharedPreferences;

import com.welvidor.rongim.AudioViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;
import javax.inject.Provider;
import app.chat.RongConnectionManager;

/**
 * Sets sp and imConnectManager on an AudioViewModel that already exists. AudioViewModel_Factory
 * calls the static setters directly rather than an instance of this class.
 */
@QualifierMetadata
@DaggerGenerated
public final class AudioViewModel_MembersInjector implements MembersInjector<AudioViewModel> {
  public final Provider<SharedPreferences> sharedPreferencesProvider;

  public final Provider<RongConnectionManager> imConnectManagerProvider;

  public AudioViewModel_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RongConnectionManager> imConnectManagerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.imConnectManagerProvider = imConnectManagerProvider;
  }

  public static MembersInjector<AudioViewModel> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RongConnectionManager> imConnectManagerProvider) {
    return new AudioViewModel_MembersInjector(sharedPreferencesProvider, imConnectManagerProvider);
  }

  @Override
  public void injectMembers(AudioViewModel instance) {
    // sp is set before imConnectManager. Each injection fetches from the providers again, so
    // injecting twice may replace both fields.
    injectSp(instance, sharedPreferencesProvider.get());
    injectImConnectManager(instance, imConnectManagerProvider.get());
  }

  /**
   * The field is written from another package, so AudioViewModel must keep sp public under this
   * exact name.
   */
  @InjectedFieldSignature("com.welvidor.rongim.AudioViewModel.sp")
  public static void injectSp(AudioViewModel instance, SharedPreferences sp) {
    instance.sp = sp;
  }

  @InjectedFieldSignature("com.welvidor.rongim.AudioViewModel.imConnectManager")
  public static void injectImConnectManager(AudioViewModel instance,
      RongConnectionManager imConnectManager) {
    instance.imConnectManager = imConnectManager;
  }
}
