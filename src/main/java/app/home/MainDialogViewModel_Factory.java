package app.home;

import android.content.SharedPreferences;

import ax.e_2;

import com.welvidor.natives.ivp.mainpage.MainDialogViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import jz.a_2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainDialogViewModel_Factory implements e_2<MainDialogViewModel> {
  public final a_2<SharedPreferences> spProvider;

  /**
   * Despite the name, this supplies the LoginStateHolder.
   */
  public final a_2<LoginStateHolder> authControllerProvider;

  public MainDialogViewModel_Factory(a_2<SharedPreferences> spProvider,
      a_2<LoginStateHolder> authControllerProvider) {
    this.spProvider = spProvider;
    this.authControllerProvider = authControllerProvider;
  }

  @Override
  public MainDialogViewModel get() {
    return newInstance(spProvider.get(), authControllerProvider.get());
  }

  public static MainDialogViewModel_Factory create(a_2<SharedPreferences> spProvider,
      a_2<LoginStateHolder> authControllerProvider) {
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
