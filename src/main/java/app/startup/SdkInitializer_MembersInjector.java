/*
 * Sets the RongImManager field of an SdkInitializer, either through injectMembers on an existing
 * instance or through the static helper. injectMembers reads the provider again on every call.
 */
package app.startup;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.im.RongImManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SdkInitializer_MembersInjector implements MembersInjector<SdkInitializer> {
  public final Provider<RongImManager> mRongIMGlobalManagerProvider;

  public SdkInitializer_MembersInjector(
      Provider<RongImManager> mRongIMGlobalManagerProvider) {
    this.mRongIMGlobalManagerProvider = mRongIMGlobalManagerProvider;
  }

  public static MembersInjector<SdkInitializer> create(
      Provider<RongImManager> mRongIMGlobalManagerProvider) {
    return new SdkInitializer_MembersInjector(mRongIMGlobalManagerProvider);
  }

  @Override
  public void injectMembers(SdkInitializer instance) {
    // Calling this twice overwrites the field with the provider's newest result; no flag records
    // an earlier injection.
    injectMRongIMGlobalManager(instance, mRongIMGlobalManagerProvider.get());
  }

  /**
   * Also used by SdkInitializer_Factory after construction; the field must stay non-private and keep the
   * name in the signature string.
   */
  @InjectedFieldSignature("app.startup.SdkInitializer.mRongIMGlobalManager")
  public static void injectMRongIMGlobalManager(SdkInitializer instance,
      RongImManager mRongIMGlobalManager) {
    // Assigns directly with no null check, so a null manager from the caller is stored as it is.
    instance.mRongIMGlobalManager = mRongIMGlobalManager;
  }
}
