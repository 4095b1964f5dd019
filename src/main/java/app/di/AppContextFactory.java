package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import f10.t0_2;

/**
 * Provides StartupAdManager. Each get() builds a new instance. The Singleton scope metadata means
 * any caching is left to the component.
 */
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
public final class AppContextFactory implements ax.e_2<StartupAdManager> {
  public final jz.a_2<Context> applicationContextProvider;

  public final jz.a_2<t0_2> appScopeProvider;

  public AppContextFactory(jz.a_2<Context> applicationContextProvider,
      jz.a_2<t0_2> appScopeProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public StartupAdManager get() {
    // Both providers are read on every call.
    return newInstance(applicationContextProvider.get(), appScopeProvider.get());
  }

  public static AppContextFactory create(jz.a_2<Context> applicationContextProvider,
      jz.a_2<t0_2> appScopeProvider) {
    return new AppContextFactory(applicationContextProvider, appScopeProvider);
  }

  public static StartupAdManager newInstance(Context applicationContext, t0_2 appScope) {
    return new StartupAdManager(applicationContext, appScope);
  }
}
