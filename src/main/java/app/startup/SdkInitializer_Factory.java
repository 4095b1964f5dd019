/*
 * Builds SdkInitializer in two steps: the constructor receives the application context, then
 * SdkInitializer_MembersInjector fills the RongImManager field. Both providers are read again on
 * each get.
 */
package app.startup;

import android.content.Context;

import app.im.RongImManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The ApplicationContext qualifier recorded here says which Context binding feeds
 * applicationContextProvider.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SdkInitializer_Factory implements Factory<SdkInitializer> {
  public final Provider<Context> applicationContextProvider;

  public final Provider<RongImManager> mRongIMGlobalManagerProvider;

  public SdkInitializer_Factory(Provider<Context> applicationContextProvider,
      Provider<RongImManager> mRongIMGlobalManagerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.mRongIMGlobalManagerProvider = mRongIMGlobalManagerProvider;
  }

  @Override
  public SdkInitializer get() {
    // The field is set only after construction, so SdkInitializer's constructor cannot yet use
    // mRongIMGlobalManager; it is still unset at that point.
    SdkInitializer instance = newInstance(applicationContextProvider.get());
    SdkInitializer_MembersInjector.injectMRongIMGlobalManager(instance, mRongIMGlobalManagerProvider.get());
    return instance;
  }

  public static SdkInitializer_Factory create(Provider<Context> applicationContextProvider,
      Provider<RongImManager> mRongIMGlobalManagerProvider) {
    return new SdkInitializer_Factory(applicationContextProvider, mRongIMGlobalManagerProvider);
  }

  public static SdkInitializer newInstance(Context applicationContext) {
    return new SdkInitializer(applicationContext);
  }
}
