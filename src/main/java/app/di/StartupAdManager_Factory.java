/*
 * Dagger factory for StartupAdManager. create() wraps a Context provider and a CoroutineScope
 * provider, and get() resolves both and passes them to newInstance, which calls the constructor.
 */
package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides StartupAdManager. Each get() builds a new instance. The Singleton scope metadata means
 * any caching is left to the component.
 */
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
public final class StartupAdManager_Factory implements Factory<StartupAdManager> {
  /**
   * Carries the ApplicationContext qualifier named in QualifierMetadata, so the component supplies
   * the application's Context through it.
   */
  public final Provider<Context> applicationContextProvider;

  public final Provider<CoroutineScope> appScopeProvider;

  public StartupAdManager_Factory(Provider<Context> applicationContextProvider,
      Provider<CoroutineScope> appScopeProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public StartupAdManager get() {
    // Both providers are read on every call.
    return newInstance(applicationContextProvider.get(), appScopeProvider.get());
  }

  /**
   * Static creation path that is equivalent to calling the constructor with the same two
   * providers.
   */
  public static StartupAdManager_Factory create(Provider<Context> applicationContextProvider,
      Provider<CoroutineScope> appScopeProvider) {
    return new StartupAdManager_Factory(applicationContextProvider, appScopeProvider);
  }

  /**
   * Builds the object from values already resolved, with no providers involved, for callers that
   * already hold both values.
   */
  public static StartupAdManager newInstance(Context applicationContext, CoroutineScope appScope) {
    return new StartupAdManager(applicationContext, appScope);
  }
}
