/*
 * Builds a MainDialogViewModel from a SharedPreferences and a LoginStateHolder. The static
 * create() stores the two providers. Each get() asks both providers and passes the values to
 * newInstance(), which calls the view model's constructor.
 */
package com.welvidor.natives.ivp.mainpage;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import com.welvidor.natives.ivp.mainpage.MainDialogViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;
import app.home.LoginStateHolder;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainDialogViewModel_Factory implements Factory<MainDialogViewModel> {
  public final Provider<SharedPreferences> spProvider;

  /**
   * Despite the name, this supplies the LoginStateHolder.
   */
  public final Provider<LoginStateHolder> authControllerProvider;

  public MainDialogViewModel_Factory(Provider<SharedPreferences> spProvider,
      Provider<LoginStateHolder> authControllerProvider) {
    this.spProvider = spProvider;
    this.authControllerProvider = authControllerProvider;
  }

  @Override
  public MainDialogViewModel get() {
    // Every call to get() constructs a new MainDialogViewModel because the factory caches nothing,
    // and sp is fetched before the LoginStateHolder.
    return newInstance(spProvider.get(), authControllerProvider.get());
  }

  public static MainDialogViewModel_Factory create(Provider<SharedPreferences> spProvider,
      Provider<LoginStateHolder> authControllerProvider) {
    // Equivalent to calling the constructor directly; it only gives callers a static entry point.
    return new MainDialogViewModel_Factory(spProvider, authControllerProvider);
  }

  /**
   * Argument order must match the MainDialogViewModel constructor.
   */
  public static MainDialogViewModel newInstance(SharedPreferences sp,
      LoginStateHolder authController) {
    return new MainDialogViewModel(sp, authController);
  }
}
