package app.startup;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.im.RongImManager;

import hw.MembersInjector;

import jz.Provider;

@QualifierMetadata
@DaggerGenerated
public final class PrivacySdkInitializer_MembersInjector implements MembersInjector<SdkInitializer> {
  public final Provider<RongImManager> mRongIMGlobalManagerProvider;

  public PrivacySdkInitializer_MembersInjector(
      Provider<RongImManager> mRongIMGlobalManagerProvider) {
    this.mRongIMGlobalManagerProvider = mRongIMGlobalManagerProvider;
  }

  public static MembersInjector<SdkInitializer> create(
      Provider<RongImManager> mRongIMGlobalManagerProvider) {
    return new PrivacySdkInitializer_MembersInjector(mRongIMGlobalManagerProvider);
  }

  @Override
  public void injectMembers(SdkInitializer instance) {
    // Injection sets only this one field and reads the provider each time.
    injectRongIMGlobalManager(instance, mRongIMGlobalManagerProvider.get());
  }

  /**
   * Also used by ImClient_Factory after construction; the field must stay non-private and keep the
   * name in the signature string.
   */
  @InjectedFieldSignature("com.welvidor.natives.ivp.util.PrivacySdkInitializer.mRongIMGlobalManager")
  public static void injectRongIMGlobalManager(SdkInitializer instance,
      RongImManager mRongIMGlobalManager) {
    instance.mRongIMGlobalManager = mRongIMGlobalManager;
  }
}
