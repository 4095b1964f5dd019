package app.mine;

import ax.e_2;
import ax.k_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ViewModelKeySetFactory implements e_2<String> {
  @Override
  public String get() {
    return provideKeySet();
  }

  public static ViewModelKeySetFactory create() {
    return ViewModelKeySetFactoryHolder.getInstance();
  }

  public static String provideKeySet() {
    // Reads the key from MineViewModelKeySetModule, so this value follows any change made there.
    return k_2.f(MineViewModelModules.MineViewModelKeySetModule.provideViewModelKey());
  }

  public static final class ViewModelKeySetFactoryHolder {
    public static final ViewModelKeySetFactory INSTANCE = new ViewModelKeySetFactory();

    public static ViewModelKeySetFactory getInstance() {
      return INSTANCE;
    }
  }
}
