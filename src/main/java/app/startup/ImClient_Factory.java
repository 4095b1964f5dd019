package app.startup;

import android.content.Context;

import app.im.RongImManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ax.Factory;

import jz.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ImClient_Factory implements Factory<SdkInitializer> {
  public final Provider<Context> applicationContextProvider;

  public final Provider<RongImManager> mRongIMGlobalManagerProvider;

  public ImClient_Factory(Provider<Context> applicationContextProvider,
      Provider<RongImManager> mRongIMGlobalManagerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.mRongIMGlobalManagerProvider = mRongIMGlobalManagerProvider;
  }

  /**
   * Both providers are read on every call, so each get yields a new, fully injected
   * SdkInitializer.
   */
  @Override
  public SdkInitializer get() {
    // Construction comes first and the field is set afterwards, so SdkInitializer's constructor
    // must not use mRongIMGlobalManager; it is still unset then.
    SdkInitializer instance = newInstance(applicationContextProvider.get());
    PrivacySdkInitializer_MembersInjector.injectRongIMGlobalManager(instance, mRongIMGlobalManagerProvider.get());
    return instance;
  }

  public static ImClient_Factory create(Provider<Context> applicationContextProvider,
      Provider<RongImManager> mRongIMGlobalManagerProvider) {
    return new ImClient_Factory(applicationContextProvider, mRongIMGlobalManagerProvider);
  }

  public static SdkInitializer newInstance(Context applicationContext) {
    return new SdkInitializer(applicationContext);
  }
}
