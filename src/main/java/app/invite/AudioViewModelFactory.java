package app.invite;

import android.content.SharedPreferences;

import com.welvidor.rongim.AudioViewModel;

import ax.Factory;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import jz.Provider;
import app.chat.RongConnectionManager;

/**
 * Builds an AudioViewModel with its no-argument constructor, then fills sp and imConnectManager
 * from the two providers.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AudioViewModelFactory implements Factory<AudioViewModel> {
  public final Provider<SharedPreferences> sharedPreferencesProvider;

  public final Provider<RongConnectionManager> imConnectManagerProvider;

  public AudioViewModelFactory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RongConnectionManager> imConnectManagerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.imConnectManagerProvider = imConnectManagerProvider;
  }

  @Override
  public AudioViewModel get() {
    // The constructor runs before either field is set, so sp and imConnectManager are still null
    // inside it.
    AudioViewModel instance = newInstance();
    AudioViewModelMembersInjector.injectSp(instance, sharedPreferencesProvider.get());
    AudioViewModelMembersInjector.injectImConnectManager(instance, imConnectManagerProvider.get());
    return instance;
  }

  public static AudioViewModelFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RongConnectionManager> imConnectManagerProvider) {
    return new AudioViewModelFactory(sharedPreferencesProvider, imConnectManagerProvider);
  }

  /**
   * Returns an instance with sp and imConnectManager unset; a direct caller must inject them
   * itself.
   */
  public static AudioViewModel newInstance() {
    return new AudioViewModel();
  }
}
