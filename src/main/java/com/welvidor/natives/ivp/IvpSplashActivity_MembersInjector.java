/*
 * Puts the one injected dependency into an existing IvpSplashActivity. Each time injectMembers
 * runs, the SdkInitializer from the stored provider is written to the activity's resourceReleaser
 * field.
 */
package com.welvidor.natives.ivp;

import com.welvidor.natives.ivp.IvpSplashActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.startup.SdkInitializer;
import dagger.MembersInjector;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class IvpSplashActivity_MembersInjector implements MembersInjector<IvpSplashActivity> {
  public final Provider<SdkInitializer> sdkInitializerProvider;

  /**
   * The argument named mSdkInitializerProvider is kept in sdkInitializerProvider; create passes it
   * through unchanged.
   */
  public IvpSplashActivity_MembersInjector(Provider<SdkInitializer> mSdkInitializerProvider) {
    this.sdkInitializerProvider = mSdkInitializerProvider;
  }

  public static MembersInjector<IvpSplashActivity> create(
      Provider<SdkInitializer> mSdkInitializerProvider) {
    return new IvpSplashActivity_MembersInjector(mSdkInitializerProvider);
  }

  @Override
  public void injectMembers(IvpSplashActivity instance) {
    injectResourceReleaser(instance, sdkInitializerProvider.get());
  }

  /**
   * Writes the given SdkInitializer into resourceReleaser without asking any provider.
   */
  @InjectedFieldSignature("com.welvidor.natives.ivp.IvpSplashActivity.resourceReleaser")
  public static void injectResourceReleaser(IvpSplashActivity instance, SdkInitializer mSdkInitializer) {
    instance.resourceReleaser = mSdkInitializer;
  }
}
