package app.di;

import com.welvidor.natives.ivp.IvpSplashActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.startup.SdkInitializer;

/**
 * Sets mSdkInitializer on the splash activity from the provider.
 */
@DaggerGenerated
@QualifierMetadata
public final class SplashActivityMembersInjector implements hw.b_2<IvpSplashActivity> {
  public final jz.a_2<SdkInitializer> sdkInitializerProvider;

  public SplashActivityMembersInjector(jz.a_2<SdkInitializer> mSdkInitializerProvider) {
    this.sdkInitializerProvider = mSdkInitializerProvider;
  }

  public static hw.b_2<IvpSplashActivity> create(
      jz.a_2<SdkInitializer> mSdkInitializerProvider) {
    return new SplashActivityMembersInjector(mSdkInitializerProvider);
  }

  @Override
  public void a(IvpSplashActivity instance) {
    // get() runs on each injection, so the activity receives whatever the provider returns at that
    // moment.
    injectSdkInitializer(instance, sdkInitializerProvider.get());
  }

  /**
   * The annotation names the target field, so renaming that field means updating this string too.
   */
  @InjectedFieldSignature("com.welvidor.natives.ivp.IvpSplashActivity.mSdkInitializer")
  public static void injectSdkInitializer(IvpSplashActivity instance, SdkInitializer mSdkInitializer) {
    instance.mSdkInitializer = mSdkInitializer;
  }
}
