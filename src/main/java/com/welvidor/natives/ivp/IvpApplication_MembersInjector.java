/*
 * Fills the three injected fields of an IvpApplication that already exists. It keeps one provider
 * per field, and on each injectMembers call it asks every provider for a value and stores that
 * value straight into the instance. The providers are handed in once, through the constructor or
 * create, and are not changed afterwards.
 */
package com.welvidor.natives.ivp;

import android.content.SharedPreferences;

import com.welvidor.natives.ivp.IvpApplication;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.startup.SdkInitializer;

import app.invite.InviteHeartbeat;

import javax.inject.Provider;

import dagger.MembersInjector;

@QualifierMetadata
@DaggerGenerated
public final class IvpApplication_MembersInjector implements MembersInjector<IvpApplication> {
  public final Provider<SharedPreferences> spProvider;

  public final Provider<SdkInitializer> mSdkInitializerProvider;

  public final Provider<InviteHeartbeat> heartbeatManagerProvider;

  public IvpApplication_MembersInjector(Provider<SharedPreferences> spProvider,
      Provider<SdkInitializer> mSdkInitializerProvider,
      Provider<InviteHeartbeat> heartbeatManagerProvider) {
    this.spProvider = spProvider;
    this.mSdkInitializerProvider = mSdkInitializerProvider;
    this.heartbeatManagerProvider = heartbeatManagerProvider;
  }

  public static MembersInjector<IvpApplication> create(Provider<SharedPreferences> spProvider,
      Provider<SdkInitializer> mSdkInitializerProvider,
      Provider<InviteHeartbeat> heartbeatManagerProvider) {
    return new IvpApplication_MembersInjector(spProvider, mSdkInitializerProvider, heartbeatManagerProvider);
  }

  /**
   * Sets sp, then mSdkInitializer, then heartbeatManager. Each call asks every provider again, so
   * a second call stores different objects if the providers do not return the same one.
   */
  @Override
  public void injectMembers(IvpApplication instance) {
    injectSp(instance, spProvider.get());
    injectMSdkInitializer(instance, mSdkInitializerProvider.get());
    injectHeartbeatManager(instance, heartbeatManagerProvider.get());
  }

  /**
   * Can be used on its own to set this one field; the direct assignment needs sp to be reachable
   * from this package.
   */
  @InjectedFieldSignature("com.welvidor.natives.ivp.IvpApplication.sp")
  public static void injectSp(IvpApplication instance, SharedPreferences sp) {
    instance.sp = sp;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.IvpApplication.mSdkInitializer")
  public static void injectMSdkInitializer(IvpApplication instance,
      SdkInitializer mSdkInitializer) {
    instance.mSdkInitializer = mSdkInitializer;
  }

  @InjectedFieldSignature("com.welvidor.natives.ivp.IvpApplication.heartbeatManager")
  public static void injectHeartbeatManager(IvpApplication instance,
      InviteHeartbeat heartbeatManager) {
    instance.heartbeatManager = heartbeatManager;
  }
}
